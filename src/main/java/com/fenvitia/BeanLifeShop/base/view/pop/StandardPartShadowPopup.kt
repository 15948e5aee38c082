/*
 * Shows a drop-down list of specification attributes that acts as a single-choice toggle. showData
 * hands the options to the adapter and stores the listener. The adapter is lazy, so this works
 * whether showData runs before or after onCreate attaches the adapter to the RecyclerView. A tap
 * flips the tapped item's localSelect, reports it to the listener and closes the popup. It then
 * clears localSelect on every other item and redraws the list.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.LocalStandardAttrsItemBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.StandardsFilterAdapter
import com.lxj.xpopup.impl.PartShadowPopupView
import kotlinx.android.synthetic.main.layout_standard_filter_popup.view.*

class StandardPartShadowPopup(context: Context) : PartShadowPopupView(context) {

    private val mStandardsFilterAdapter by lazy { StandardsFilterAdapter() }
    private var mOnSelectListener: OnSelectListener? = null
    private var mOptions: ArrayList<LocalStandardAttrsItemBean>? = null
    private var mSelect:LocalStandardAttrsItemBean? = null
    override fun onCreate() {
        super.onCreate()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mStandardsFilterAdapter
        mStandardsFilterAdapter.onItemClickListener =
            object :BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    val item = adapter.getItem(position) as LocalStandardAttrsItemBean
                    val data = adapter.data as ArrayList<LocalStandardAttrsItemBean>
                    // Tapping an already selected item deselects it: the listener then gets a null
                    // item and select false, but still receives the item's localIndex.
                    val s = !item.localSelect
                    item.localSelect = s
                    // Both the report and the dismiss happen only when a listener has been set
                    // through showData.
                    mOnSelectListener?.let {
                        it.onSelect(position,if (s) item else null,s,item.localIndex)
                        dismiss()
                    }

                    // Keeps at most one item selected.
                    data.forEach {
                        if(item!=it){
                           it.localSelect = false
                        }
                    }

                    mStandardsFilterAdapter.setNewData(data)
                }

            }

    }

    fun showData(
        options: ArrayList<LocalStandardAttrsItemBean>?,
        onSelectListener: OnSelectListener
    ){
        this.mOptions = options
        mStandardsFilterAdapter.setNewData(mOptions)
        this.mOnSelectListener = onSelectListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_standard_filter_popup
    }

    // position is the adapter row, and index is the tapped item's localIndex.
    interface OnSelectListener {
        fun onSelect(
            position: Int,
            item: LocalStandardAttrsItemBean?,
            select: Boolean,
            index: Int
        )
    }

}
