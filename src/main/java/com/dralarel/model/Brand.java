/*
 * Holds one car brand as five String properties with plain accessors. acronym and sortLetters are
 * separate fields and nothing here derives either from name or from the other, so sortLetters
 * stays null until it is set explicitly.
 */
package com.dralarel.model;

/**
 * 类描述： 品牌车型
 */
public class Brand {
    // 品牌ID
    private String br_id;
    // 品牌名称
    private String name;
    // 品牌名称首字母
    private String acronym;
    // 图片地址
    private String app_img_url;
    // 品牌名称首字母
    private String sortLetters;

    public String getAcronym() {
        return acronym;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    public String getBr_id() {
        return br_id;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    public void setApp_img_url(String app_img_url) {
        this.app_img_url = app_img_url;
    }

    public void setBr_id(String br_id) {
        this.br_id = br_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
