/*
 * Groups one standard_name with a list of BrandSeries; getSeries returns the list that was set, or
 * null, and nothing checks that entries share this standard_name.
 */
package com.dralarel.model;

import java.util.List;

/**
 * 类描述： 系列
 */
public class BrandSeriesData {
    private String standard_name;
    private List<BrandSeries> series;

    public List<BrandSeries> getSeries() {
        return series;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setSeries(List<BrandSeries> series) {
        this.series = series;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }
}
