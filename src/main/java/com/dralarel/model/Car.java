/*
 * Holds one car listing as a plain mutable bean with a default no-argument constructor and private
 * fields. Each field has a getter and a setter that read or assign it with no checks or
 * conversions. Accessor names keep the snake_case field names verbatim, so JavaBeans introspection
 * reports properties such as car_model and pay_over_time.
 */
package com.dralarel.model;

public class Car {


    private String thumb;
    /**
     * Price values are kept as raw strings; nothing here parses or validates them, so any number
     * formatting is left to whoever sets them.
     */
    private String price;
    /**
     * coupon is a primitive double, so a coupon that was never set reads as 0.0 rather than null,
     * and callers cannot tell a missing value from a real zero.
     */
    private double coupon;
    private String guide_price;
    private String car_model;
    private String pay_over_time;
    private String sell_area;
    private String cname;
    private String sname;
    private String bname;
    private String id;
    /**
     * isSaleOut is a primitive int and defaults to 0 when never set; its bean property is
     * isSaleOut because the getter is getIsSaleOut, not a boolean isX accessor.
     */
    private int isSaleOut;
    private String province_id;
    private String status;
    private String modify_stock;

    public String getBname() {
        return bname;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getCname() {
        return cname;
    }

    public double getCoupon() {
        return coupon;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public String getId() {
        return id;
    }

    public int getIsSaleOut() {
        return isSaleOut;
    }

    public String getModify_stock() {
        return modify_stock;
    }

    public String getPay_over_time() {
        return pay_over_time;
    }

    public String getPrice() {
        return price;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getSell_area() {
        return sell_area;
    }

    public String getSname() {
        return sname;
    }

    public String getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSaleOut(int isSaleOut) {
        this.isSaleOut = isSaleOut;
    }

    public void setModify_stock(String modify_stock) {
        this.modify_stock = modify_stock;
    }

    public void setPay_over_time(String pay_over_time) {
        this.pay_over_time = pay_over_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setSell_area(String sell_area) {
        this.sell_area = sell_area;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
