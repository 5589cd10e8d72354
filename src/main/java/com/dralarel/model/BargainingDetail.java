/*
 * Holds the detail of one bargaining as twenty-one String properties and one UserInfo object, each
 * with a plain getter and setter. Nothing is computed here: the total, discounts, freight and the
 * various prices are all stored independently as text. Unlike Address and Authentication it does
 * not implement Serializable.
 */
package com.dralarel.model;

/**
 * @Description:我的议价详情
 * 
 */
public class BargainingDetail {

    /**
     * 议价数量
     */
    private String discount;
    private String updated;
    /**
     * 车源 id
     */
    private String sourseid;
    /**
     * 运费
     */
    private String freight;
    /**
     * 供货方所在城市
     */
    private String stock_area;
    /**
     * myprcie keeps that spelling in its accessors; like price, bprice and guide_price it is text
     * with no link to the other amounts.
     */
    private String myprcie;
    /**
     * pay_over_time is stored as given, with no parsing or comparison against the current time.
     */
    private String pay_over_time;
    /**
     * 订单总价
     */
    private String order_price;
    /**
     * 总优惠
     */
    private String coupon;
    /**
     * sourcename and sname are separate fields, each set on its own.
     */
    private String sourcename;
    /**
     * price, bprice, guide_price and myprcie are independent text amounts; order_price is not
     * derived from them or from freight and coupon, so whoever fills this object sets the total
     * itself.
     */
    private String price;
    /**
     * The only non-String field; the getter returns the same UserInfo object that was set, so
     * changes made through it show here, and it is null until set.
     */
    private UserInfo userInfo;
    /**
     * 车源名字
     */
    private String sname;
    /**
     * 判断库存是否被修改过
     */
    private String modify_stock;
    private String guide_price;
    private String bprice;
    private String cname;
    private String province;
    /**
     * showStatus and status, and the flags isSellOut and modify_stock, are all text; nothing here
     * interprets or cross-checks them.
     */
    private String showStatus;
    private String isSellOut;
    private String status;
    private String thumb;

    public String getBprice() {
        return bprice;
    }

    public String getCname() {
        return cname;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getDiscount() {
        return discount;
    }

    public String getFreight() {
        return freight;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public String getIsSellOut() {
        return isSellOut;
    }

    public String getModify_stock() {
        return modify_stock;
    }

    public String getMyprcie() {
        return myprcie;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getPay_over_time() {
        return pay_over_time;
    }

    public String getPrice() {
        return price;
    }

    public String getProvince() {
        return province;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getSname() {
        return sname;
    }

    public String getSourcename() {
        return sourcename;
    }

    public String getSourseid() {
        return sourseid;
    }

    public String getStatus() {
        return status;
    }

    public String getStock_area() {
        return stock_area;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUpdated() {
        return updated;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setBprice(String bprice) {
        this.bprice = bprice;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public void setIsSellOut(String isSellOut) {
        this.isSellOut = isSellOut;
    }

    public void setModify_stock(String modify_stock) {
        this.modify_stock = modify_stock;
    }

    public void setMyprcie(String myprcie) {
        this.myprcie = myprcie;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public void setPay_over_time(String pay_over_time) {
        this.pay_over_time = pay_over_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public void setSourseid(String sourseid) {
        this.sourseid = sourseid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock_area(String stock_area) {
        this.stock_area = stock_area;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
