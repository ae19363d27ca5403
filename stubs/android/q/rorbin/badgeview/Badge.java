// Stand-in for QBadgeView (q.rorbin.badgeview): the chainable Badge interface.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** 0 hides the badge, a negative number shows a plain dot, above 99 shows "99+". */
    Badge setBadgeNumber(int badgeNumber);

    /** Offsets from the top-right corner of the target, in dp when isDpValue. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Text size, in sp when isSpValue. */
    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Draws the badge over this view. */
    Badge bindTarget(View targetView);
}
