/*
 * A LitePal model whose two private fields become its stored columns. The constructor sets both
 * fields, so each record carries a path and a type.
 */
package com.MinoMex.works.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A stored record of a file the work screen wrote: its path and its type ("2" for a video).
 */
public class PhotoStemBean extends LitePalSupport {
    private String path;
    private String type;

    public PhotoStemBean(String path, String type) {
        this.path = path;
        this.type = type;
    }
}
