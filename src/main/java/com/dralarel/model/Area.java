/*
 * Plain serializable bean for one region at any level. A region points to its parent through
 * parentid, which matches the parent's id, while childs and chi hold the next level as objects and
 * as names.
 */
package com.dralarel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地区：省、市、区县共用。id, parentid and areaname come from the "RECORDS" entries of the
 * province.json, city.json and area.json assets; childs and chi are filled in by the loaders.
 */
public class Area implements Serializable {
    private int id;
    private int parentid;
    private String areaname;
    /**
     * Null until set; nothing in this class fills it.
     */
    private List<Area> childs;//下级地区
    /**
     * Kept apart from childs, and nothing here keeps the two in step, so whoever sets them must
     * fill both in the same order.
     */
    private String[] chi;//下级地区名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public List<Area> getChilds() {
        return childs;
    }

    public void setChilds(List<Area> childs) {
        this.childs = childs;
    }

    public String[] getChi() {
        return chi;
    }

    public void setChi(String[] chi) {
        this.chi = chi;
    }
}
