/*
 * Holds two lists that come back together, one of ShopsBean_Checked and one of Product_Checked.
 * The two lists are independent, and nothing here ties a product to a mall.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 服务器返回的店铺和商品数据 */
public class ContentObject implements Serializable{
	public static final long serialVersionUID=1L;
	
	public ArrayList<ShopsBean_Checked> malls;
	public ArrayList<Product_Checked> products;
	
	/**
	 * Leaves both lists null rather than empty, so callers must check for null before iterating.
	 */
	public ContentObject(){
		
	}
	
	public ContentObject(ArrayList<ShopsBean_Checked> malls, ArrayList<Product_Checked> products ){
		this.malls=malls;
		this.products=products;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public ArrayList<ShopsBean_Checked> getMalls() {
		return malls;
	}

	public void setMalls(ArrayList<ShopsBean_Checked> malls) {
		this.malls = malls;
	}

	public ArrayList<Product_Checked> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<Product_Checked> products) {
		this.products = products;
	}

	
}
