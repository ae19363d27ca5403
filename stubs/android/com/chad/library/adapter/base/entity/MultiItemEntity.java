// Stand-in for BaseRecyclerViewAdapterHelper 2.x: MultiItemEntity, the row type of BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
