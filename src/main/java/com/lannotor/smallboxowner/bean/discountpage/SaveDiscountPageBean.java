/*
 * Wraps a list of DiscountListFromNetBean entries in one Serializable holder, with a getter and
 * setter.
 */
package com.lannotor.smallboxowner.bean.discountpage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用set/get方式将折扣列表保存起来
 * */

public class SaveDiscountPageBean implements Serializable {

	
	public static final long serialVersionUID = 1L;
			
	public ArrayList<DiscountListFromNetBean> discountbean;
	

	public SaveDiscountPageBean(){
		
	}
	
	public SaveDiscountPageBean(ArrayList<DiscountListFromNetBean> discountbean){
		// Keeps the caller's list itself rather than a copy, so later changes to that list show
		// through this bean; the no-arg form leaves it null.
		this.discountbean = discountbean;
	}
	
	public ArrayList<DiscountListFromNetBean> getDiscountbean() {
		return discountbean;
	}

	public void setDiscountbean(ArrayList<DiscountListFromNetBean> discountbean) {
		this.discountbean = discountbean;
	}
	
	
}
