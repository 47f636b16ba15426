/*
 * Declares a one-method callback that receives a MotionEvent and returns a boolean result.
 */
package com.lannotor.smallboxowner.utils;

import android.view.MotionEvent;

/**
 * 自定义的触摸事件回调
 */
public interface MyOnTouchListener {
	public boolean onTouch(MotionEvent ev);
}
