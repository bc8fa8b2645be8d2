package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x's PictureConfig, which is not served: the selection modes and
 * the request code the gallery answers.
 */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
