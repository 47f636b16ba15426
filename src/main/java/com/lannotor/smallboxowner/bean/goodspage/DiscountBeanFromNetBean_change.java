/*
 * Describes one product discount as sent from the server: who set it up, which products and malls
 * it covers in both name and ID form, and the rate. It also carries a status code with its display
 * text, start and end moments as Strings and as Long timestamps, and fields for creation, deletion
 * and remarks. It is a plain holder: the 21-argument constructor or the setters fill it, and each
 * accessor reads or assigns one field without checks. Fields are declared after the accessors and
 * are public, so code can also read and write them directly.
 */
package com.lannotor.smallboxowner.bean.goodspage;

import com.lannotor.smallboxowner.bean.Supplier;
import com.lannotor.smallboxowner.bean.User;

import java.io.Serializable;

/**
 * 从后台传到前台的商品折扣json内容
 * */
public class DiscountBeanFromNetBean_change implements Serializable {
	
	/**
	 * Serializing an instance also writes the supplier and createBy objects when they are set, so
	 * their classes must be Serializable or writeObject throws NotSerializableException. Changing
	 * this number makes older serialized copies fail to load.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * @param discountID       商品打折ID
	 * @param supplier         供应商
	 * @param selProduct       对哪些品种打折,多个品种用“，”分割
	 * @param selProductID     对哪些品种打折,多个品种用“，”分割
	 * @param selMall          被哪些超市约束,多个超市用“，”分割
	 * @param selMallID        被哪些超市约束,多个超市用“，”分割
	 * @param discountRate     商品对多少折扣率(Zk)，即是x折
	 * @param status           有效/无效     1有效  2无效
	 * @param statusStr        [有效/无效]
	 * @param startDate        开始日期
	 * @param endDate          结束日期
	 * @param startTime        开始时间
	 * @param endTime          结束时间
	 * @param startsDate       数据库需求的开始日期
	 * @param endsDate         数据库需求的结束日期
	 * @param startsTime       数据库需求的开始时间
	 * @param endsTime         数据库需求的结束时间
	 * @param createDate       数据创建时间
	 * @param createBy         数据创建人
	 * @param deleteFlag       删除标志
	 * @param remark           备注
	 * */
	
	public DiscountBeanFromNetBean_change(){};
	
	/**
	 * Arguments go start date, end date, start time, end time, then the four Long values in that
	 * same order. DiscountListFromNetBean instead pairs each date with its time. Because
	 * neighbours share a type, a swapped argument compiles and is stored without complaint.
	 */
	public DiscountBeanFromNetBean_change(Long discountID, Supplier supplier,
			String selProduct, String selProductID, String selMall,
			String selMallID, Float discountRate, String status,
			String statusStr, String startDate, String endDate,
			String startTime, String endTime, Long startsDate,
			Long endsDate, Long startsTime, Long endsTime,
			String createDate, User createBy, String deleteFlag,
			String remark) {
		super();
		this.discountID = discountID;
		// Supplier and User arguments are kept as references, so later changes to those objects
		// show through this bean.
		this.supplier = supplier;
		this.selProduct = selProduct;
		this.selProductID = selProductID;
		this.selMall = selMall;
		this.selMallID = selMallID;
		this.discountRate = discountRate;
		this.status = status;
		this.statusStr = statusStr;
		this.startDate = startDate;
		this.endDate = endDate;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startsDate = startsDate;
		this.endsDate = endsDate;
		this.startsTime = startsTime;
		this.endsTime = endsTime;
		this.createDate = createDate;
		this.createBy = createBy;
		this.deleteFlag = deleteFlag;
		this.remark = remark;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Long getDiscountID() {
		return discountID;
	}

	public void setDiscountID(Long discountID) {
		this.discountID = discountID;
	}

	
	/**
	 * Returns the stored reference itself, so changing the returned Supplier changes what this
	 * bean holds.
	 */
	public Supplier getSupplier() {
		return supplier;
	}
	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}
	public String getSelProduct() {
		return selProduct;
	}
	public void setSelProduct(String selProduct) {
		this.selProduct = selProduct;
	}
	public String getSelProductID() {
		return selProductID;
	}
	public void setSelProductID(String selProductID) {
		this.selProductID = selProductID;
	}
	public String getSelMall() {
		return selMall;
	}
	public void setSelMall(String selMall) {
		this.selMall = selMall;
	}
	public String getSelMallID() {
		return selMallID;
	}
	public void setSelMallID(String selMallID) {
		this.selMallID = selMallID;
	}
	public Float getDiscountRate() {
		return discountRate;
	}
	public void setDiscountRate(Float discountRate) {
		this.discountRate = discountRate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public Long getStartsDate() {
		return startsDate;
	}
	public void setStartsDate(Long startsDate) {
		this.startsDate = startsDate;
	}
	public Long getEndsDate() {
		return endsDate;
	}
	public void setEndsDate(Long endsDate) {
		this.endsDate = endsDate;
	}
	public Long getStartsTime() {
		return startsTime;
	}
	public void setStartsTime(Long startsTime) {
		this.startsTime = startsTime;
	}
	public Long getEndsTime() {
		return endsTime;
	}
	public void setEndsTime(Long endsTime) {
		this.endsTime = endsTime;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public User getCreateBy() {
		return createBy;
	}
	public void setCreateBy(User createBy) {
		this.createBy = createBy;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long discountID;							//商品打折ID
	public Supplier supplier;							//登陆账户
	/**
	 * The name list and the ID list are set independently, so nothing here keeps their entries in
	 * the same order or count.
	 */
	public String selProduct;							//对哪些品种打折,多个品种用“，”分割
	public String selProductID;							//对哪些品种打折,多个品种用“，”分割
	public String selMall;								//被哪些超市约束,多个超市用“，”分割
	public String selMallID;							//被哪些超市约束,多个超市用“，”分割
	public Float discountRate;							//商品对多少折扣率(Zk)，即是x折
	/**
	 * status is a String, so compare it with equals("1") or equals("2") rather than ==. statusStr
	 * is not derived from it here and must be set on its own.
	 */
	public String status;								//有效：1  无效:2
	public String statusStr;							//[有效]/[无效]
	public String startDate;							//开始日期
	public String endDate;								//结束日期
	public String startTime;							//开始时间
	public String endTime;								//结束时间
	/**
	 * Setting a String date or time leaves the matching Long untouched, so both forms have to be
	 * updated together to stay consistent.
	 */
	public Long startsDate;							//^为了便于与数据库交互^:开始日期的时间戳
	public Long endsDate;								//^为了便于与数据库交互^:结束日期的时间戳
	public Long startsTime;							//^为了便于与数据库交互^:开始时间的时间戳
	public Long endsTime;								//^为了便于与数据库交互^:结束时间的时间戳
	public String createDate;							//创建时间
	public User createBy;								//创建用户（登陆账户）
	public String deleteFlag;							//删除标志
	public String remark;								//备注
}
