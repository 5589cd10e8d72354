/*
 * Carries one advertisement record as eight String properties, each with a plain getter and setter
 * and no validation or conversion, so values come back exactly as set and stay null until set.
 */
package com.dralarel.model;

/**
 * @Description:广告实体类
 * 
 */
public class AD {

    /**
     * Ids are kept as Strings; compare them with equals rather than ==, and parse them where a
     * number is needed.
     */
    private String br_id;
    private String app_img_url;
    private String app_href_url_type;
    private String sour_id;
    private String brand_name;
    private String describe;
    /**
     * app_href_url and app_href_url_type are separate fields; setting one never changes the other,
     * so callers keep them consistent.
     */
    private String app_href_url;
    private String title;

    public String getApp_href_url() {
        return app_href_url;
    }

    public String getApp_href_url_type() {
        return app_href_url_type;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    public String getBr_id() {
        return br_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getSour_id() {
        return sour_id;
    }

    public String getTitle() {
        return title;
    }

    public void setApp_href_url(String app_href_url) {
        this.app_href_url = app_href_url;
    }

    public void setApp_href_url_type(String app_href_url_type) {
        this.app_href_url_type = app_href_url_type;
    }

    public void setApp_img_url(String app_img_url) {
        this.app_img_url = app_img_url;
    }

    public void setBr_id(String br_id) {
        this.br_id = br_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setSour_id(String sour_id) {
        this.sour_id = sour_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
