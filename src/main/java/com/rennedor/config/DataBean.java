/*
 * A plain mutable holder with no checks. The adapter reads type to pick a layout, reads the texts
 * to fill it, and uses isExpand with childBean to open or close a question.
 */
package com.rennedor.config;

/**
 * One row of the help list. A question row (TYPE_PARENT) carries its answer in childLeftTxt and
 * has a childBean while it can be opened; the answer row shown under it is TYPE_CHILD.
 */
public class DataBean {
    /**
     * These values are also the RecyclerView view types. type defaults to 0, so a bean whose type
     * is never set is a question row.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    private String ID;
    private int type;
    private String parentLeftTxt;
    private String parentRightTxt;
    private String childLeftTxt;
    /**
     * When the question opens, the adapter copies only this bean's childLeftTxt into a new
     * TYPE_CHILD row; it does not insert this bean itself.
     */
    private DataBean childBean;
    /**
     * True while the answer row sits directly below this one in the list. Changing it without
     * adding or removing that row breaks the adapter's position + 1 rule.
     */
    private boolean isExpand;

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParentLeftTxt() {
        return parentLeftTxt;
    }

    public void setParentLeftTxt(String parentLeftTxt) {
        this.parentLeftTxt = parentLeftTxt;
    }

    public String getParentRightTxt() {
        return parentRightTxt;
    }

    public void setParentRightTxt(String parentRightTxt) {
        this.parentRightTxt = parentRightTxt;
    }

    public String getChildLeftTxt() {
        return childLeftTxt;
    }

    public void setChildLeftTxt(String childLeftTxt) {
        this.childLeftTxt = childLeftTxt;
    }

    public DataBean getChildBean() {
        return childBean;
    }

    public void setChildBean(DataBean childBean) {
        this.childBean = childBean;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
