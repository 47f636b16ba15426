/*
 * Wraps a list of Product_Checked_AllJson entries for the goods list in one Serializable holder,
 * with a getter and setter.
 */
package com.lannotor.smallboxowner.bean.goodspage;

import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用set和get方式保存商品列表的json信息
 * */

public class SaveGoodsPageBean implements Serializable {

	
	public static final long serialVersionUID = 1L;
			
	public ArrayList<Product_Checked_AllJson> goodspage;			//商品列表json

	public SaveGoodsPageBean(){
		
	}
	
	public SaveGoodsPageBean(ArrayList<Product_Checked_AllJson> goodspage){
		// Stores the caller's list reference, not a copy, so later edits to that list appear here;
		// the no-arg form leaves goodspage null.
		this.goodspage = goodspage;
	}
	
	public ArrayList<Product_Checked_AllJson> getGoodspage() {
		return goodspage;
	}

	public void setGoodspage(ArrayList<Product_Checked_AllJson> goodspage) {
		this.goodspage = goodspage;
	}
	
	
	
}
