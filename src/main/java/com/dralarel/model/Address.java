/*
 * Holds one address record as thirteen String properties with plain accessors, and implements
 * Serializable so instances can travel in a Bundle or Intent extra. Because no serialVersionUID is
 * declared, Java derives one from the class's shape, so adding, removing or retyping a field stops
 * older serialized copies from being read back.
 */
package com.dralarel.model;

import java.io.Serializable;

/**
 * 类描述： 地址
 */
public class Address implements Serializable {
    private String user_id;
    private String id;
    private String area_name;
    /**
     * isSelect, def_address and authentication_status are text, not booleans; nothing here
     * interprets them, so checks against them must compare strings.
     */
    private String isSelect;
    /**
     * Each region level has an id and a name in separate fields; setting an id never updates its
     * name, so callers set both together.
     */
    private String province_id;
    private String address;
    private String authentication_status;
    private String province_name;
    private String city_id;
    private String area_id;
    private String city_name;
    /**
     * add_time is stored as given, with no parsing or format check.
     */
    private String add_time;
    private String def_address;

    public String getAdd_time() {
        return add_time;
    }

    public String getAddress() {
        return address;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAuthentication_status() {
        return authentication_status;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDef_address() {
        return def_address;
    }

    public String getId() {
        return id;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setAuthentication_status(String authentication_status) {
        this.authentication_status = authentication_status;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDef_address(String def_address) {
        this.def_address = def_address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
