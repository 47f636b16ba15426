/*
 * Serializable record of one label entry from the network label list. It holds ids for the label
 * and its product, a picture and product name, a count, a serial range, status, classification and
 * version strings, and a production date. Fields are public and mirrored by getters and setters,
 * and the boxed types leave unset values null.
 */
package com.lannotor.smallboxowner.bean.labelpage;

import java.io.Serializable;

/**
 * 从网上获取到的标签列表信息
 *
 */

public class LabelListFromNetBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * Identifies the label entry itself, separate from productID below.
     */
    public Long tagID;
    public String picture;
    public String productName;//商品名称
    public Long tagNumber;//标签数量
    /**
     * Both serial bounds are Strings, so any comparison between start and end is textual, where
     * "9" sorts after "10".
     */
    public String serialStartNO;//序列号起始位
    public String serialEndNO;//序列号结束位
    public String status;//状态
    public String typeNO;//分类号
    public String version;//版本号
    /**
     * Stored as a plain Long, not a date object, and this class applies no unit or conversion to
     * it.
     */
    public Long productionDate;//生产日期
    public Long productID;//商品id

    public LabelListFromNetBean() {
    }


    /**
     * Eleven parameters in field order, of which four are Long and seven are String. A swapped
     * argument of the same type compiles without error.
     */
    public LabelListFromNetBean(Long tagID, String picture, String productName, Long tagNumber, String serialStartNO, String serialEndNO, String status, String typeNO, String version, Long productionDate, Long productID) {
        this.tagID = tagID;
        this.picture = picture;
        this.productName = productName;
        this.tagNumber = tagNumber;
        this.serialStartNO = serialStartNO;
        this.serialEndNO = serialEndNO;
        this.status = status;
        this.typeNO = typeNO;
        this.version = version;
        this.productionDate = productionDate;
        this.productID = productID;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Long getTagID() {
        return tagID;
    }

    public void setTagID(Long tagID) {
        this.tagID = tagID;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * The count is a Long that may be null, and nothing here checks it against the span of the
     * serial range.
     */
    public Long getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(Long tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getSerialStartNO() {
        return serialStartNO;
    }

    public void setSerialStartNO(String serialStartNO) {
        this.serialStartNO = serialStartNO;
    }

    public String getSerialEndNO() {
        return serialEndNO;
    }

    public void setSerialEndNO(String serialEndNO) {
        this.serialEndNO = serialEndNO;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeNO() {
        return typeNO;
    }

    public void setTypeNO(String typeNO) {
        this.typeNO = typeNO;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(Long productionDate) {
        this.productionDate = productionDate;
    }

    public Long getProductID() {
        return productID;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }
}
