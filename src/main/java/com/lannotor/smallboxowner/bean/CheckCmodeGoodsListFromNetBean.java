/*
 * Holds the result of a C-mode goods check as three lists, two of CheckCmodeGoodsFromNetBean and
 * one of plain strings. The constructor and setters store the given list references as they are,
 * so changes made through a list returned by a getter show up in this object.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 核对C模式商品后网络返回的Bean */
public class CheckCmodeGoodsListFromNetBean implements Serializable{
	public static final long serialVersionUID=1L;
	
	public ArrayList<CheckCmodeGoodsFromNetBean> onlist;
	public ArrayList<CheckCmodeGoodsFromNetBean> offlist;
	/**
	 * Unlike the other two lists, this one holds plain strings rather than goods beans.
	 */
	public ArrayList<String> errorlist;
	
	public CheckCmodeGoodsListFromNetBean(){
		
	}
	
	public CheckCmodeGoodsListFromNetBean(ArrayList<CheckCmodeGoodsFromNetBean> onlist,ArrayList<CheckCmodeGoodsFromNetBean> offlist, ArrayList<String> errorlist ){
		this.onlist=onlist;
		this.offlist=offlist;
		this.errorlist=errorlist;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public ArrayList<CheckCmodeGoodsFromNetBean> getOnlist() {
		return onlist;
	}

	public void setOnlist(ArrayList<CheckCmodeGoodsFromNetBean> onlist) {
		this.onlist = onlist;
	}

	public ArrayList<CheckCmodeGoodsFromNetBean> getOfflist() {
		return offlist;
	}

	public void setOfflist(ArrayList<CheckCmodeGoodsFromNetBean> offlist) {
		this.offlist = offlist;
	}

	public ArrayList<String> getErrorlist() {
		return errorlist;
	}

	public void setErrorlist(ArrayList<String> errorlist) {
		this.errorlist = errorlist;
	}

	
}
