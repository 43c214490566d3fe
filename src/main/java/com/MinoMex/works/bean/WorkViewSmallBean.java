/*
 * Every field is fixed by the constructor except isWork, the only one with a setter, so a button
 * is switched on or off by flipping that flag on the same bean instead of building a new one.
 */
package com.MinoMex.works.bean;

/**
 * One detail button (a TYPE_DETAIL_* id) with its off and on icons. isWork tells which icon is
 * shown; maxLength is the longest label of its row, used to widen the shorter ones.
 */
public class WorkViewSmallBean extends BaseBean {
    private String name;
    private int picOff;
    private int picOn;
    private int value;
    private int id;
    private boolean isWork;
    private int maxLength;

    public WorkViewSmallBean(String name, int picOff, int picOn, int value, int id, boolean isWork, int maxLength) {
        this.name = name;
        this.picOff = picOff;
        this.picOn = picOn;
        this.value = value;
        this.id = id;
        this.isWork = isWork;
        this.maxLength = maxLength;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * The same id as getId(); the bottom list reads it under both names.
     */
    public int getIdwb() {
        return id;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Counts the label's UTF-16 chars. A bean built with a null name throws NullPointerException
     * here, not in the constructor.
     */
    public int getName_length() {
        return name.length();
    }

    public int getMax_length() {
        return maxLength;
    }

    public int getPicOn() {
        return picOn;
    }

    public int getPicOff() {
        return picOff;
    }

    public boolean isWork() {
        return isWork;
    }

    /**
     * The only mutator, so the shown icon can change while id, value and both icons stay as built.
     */
    public void setWork(boolean work) {
        isWork = work;
    }
}
