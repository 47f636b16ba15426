/*
 * Wraps one epc string, so that lists of them can be sent as objects, as CheckCmodeGoodsToNetBean,
 * Cmode_upload and Cmode_download do.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class EpcBean implements Serializable{
	public static final long serialVersionUID=1L;
	
	public String epc;
	
	public EpcBean(){
		
	}
	
	public EpcBean(String epc){
		this.epc=epc;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getEpc() {
		return epc;
	}

	public void setEpc(String epc) {
		this.epc = epc;
	}

	
}
