/*
 * Holds one bargaining reply as five String properties with plain accessors and no conversion;
 * sendtime and is_view stay text, so any time parsing or flag test happens in the caller.
 */
package com.dralarel.model;

/**
 * @Description:议价回复
 * 
 */
public class BargainMessage {

    private String id;
    /**
     * bargainid is an id held as text; this class keeps no reference to any other record.
     */
    private String bargainid;
    private String sendtime;
    private String content;
    private String is_view;

    public String getBargainid() {
        return bargainid;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getIs_view() {
        return is_view;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setBargainid(String bargainid) {
        this.bargainid = bargainid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }
}
