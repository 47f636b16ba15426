/*
 * Holds one discount entry as read back for the discount list: the rate, start and end moments in
 * both String and Long form, the product's price and name, a discounted price and the mall names.
 * Instances come from the thirteen-argument constructor, or are built empty and filled by setters.
 * SaveDiscountPageBean keeps a list of them. Each accessor only reads or assigns its own field.
 */
package com.lannotor.smallboxowner.bean.discountpage;

import java.io.Serializable;

/**
 * 存入Json的bean
 * */
public class DiscountListFromNetBean implements Serializable {

	/**
	 * Version number checked by Java serialization; changing it makes previously serialized
	 * instances fail to load with InvalidClassException.
	 */
	public static final long serialVersionUID = 1L;
	
	public Long discountID;	
	public Float discountRate;
	
	public String startDate;
	public String startTime;
	/**
	 * The Long start and end fields sit beside the String ones but are set separately, so nothing
	 * here keeps the two forms in agreement; a caller that changes one has to change the other.
	 */
	public Long startsDate;
	public Long startsTime;
	
	public String endDate;
	public String endTime;
	public Long endsDate;
	public Long endsTime;
	
	public Float price;
	public String productName;
	/**
	 * discountPrice is not a constructor parameter, so after either constructor it is null until
	 * setDiscountPrice is called.
	 */
	public Float discountPrice;
	public String mallNames;

	public DiscountListFromNetBean(){};
		
	public DiscountListFromNetBean(Long discountID, Float discountRate,
			String startDate, String startTime, Long startsDate, Long startsTime,
			String endDate, String endTime, Long endsDate, Long endsTime,
			Float price, String productName, String mallNames) {
		super();
		// Start arguments arrive as date, time, Long date, Long time, and the end arguments repeat
		// that order; neighbouring arguments share a type, so a swap compiles and is stored
		// silently.
		this.discountID = discountID;
		this.discountRate = discountRate;
		this.startDate = startDate;
		this.startTime = startTime;
		this.startsDate = startsDate;
		this.startsTime = startsTime;
		this.endDate = endDate;
		this.endTime = endTime;
		this.endsDate = endsDate;
		this.endsTime = endsTime;
		this.price = price;
		this.productName = productName;
		this.mallNames = mallNames;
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
	public Float getDiscountRate() {
		return discountRate;
	}
	public void setDiscountRate(Float discountRate) {
		this.discountRate = discountRate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public Long getStartsDate() {
		return startsDate;
	}
	public void setStartsDate(Long startsDate) {
		this.startsDate = startsDate;
	}
	public Long getStartsTime() {
		return startsTime;
	}
	public void setStartsTime(Long startsTime) {
		this.startsTime = startsTime;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public Long getEndsDate() {
		return endsDate;
	}
	public void setEndsDate(Long endsDate) {
		this.endsDate = endsDate;
	}
	public Long getEndsTime() {
		return endsTime;
	}
	public void setEndsTime(Long endsTime) {
		this.endsTime = endsTime;
	}
	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getMallNames() {
		return mallNames;
	}
	public void setMallNames(String mallNames) {
		this.mallNames = mallNames;
	}
	
	
	
	public Float getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(Float discountPrice) {
		this.discountPrice = discountPrice;
	}
}
