/*
 * A plain bean with only setters; each field keeps its Java default (null, 0 or false) until it is
 * set.
 */
package com.tornelio.plugin.questionSuper.bean;

/**
 * One customer company of the company tree CompanyDao reads: its id, name, depth in the tree,
 * parent and whether companies hang under it.
 */
public class BaseCompany {

    private String companyID;
    private String companyName;
    /**
     * Depth as a plain int; nothing here checks its range.
     */
    private int companyLevel;
    /**
     * Points to the parent by its companyID string, not by object.
     */
    private String parentCompanyID;
    private boolean hasChildCompany;

    /**
     * The empty constructor lets a reader create the bean first and fill it field by field.
     */
    public BaseCompany() {
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyLevel(int companyLevel) {
        this.companyLevel = companyLevel;
    }

    public void setParentCompanyID(String parentCompanyID) {
        this.parentCompanyID = parentCompanyID;
    }

    public void setHasChildCompany(boolean hasChildCompany) {
        this.hasChildCompany = hasChildCompany;
    }
}
