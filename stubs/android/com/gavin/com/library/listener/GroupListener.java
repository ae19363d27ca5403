// Stand-in for StickyDecoration (com.gavin.com.library): GroupListener, the group name of each adapter position.
package com.gavin.com.library.listener;

public interface GroupListener {
    /** Rows with the same name form a group; null or "" means no header. */
    String getGroupName(int position);
}
