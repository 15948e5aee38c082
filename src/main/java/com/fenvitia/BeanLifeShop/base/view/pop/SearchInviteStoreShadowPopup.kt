/*
 * A partial-shadow popup from the XPopup library whose content is the layout_search_invite_store
 * layout; it takes an OnSelectListener at construction, and that listener's onSelect receives an
 * item as a string.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * @Description: 邀请店铺的搜索弹窗
 */
class SearchInviteStoreShadowPopup(context: Context,private val onSelectListener: OnSelectListener) : PartShadowPopupView(context){

    fun showData(result: String?) {

    }


    interface OnSelectListener{
        fun onSelect(item: String)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_search_invite_store
    }
}
