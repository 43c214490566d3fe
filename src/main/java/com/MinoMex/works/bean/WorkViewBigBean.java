/*
 * Holds a category label, its id and its detail buttons. smallBeans is public and stores the
 * caller's list as given, so changes through either reference are seen by both.
 */
package com.MinoMex.works.bean;

import java.util.List;

/**
 * One category of the bottom strip (a TYPE_CRUDE_* id) with the detail buttons shown under it.
 */
public class WorkViewBigBean {
    private String name;
    private int idwb;
    public List<WorkViewSmallBean> smallBeans;

    public WorkViewBigBean(String name, List<WorkViewSmallBean> smallBeans, int idwb) {
        this.name = name;
        this.smallBeans = smallBeans;
        this.idwb = idwb;
    }

    public String getName() {
        return name;
    }

    public int getIdwb() {
        return idwb;
    }
}
