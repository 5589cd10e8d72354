/*
 * Holds one series as three String properties, ser_id, series_name and standard_name, with plain
 * accessors; standard_name is kept on each series as text, with no link to a Brand object.
 */
package com.dralarel.model;

/**
 * 类描述： 系列
 */
public class BrandSeries {
    // 系列ID
    private String ser_id;
    // 系列名称
    private String series_name;
    // 品牌名称
    private String standard_name;

    public String getSer_id() {
        return ser_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setSer_id(String ser_id) {
        this.ser_id = ser_id;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }
}
