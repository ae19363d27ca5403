// Stand-in for PictureSelector 2.x: PictureConfig constants.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code the app uses for the gallery picker. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
