/*
 * Holds an image's width, height and path string.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class GoodsIconBean implements Serializable{
	public static final long serialVersionUID=1L;
	
	/**
	 * width and height are primitive ints, so after the no-argument constructor they are 0 rather
	 * than null.
	 */
	public int width;
	public String pathInfo;
	public int height;
	
	public GoodsIconBean(){
		
	}
	
	/**
	 * Parameters are taken as width, pathInfo, height, and because width and height are both int,
	 * passing them in swapped order still compiles.
	 */
	public GoodsIconBean(int width,String pathInfo, int height ){
		this.width=width;
		this.pathInfo=pathInfo;
		this.height=height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getPathInfo() {
		return pathInfo;
	}

	public void setPathInfo(String pathInfo) {
		this.pathInfo = pathInfo;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	

}
