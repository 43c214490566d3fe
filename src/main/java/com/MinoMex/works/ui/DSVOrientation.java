/*
 * Mapped by HorizontalView.setOrientation onto the list's own orientation constants.
 */
package com.MinoMex.works.ui;

/**
 * The direction a HorizontalView scrolls in.
 */
public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}
