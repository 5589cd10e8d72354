/*
 * Holds one entry of a car list as a mutable bean whose fields are set and read only through
 * paired getters and setters with no validation. Every field except id is a String, so prices and
 * times come in and go out in whatever text form the setter was given.
 */
package com.dralarel.model;

/**
 * 顶配车列表实体类
 */
public class Card {
    /**
     * id is a primitive int, so an id that was never set reads as 0, and code that treats 0 as a
     * real key would mistake it for a missing one.
     */
    private int id;
    private String thumb;//车图
    private String cname;//车名
    private String sname;//车系
    private String bname;//品牌名称
    private String price;//车售价
    private String guide_price;//车款的市场指导价
    private String sell_area;//可销售区域
    private String pay_over_time;//发放期限
    private String car_model;//描述车型 倒车 不倒车 配色
    /**
     * coupon_point gets no type conversion: it stays a String here, unlike the double coupon held
     * by Car.
     */
    private String coupon_point;
    private String produced_time;//最后生产时间

    public String getBname() {
        return bname;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getCname() {
        return cname;
    }

    public String getCoupon_point() {
        return coupon_point;
    }

    public String getGuide_price() {
        return guide_price;
    }

    /**
     * getId returns the primitive, so callers never receive null for this field.
     */
    public int getId() {
        return id;
    }

    public String getPay_over_time() {
        return pay_over_time;
    }

    public String getPrice() {
        return price;
    }

    public String getProduced_time() {
        return produced_time;
    }

    public String getSell_area() {
        return sell_area;
    }

    public String getSname() {
        return sname;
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

    public void setCoupon_point(String coupon_point) {
        this.coupon_point = coupon_point;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPay_over_time(String pay_over_time) {
        this.pay_over_time = pay_over_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduced_time(String produced_time) {
        this.produced_time = produced_time;
    }

    public void setSell_area(String sell_area) {
        this.sell_area = sell_area;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
