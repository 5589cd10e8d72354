/*
 * Holds a buyer's address details as a mutable bean of eight String fields, each with a plain
 * getter and setter that store values unchanged.
 */
package com.dralarel.model;

/**
 * 订单购车详情中地址实体类
 */
public class UserInfo {
 private	 String	 address_id;
    private	 String	 buyer_name;
    /**
     * buyer_mobile is text, so leading zeros or a plus sign are kept, and no format is checked.
     */
    private	 String	 buyer_mobile;
    /**
     * status has no default; it is null until setStatus is called.
     */
    private	 String	 status;
    private	 String	 provincesname;
    /**
     * provincesname, cityname and detailed are separate parts; nothing here joins them into one
     * address line, so callers concatenate them in their own order.
     */
    private	 String	 cityname;
    private	 String	 detailed;
    private	 String	 company;

    public String getAddress_id() {
        return address_id;
    }

    public String getBuyer_mobile() {
        return buyer_mobile;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getCityname() {
        return cityname;
    }

    public String getCompany() {
        return company;
    }

    public String getDetailed() {
        return detailed;
    }

    public String getProvincesname() {
        return provincesname;
    }

    public String getStatus() {
        return status;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setBuyer_mobile(String buyer_mobile) {
        this.buyer_mobile = buyer_mobile;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public void setProvincesname(String provincesname) {
        this.provincesname = provincesname;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
