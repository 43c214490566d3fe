/*
 * A pair of a tab label and its mode id, read only through getters; nothing changes the fields
 * after construction.
 */
package com.MinoMex.works.bean;

/**
 * One mode tab of the top bar. modeId is one of GenerateWorkData.MODE_*, not the tab's position.
 */
public class WorkModeBean {
    private String modeName;
    private int modeId;

    public WorkModeBean(String modeName, int modeId) {
        this.modeName = modeName;
        this.modeId = modeId;
    }

    public String getModeName() {
        return modeName;
    }

    public int getModeId() {
        return modeId;
    }
}
