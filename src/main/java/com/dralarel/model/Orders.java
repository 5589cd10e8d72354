/*
 * Holds one order as a mutable bean whose fields, including amounts and statuses, are all Strings,
 * each with a plain getter and setter and no checks. Nothing here computes totals or moves an
 * order between states; it only carries values between the code that sets them and the code that
 * reads them.
 */
package com.dralarel.model;

/**
 * 订单实体类
 */
public class Orders {

    /**
     * id and order_sn are separate fields; neither is derived from the other.
     */
    private String id;
    /**
     * imgurl has no underscore, unlike the other fields, so its bean property is imgurl.
     */
    private String imgurl;
    /**
     * order_status and pay_status are independent text fields; updating one never changes the
     * other.
     */
    private String order_status;
    private String order_sn;
    private String cname;
    private String pay_status;
    private String guide_price;
    /**
     * coupon_point and guide_price are plain Strings with no numeric default, so a value that was
     * never set is null.
     */
    private String coupon_point;
    private String car_series_model;
    private String car_num;
    private String stname;
    private String create_time;
    /**
     * confirm_order_amount and confirm_advance_charge are kept as text, so any arithmetic on them,
     * such as subtracting one from the other, needs the caller to parse both first.
     */
    private String confirm_order_amount;
    private String confirm_advance_charge;

    public String getCar_num() {
        return car_num;
    }

    public String getCar_series_model() {
        return car_series_model;
    }

    public String getCname() {
        return cname;
    }

    public String getConfirm_advance_charge() {
        return confirm_advance_charge;
    }

    public String getConfirm_order_amount() {
        return confirm_order_amount;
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

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getStname() {
        return stname;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public void setCar_series_model(String car_series_model) {
        this.car_series_model = car_series_model;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setConfirm_advance_charge(String confirm_advance_charge) {
        this.confirm_advance_charge = confirm_advance_charge;
    }

    public void setConfirm_order_amount(String confirm_order_amount) {
        this.confirm_order_amount = confirm_order_amount;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setStname(String stname) {
        this.stname = stname;
    }
}
