/*
 * A mutable holder; obj stays null unless the sender assigns it after construction.
 */
package com.tornelio.plugin.questionSuper.bean;

/**
 * An EventBus message: what tells its kind, obj carries its data.
 */
public class MessageBean {

    public int what;
    public Object obj;

    public MessageBean(int what) {
        this.what = what;
    }
}
