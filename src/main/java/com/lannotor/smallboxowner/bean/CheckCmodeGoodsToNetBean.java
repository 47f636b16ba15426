/*
 * Pairs a mall ID with a list of EpcBean entries for the C-mode goods check request, and both are
 * public fields that are also reachable through getters and setters.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.List;

/** 核对C模式商品传入给网络的Bean */
public class CheckCmodeGoodsToNetBean implements Serializable{
	public static final long serialVersionUID=1L;
	
	public String mallID;
	/**
	 * Typed as List rather than ArrayList, so any List implementation can be passed, while
	 * Cmode_upload and Cmode_download require an ArrayList.
	 */
	public List<EpcBean> epcs;
	
	public CheckCmodeGoodsToNetBean(){
		
	}
	
	public CheckCmodeGoodsToNetBean(String mallID,  List<EpcBean> epcs ){
		this.mallID=mallID;
		this.epcs=epcs;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getMallID() {
		return mallID;
	}

	public void setMallID(String mallID) {
		this.mallID = mallID;
	}

	public List<EpcBean> getEpcs() {
		return epcs;
	}

	public void setEpcs(List<EpcBean> epcs) {
		this.epcs = epcs;
	}

	
}
