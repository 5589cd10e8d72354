/*
 * Holds one advert entry as a serializable mutable bean of String fields, each read and written
 * through a plain getter and setter with no checks.
 */
package com.dralarel.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the computed one and breaks
 * reading instances serialized before the change.
 */
public class HomeAdvert implements Serializable {

   private String id;
    private String price;//共享价
    private String history_discount_price;
    private String color_id;//渠道车颜色
    private String thumb;//车型路径
    private String title;//车型标题
    private String down;//美国是否倒车
    /**
     * isShow is the only camelCase field; its accessors getIsShow and setIsShow come after the
     * others and expose the bean property isShow, while isbargain maps to the property isbargain.
     */
    private String isShow;
    private String guide_price;
    /**
     * bargaincount is kept as text, so counting or incrementing needs parsing by the caller, and a
     * value that was never set is null, not zero.
     */
    private String bargaincount;
    private String isbargain;

    public String getBargaincount() {
        return bargaincount;
    }

    public String getColor_id() {
        return color_id;
    }

    public String getDown() {
        return down;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public String getHistory_discount_price() {
        return history_discount_price;
    }

    public String getId() {
        return id;
    }

    public String getIsbargain() {
        return isbargain;
    }

    public String getPrice() {
        return price;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setBargaincount(String bargaincount) {
        this.bargaincount = bargaincount;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public void setHistory_discount_price(String history_discount_price) {
        this.history_discount_price = history_discount_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsbargain(String isbargain) {
        this.isbargain = isbargain;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
