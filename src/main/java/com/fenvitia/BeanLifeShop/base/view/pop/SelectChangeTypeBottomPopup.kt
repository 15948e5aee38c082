/*
 * Shows a bottom sheet with two change-type choices, built with ids 1 and 2, in a list whose
 * height is capped at 65% of the screen. The secondary constructor stores the preselected pos and
 * the listener before the view exists. onCreate then runs initView, which wires the close button,
 * binds ChangeTypeAdapter to the recycler view and fills mChangeNameList, marking the entry whose
 * id equals pos. Tapping a row clears every isSelect flag, flags the tapped bean, redraws the
 * list, reports the row to mItemClickListener and closes the sheet.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.GoodsChangeSettingBean
import com.fenvitia.BeanLifeShop.view.storeSetting.priceChange.ChangeTypeAdapter
import com.lxj.xpopup.core.BottomPopupView

class SelectChangeTypeBottomPopup(context: Context) : BottomPopupView(context) {
    var mContext: Context = context
    /**
     * Compared with the ids 1 and 2 in initView, so the default 0 or any other value leaves both
     * rows unselected; it must be set before onCreate, as the secondary constructor does.
     */
    private var pos = 0

    constructor(context: Context, pos: Int, onSelectListener: OnItemClickListener) : this(context) {
        this.pos = pos
        this.mItemClickListener = onSelectListener
    }

    var mItemClickListener: OnItemClickListener? = null

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.select_change_type_pop
    }

    override fun getMaxHeight(): Int {
        // For example, a 2000-pixel-tall screen gives a maximum of 1300 pixels.
        return (ScreenUtils.getScreenHeight() * 0.65).toInt()
    }


    private var mAdapter: ChangeTypeAdapter? = null

    init {
        this.mContext = context
    }
    /**
     * The click handler resets flags on this list and then relies on notifyDataSetChanged to
     * redraw rows from the data given to setNewData.
     */
    private var mChangeNameList = ArrayList<GoodsChangeSettingBean>()

    private fun initView() {
        findViewById<TextView>(R.id.iv_exit)
            .setOnClickListener(View.OnClickListener { v: View? -> dismiss() })
        findViewById<RecyclerView>(R.id.recyclerView)
            .setLayoutManager(LinearLayoutManager(mContext))
        mAdapter = ChangeTypeAdapter(R.layout.layout_item_change_type_list)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
        mAdapter!!.bindToRecyclerView(findViewById(R.id.recyclerView))
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                val bean = adapter.getItem(i) as GoodsChangeSettingBean
                // Clearing every flag before setting the tapped one keeps at most one row
                // selected.
                for (bean1 in mChangeNameList) {
                    bean1.isSelect = false
                }
                bean.isSelect = true
                mAdapter!!.notifyDataSetChanged()
                if (mItemClickListener != null) {
                    // i is the adapter position (0 or 1), not the bean's id (1 or 2); a null
                    // listener only skips the callback, and the sheet still closes.
                    mItemClickListener!!.onSelect(i, bean)
                }
                dismiss()
            }
        })

        mChangeNameList.add(GoodsChangeSettingBean(1, "按金额", pos == 1))
        mChangeNameList.add(GoodsChangeSettingBean(2, "按比例", pos == 2))
        mAdapter!!.setNewData(mChangeNameList)
    }


    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    interface OnItemClickListener {
        fun onSelect(position: Int, item: GoodsChangeSettingBean?)
    }
}
