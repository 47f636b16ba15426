/*
 * Wraps the product-detail response: a string code and message, plus an ArrayList of
 * GoodsInfoFromNet records in object.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 商品详情页获取整体数据 */
public class GoodsInfoResultFromNet implements Serializable{
	public static final long serialVersionUID=1L;
	
	public String code;
	public String message;
	/**
	 * Held as a list, so callers that expect one record read element 0, but only after checking
	 * that the list is non-null and non-empty.
	 */
	public ArrayList<GoodsInfoFromNet> object;
	
	public GoodsInfoResultFromNet(){
		
	}
	
	public GoodsInfoResultFromNet(String code,String message,ArrayList<GoodsInfoFromNet> object ){
		this.code=code;
		this.message=message;
		this.object=object;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<GoodsInfoFromNet> getObject() {
		return object;
	}

	public void setObject(ArrayList<GoodsInfoFromNet> object) {
		this.object = object;
	}

	
}
