/*
 * A common shape that lets detail buttons, filters and adjust steps share one list, read through
 * an id, a value and a name.
 */
package com.MinoMex.works.bean;

/**
 * An entry of the work screen's detail list (a detail button, a filter or an adjust step). The
 * bottom list tells the entries apart by getId().
 */
public abstract class BaseBean {

    public abstract int getId();

    public abstract int getValue();

    public abstract String getName();
}
