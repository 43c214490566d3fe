/*
 * Holds one filter choice: its id, label, a normal drawable and a selected drawable, and whether
 * it is currently selected. It exposes the id through both getId and getValue from BaseBean.
 */
package com.MinoMex.works.bean;

public class WorkAdjustFilterBean extends BaseBean {
    private int id;
    private int backDrawable ;
    private String name ;
    private int selectedDrawable;
    private boolean selected =false ;

    /**
     * The fourth argument is stored as the selected drawable, and selected takes the argument's
     * value instead of keeping its false default.
     */
    public WorkAdjustFilterBean(int id, String name,int backDrawable ,int drawable,boolean selected) {
        this.id = id;
        this.name = name;
        this.backDrawable = backDrawable;
        this.selectedDrawable = drawable;
        this.selected = selected;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getValue() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }



    public int getBackDrawable() {
        return backDrawable;
    }

    public int getSelectDrawable() {
        return selectedDrawable;
    }

    public void setSelectDrawable(int selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
