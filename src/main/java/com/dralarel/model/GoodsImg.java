/*
 * Single-field bean carrying one image URL in img_url.
 */
package com.dralarel.model;

/**
 * 车源图片
 */
public class GoodsImg {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
