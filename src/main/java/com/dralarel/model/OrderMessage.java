/*
 * Plain bean for one order message. Every field, including the id, the view flag and the creation
 * time, is kept as a String, so callers compare is_view and parse create_time themselves.
 */
package com.dralarel.model;

/**
 * @Description:订单消息
 */
public class OrderMessage {
    private String id;
    private String order_sn;
    private String content;
    /**
     * Stored as text, not a boolean; no values are checked here.
     */
    private String is_view;
    private String create_time;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getIs_view() {
        return is_view;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
