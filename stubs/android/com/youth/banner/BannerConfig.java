// Stand-in for Banner 1.4 (com.youth.banner): BannerConfig, the indicator gravity values of setIndicatorGravity.
package com.youth.banner;

public final class BannerConfig {
    public static final int LEFT = 5, CENTER = 6, RIGHT = 7;

    private BannerConfig() {
    }
}
