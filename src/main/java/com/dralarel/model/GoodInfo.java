/*
 * Carries one vehicle stock record as a serializable mutable bean. Each field has a getter and a
 * setter that copy the reference in or out with no checks. Every field is a String, including
 * prices, counts and times, so no value is parsed, compared or defaulted here, and a field that
 * was never set is null. Implementing Serializable lets instances be written to object streams,
 * which makes the field list part of the serialized form.
 */
package com.dralarel.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class GoodInfo implements Serializable {
     /**
      * id is compared as text, and no equals or hashCode is overridden, so two instances with the
      * same id are still different objects to sets and maps.
      */
     private String id;
    /**
     * These fields hold their values as text only; this class never resolves or checks them
     * against anything.
     */
    private  String		brand_id;
    private  String		ser_id;
    private  String		standard_id;
    private  String		color_id;
    private  String		car_sn;
    /**
     * price, guide_price, order_price and the history discount fields are separate Strings;
     * setting one never updates another, so keeping them consistent is up to the caller.
     */
    private  String		price;
    private  String		whouse_age;
    private  String		coupon_point;
    private  String		img_url;
    private  String		pay_over_time;
    private  String		stock_area;
    private  String		car_state;
    private  String		status;
    /**
     * create_time and update_time are raw text and are never filled in automatically; update_time
     * changes only when setUpdate_time is called.
     */
    private  String		create_time;
    private  String		update_time;
    private  String		car_model;
    private  String		chassis_num;
    private  String		allocation;
    /**
     * original_stock and modify_stock are separate values; setModify_stock never touches
     * original_stock, so keeping both in step is left to callers.
     */
    private  String 	original_stock;
    private  String		produced_time;
    private  String		remark;
    /**
     * pay_over_times is a field distinct from pay_over_time, with its own getter and setter; the
     * two are never synced, so reading one after writing the other returns the old value.
     */
    private  String		pay_over_times;
    private  String		history_discount_price;
    private  String		sell_area;
    private  String		activity_url;
    private  String		guide_price;
    /**
     * sellout stays a String, so any test against it must be a string comparison using equals,
     * since no numeric form is kept.
     */
    private  String		sellout;
    private  String		online_time;
    private  String		offline_time;
    private  String		modify_stock;
    private  String		batch_num;
    private  String		shape_size;
    private  String		max_num;
    /**
     * history_discount_price_w is independent of history_discount_price; neither getter falls back
     * to the other when null.
     */
    private  String		history_discount_price_w;
    private  String		online_once;
    private  String		order_price;
    /**
     * order_price1 is likewise independent of order_price and is read and written only through its
     * own accessors.
     */
    private  String		order_price1;
    private  String 	province_id_name;

    public String getActivity_url() {
        return activity_url;
    }

    public String getAllocation() {
        return allocation;
    }

    public String getBatch_num() {
        return batch_num;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getCar_sn() {
        return car_sn;
    }

    public String getCar_state() {
        return car_state;
    }

    public String getChassis_num() {
        return chassis_num;
    }

    public String getColor_id() {
        return color_id;
    }

    public String getCoupon_point() {
        return coupon_point;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public String getHistory_discount_price() {
        return history_discount_price;
    }

    public String getHistory_discount_price_w() {
        return history_discount_price_w;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getMax_num() {
        return max_num;
    }

    public String getModify_stock() {
        return modify_stock;
    }

    public String getOffline_time() {
        return offline_time;
    }

    public String getOnline_once() {
        return online_once;
    }

    public String getOnline_time() {
        return online_time;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_price1() {
        return order_price1;
    }

    public String getOriginal_stock() {
        return original_stock;
    }

    public String getPay_over_time() {
        return pay_over_time;
    }

    public String getPay_over_times() {
        return pay_over_times;
    }

    public String getPrice() {
        return price;
    }

    public String getProduced_time() {
        return produced_time;
    }

    public String getProvince_id_name() {
        return province_id_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getSell_area() {
        return sell_area;
    }

    public String getSellout() {
        return sellout;
    }

    public String getSer_id() {
        return ser_id;
    }

    public String getShape_size() {
        return shape_size;
    }

    public String getStandard_id() {
        return standard_id;
    }

    public String getStatus() {
        return status;
    }

    public String getStock_area() {
        return stock_area;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getWhouse_age() {
        return whouse_age;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public void setAllocation(String allocation) {
        this.allocation = allocation;
    }

    public void setBatch_num(String batch_num) {
        this.batch_num = batch_num;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public void setCar_sn(String car_sn) {
        this.car_sn = car_sn;
    }

    public void setCar_state(String car_state) {
        this.car_state = car_state;
    }

    public void setChassis_num(String chassis_num) {
        this.chassis_num = chassis_num;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setCoupon_point(String coupon_point) {
        this.coupon_point = coupon_point;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public void setHistory_discount_price(String history_discount_price) {
        this.history_discount_price = history_discount_price;
    }

    public void setHistory_discount_price_w(String history_discount_price_w) {
        this.history_discount_price_w = history_discount_price_w;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public void setModify_stock(String modify_stock) {
        this.modify_stock = modify_stock;
    }

    public void setOffline_time(String offline_time) {
        this.offline_time = offline_time;
    }

    public void setOnline_once(String online_once) {
        this.online_once = online_once;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public void setOrder_price1(String order_price1) {
        this.order_price1 = order_price1;
    }

    public void setOriginal_stock(String original_stock) {
        this.original_stock = original_stock;
    }

    public void setPay_over_time(String pay_over_time) {
        this.pay_over_time = pay_over_time;
    }

    public void setPay_over_times(String pay_over_times) {
        this.pay_over_times = pay_over_times;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduced_time(String produced_time) {
        this.produced_time = produced_time;
    }

    public void setProvince_id_name(String province_id_name) {
        this.province_id_name = province_id_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSell_area(String sell_area) {
        this.sell_area = sell_area;
    }

    public void setSellout(String sellout) {
        this.sellout = sellout;
    }

    public void setSer_id(String ser_id) {
        this.ser_id = ser_id;
    }

    public void setShape_size(String shape_size) {
        this.shape_size = shape_size;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock_area(String stock_area) {
        this.stock_area = stock_area;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * setWhouse_age, like every setter here, stores the given reference as it is, including null
     * or empty text.
     */
    public void setWhouse_age(String whouse_age) {
        this.whouse_age = whouse_age;
    }
}
