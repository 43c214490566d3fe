/*
 * An immutable pair: both fields are set once in the constructor and only read afterwards.
 */
package com.rennedor.config;

/**
 * One tile of the device picker: the model's picture and the model it stands for.
 */
public class GridViewArray {
    /**
     * An int, holding a resource id rather than a file name.
     */
    private int imageName;
    private String flag;

    public GridViewArray(int imageName, String flag) {
        this.imageName = imageName;
        this.flag = flag;
    }

    /** Drawable resource of the tile. */
    public int getImageName() {
        return imageName;
    }

    public String getFlag() {
        return flag;
    }
}
