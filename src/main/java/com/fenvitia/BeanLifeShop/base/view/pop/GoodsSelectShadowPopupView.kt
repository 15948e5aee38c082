/*
 * Shows GoodsSelect entries in a partial-shadow popup for single selection. A tapped row becomes
 * the only selected entry, and its id (as a string) and name go to action. setList can swap the
 * list in before or after the popup is built.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.GoodsSelect
import com.fenvitia.BeanLifeShop.view.goods.adapter.GoodsGroupListAdapter
import com.lxj.xpopup.impl.PartShadowPopupView

class GoodsSelectShadowPopupView(private val mContext: Context, private var mlist: List<GoodsSelect>,
                                 var action: (id: String, name: String) -> Unit) : PartShadowPopupView(mContext) {
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private val mAdapter: GoodsGroupListAdapter by lazy { GoodsGroupListAdapter() }
    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        // Every flag is cleared before the tapped one is set, so at most one entry is selected.
        // notifyDataSetChanged is needed because the previously selected row changes too.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as GoodsSelect
            (adapter.data as List<GoodsSelect>).forEach { it.select = false }
            item.select = true
            mAdapter.notifyDataSetChanged()
            action(item.id.toString(), item.name)
        }
        // Shows the current list (from the constructor or setList); setList can replace it later.
        mAdapter.setNewData(mlist)
    }

    /**
     * If this is called before onCreate, it creates the lazy adapter early, and initView then sets
     * the same stored list again.
     */
    fun setList(mlist: List<GoodsSelect>) {
        this.mlist = mlist
        mAdapter?.setNewData(mlist)
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.goods_select_shadow_popup
    }
}
