// Stand-in for florent37's camerafragment (com.github.florent37:camerafragment, not served):
// com.github.florent37.camerafragment.internal.utils.Size, a width and height in pixels. Only the
// members CameraZFragment calls: fromList(the camera's supported preview sizes), getWidth and
// getHeight.
package com.github.florent37.camerafragment.internal.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class Size {
    private final int width;
    private final int height;

    private Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The same sizes, in the same order. */
    public static List<Size> fromList(List<Camera.Size> sizes) {
        if (sizes == null) return null;
        List<Size> result = new ArrayList<>(sizes.size());
        for (Camera.Size size : sizes) {
            result.add(new Size(size.width, size.height));
        }
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
