/*
 * Shows the shop screen from activity_shop and lays its recycler view out as a staggered grid.
 * initData builds a product adapter with the item_train_his row layout, and initView sets the grid
 * layout on the list.
 */
package com.evbetor.FlashPet.ui.shop

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopActivity : BaseActivity() {
    private var productAdapter: ProductAdapter? = null
    override fun initData() {
        productAdapter = ProductAdapter(R.layout.item_train_his)
    }

    override fun initView() {

        //瀑布流
        val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
        // Two vertical columns whose items may differ in height; the !! throws if the layout has
        // no recyclerView.
        recyclerView!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop
    }

    private inner class ProductAdapter(layoutResId: Int) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: Int) {
        }
    }
}
