/*
 * Holds one notification as a mutable bean of String fields, each with a getter and a setter that
 * do no parsing, defaulting or validation, so fields that were never set stay null.
 */
package com.dralarel.model;

/**
 * 消息通知实体类
 */
public class NotificationMessage {
    /**
     * id is a String and no equals or hashCode is defined, so two messages with the same id are
     * distinct objects in sets and maps.
     */
    private	 String	 id;
    private	 String	 message_type;
    private	 String	 user_id;
    private	 String	 title;
    private	 String	 content;
    /**
     * http_url is stored as given; nothing here checks its format.
     */
    private	 String	 http_url;
    /**
     * create_time is plain text and is never filled in automatically.
     */
    private	 String	 create_time;
    /**
     * is_view and is_delete are text, not booleans, so checking them takes a string comparison,
     * and null means the value was never set.
     */
    private	 String	 is_view;
    private	 String	 jp_id;
    private	 String	 is_delete;
    /**
     * sourse_id is spelled this way in the field and in getSourse_id and setSourse_id, so bean
     * property lookups must use sourse_id exactly.
     */
    private	 String	 sourse_id;
    /**
     * brand_id and brand_name are separate fields; setting one leaves the other unchanged, so
     * callers must keep them consistent.
     */
    private	 String	 brand_id;
    private	 String	 car_sn;
    /**
     * jump_target is kept as raw text with no check on its value.
     */
    private	 String	 jump_target;
    private  String  brand_name;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCar_sn() {
        return car_sn;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getHttp_url() {
        return http_url;
    }

    public String getId() {
        return id;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getIs_view() {
        return is_view;
    }

    public String getJp_id() {
        return jp_id;
    }

    public String getJump_target() {
        return jump_target;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getSourse_id() {
        return sourse_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCar_sn(String car_sn) {
        this.car_sn = car_sn;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHttp_url(String http_url) {
        this.http_url = http_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }

    public void setJp_id(String jp_id) {
        this.jp_id = jp_id;
    }

    public void setJump_target(String jump_target) {
        this.jump_target = jump_target;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setSourse_id(String sourse_id) {
        this.sourse_id = sourse_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
