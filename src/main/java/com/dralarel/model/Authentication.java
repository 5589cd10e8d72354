/*
 * Holds one certification record as fifteen String fields, two String arrays and the int
 * certify_status, all with plain accessors and no checks. Like Address it is Serializable without
 * a declared serialVersionUID, so changing its fields stops earlier serialized copies from being
 * read back.
 */
package com.dralarel.model;

import java.io.Serializable;

/**
 * 类描述： 认证
 */
public class Authentication implements Serializable {
    /**
     * The only primitive field: it reads 0 until setCertify_status is called, so 0 cannot be told
     * apart from an unset status here.
     */
    private int certify_status;
    /**
     * Spelled provinces_id, unlike province_id in Address; it pairs with province, as city_id with
     * city and district_id with district, and none of these pairs is kept in sync.
     */
    private String provinces_id;
    private String buyer_number;
    /**
     * creason and preson are arrays; the getters return the very array the setter stored, so
     * changing its elements also changes this object, and either may be null.
     */
    private String[] creason;
    private String district;
    private String address;
    /**
     * brandids and brand are independent Strings; nothing splits brandids or matches it to brand.
     */
    private String brandids;
    private String company;
    private String[] preson;
    /**
     * identity_front, identity_back and business_license are plain Strings stored as given.
     */
    private String identity_back;
    private String city_id;
    private String business_license;
    private String district_id;
    private String buyer_name;
    private String province;
    private String city;
    private String identity_front;
    private String brand;

    public String getAddress() {
        return address;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrandids() {
        return brandids;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getBuyer_number() {
        return buyer_number;
    }

    public int getCertify_status() {
        return certify_status;
    }

    public String getCity() {
        return city;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCompany() {
        return company;
    }

    public String[] getCreason() {
        return creason;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getIdentity_back() {
        return identity_back;
    }

    public String getIdentity_front() {
        return identity_front;
    }

    public String[] getPreson() {
        return preson;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinces_id() {
        return provinces_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandids(String brandids) {
        this.brandids = brandids;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public void setBuyer_number(String buyer_number) {
        this.buyer_number = buyer_number;
    }

    public void setCertify_status(int certify_status) {
        this.certify_status = certify_status;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreason(String[] creason) {
        this.creason = creason;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setIdentity_back(String identity_back) {
        this.identity_back = identity_back;
    }

    public void setIdentity_front(String identity_front) {
        this.identity_front = identity_front;
    }

    public void setPreson(String[] preson) {
        this.preson = preson;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinces_id(String provinces_id) {
        this.provinces_id = provinces_id;
    }
}
