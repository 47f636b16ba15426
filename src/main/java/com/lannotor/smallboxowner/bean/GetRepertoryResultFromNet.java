/*
 * Holds the minimum-stock list response: code, message, token and userID as strings, plus an
 * ArrayList of GetRepertoryBean rows in object.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 获取最低库存商品列表返回数据 */
public class GetRepertoryResultFromNet implements Serializable{
	public static final long serialVersionUID=1L;
	
	/**
	 * code is text, so callers compare it with equals rather than ==. Which values mean what is
	 * not defined here.
	 */
	public String code;
	public String message;
	public String token;
	/**
	 * Null after the no-argument constructor, so callers must check it before iterating.
	 */
	public ArrayList<GetRepertoryBean> object;
	public String userID;
	
	public GetRepertoryResultFromNet(){
		
	}
	
	public GetRepertoryResultFromNet(String code,String message, String token,ArrayList<GetRepertoryBean> object,String userID ){
		this.code=code;
		this.message=message;
		this.token=token;
		this.object=object;
		this.userID=userID;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ArrayList<GetRepertoryBean> getObject() {
		return object;
	}

	public void setObject(ArrayList<GetRepertoryBean> object) {
		this.object = object;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	
}
