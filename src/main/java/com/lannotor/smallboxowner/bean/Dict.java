/*
 * Pairs a numeric ID with a name string. Unlike the other beans here, its fields are private, so
 * access goes only through the getters and setters.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 数据字典项 */
public class Dict implements Serializable{
	public static final long serialVersionUID=1L;
	
	/**
	 * Null after the no-argument constructor until setDictID is called.
	 */
	private Long dictID;
	private String dictNameCN;
	
	public Dict(){
		
	}
	
	public Dict(Long dictID,String dictNameCN){
		this.dictID=dictID;
		this.dictNameCN=dictNameCN;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Long getDictID() {
		return dictID;
	}

	public void setDictID(Long dictID) {
		this.dictID = dictID;
	}

	public String getDictNameCN() {
		return dictNameCN;
	}

	public void setDictNameCN(String dictNameCN) {
		this.dictNameCN = dictNameCN;
	}

	
}
