/*
 * Wraps a single Integer app_type for the app version request and holds no other state.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 获取app版本号 */
public class CheckVersionBean implements Serializable{
	public static final long serialVersionUID=1L;
	
	/**
	 * Boxed, so it stays null when the object is built with the no-argument constructor.
	 */
	public Integer app_type;
	
	public CheckVersionBean(){
		
	}
	
	public CheckVersionBean(Integer app_type ){
		this.app_type=app_type;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Integer getApp_type() {
		return app_type;
	}

	public void setApp_type(Integer app_type) {
		this.app_type = app_type;
	}

	
}
