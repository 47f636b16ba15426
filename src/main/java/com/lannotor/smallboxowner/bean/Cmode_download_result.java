/*
 * Download result that reuses the upload result's success, response and reason fields unchanged.
 */
package com.lannotor.smallboxowner.bean;

/**
 * C模式下架，从网上获取到的结果，与上架结果同一形式
 */

public class Cmode_download_result extends Cmode_upload_result {
    public Cmode_download_result() {
    }
}
