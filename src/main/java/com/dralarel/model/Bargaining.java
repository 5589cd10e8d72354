/*
 * Holds one row of the user's bargaining list as eleven String properties with plain accessors, no
 * validation and no derived values; every field is null until set.
 */
package com.dralarel.model;

/**
 * @Description:我的议价
 * 
 */
public class Bargaining {

    /**
     * updated is stored as given, with no date parsing.
     */
    private String updated;
    /**
     * guide_price, price, barprice and discount are all text; nothing here computes one from
     * another, so any arithmetic needs the caller to parse them, for example with new
     * BigDecimal(price).
     */
    private String guide_price;
    private String carname;
    private String price;
    private String id;
    /**
     * status and showStatus are separate fields; setting one leaves the other unchanged.
     */
    private String status;
    private String thumb;
    private String discount;
    private String barprice;
    private String sourseid;
    private String showStatus;

    public String getBarprice() {
        return barprice;
    }

    public String getCarname() {
        return carname;
    }

    public String getDiscount() {
        return discount;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getSourseid() {
        return sourseid;
    }

    public String getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUpdated() {
        return updated;
    }

    public void setBarprice(String barprice) {
        this.barprice = barprice;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setSourseid(String sourseid) {
        this.sourseid = sourseid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
