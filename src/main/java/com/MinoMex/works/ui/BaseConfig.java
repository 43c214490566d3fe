package com.MinoMex.works.ui;

/**
 * Shared settings of the screens' system bars.
 */
public class BaseConfig {

    /** How far the navigation bar's colour is shifted to its transform colour, 0..1. */
    public static float navigationbar_alpha = 0.0f;
}
