// Stand-in for GSYVideoPlayer's utils.GSYVideoType: the process-wide picture scaling mode.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** Whole picture inside the view, keeping its ratio. 1 forces 16:9, 2 forces 4:3. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Fills the view keeping the ratio, cropping what overflows. -4 stretches to the view. */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }
}
