/*
 * Wraps one slider step so it can sit in a BaseBean list. getValue and getTypeValue both return
 * the step, and getName turns it into text, so step 7 is shown as "7".
 */
package com.MinoMex.works.bean;

/**
 * One step (0 to 10) of the custom adjust slider; every step shares the id TYPE_ADJUST_DATA.
 */
public class WorkAdjustBean extends BaseBean {
    private int typeValue;
    private int id;

    public WorkAdjustBean(int typeValue, int id) {
        this.typeValue = typeValue;
        this.id = id;
    }

    public int getTypeValue() {
        return typeValue;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getValue() {
        return typeValue;
    }

    /**
     * A step is named by its number.
     */
    @Override
    public String getName() {
        return String.valueOf(typeValue);
    }
}
