/*
 * Small menu attached to an anchor view on the goods screens, with a management entry and an entry
 * that switches the library screen into manager mode. mPageType sets the first entry's label. It
 * also decides whether tapping that entry opens GoodsGroupManagerActivity or only shows a toast.
 * The overrides fix the menu's background and size limits.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.view.goods.GoodsGroupManagerActivity
import com.fenvitia.BeanLifeShop.view.goods.GoodsLibraryActivity
import com.lxj.xpopup.core.AttachPopupView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.goods_attach_popup.view.*

class GoodsManagerAttachPopup(//上下文
        private val mContext: Context, private val mPageType: Int) : AttachPopupView(mContext) {
    private var item: View? = null
    override fun onCreate() {
        super.onCreate()
        // Type 1 labels the entry as category management, and types 2 and 3 as group management;
        // any other value keeps the layout's own text.
        when (mPageType) {
            1 -> {
                tv_group_name1.text = "分类管理"
            }
            2 -> {
                tv_group_name1.text = "分组管理"
            }
            3 -> {
                tv_group_name1.text = "分组管理"
            }
        }

        // Closes the menu, then calls setIsManager on the host, which must be a
        // GoodsLibraryActivity or the cast throws.
        ll_item2.clickListener{
            dismiss()
            (mContext as GoodsLibraryActivity).setIsManager()
        }
        ll_item1.clickListener{
            dismiss()
            // Type 3 only shows a toast; every other type opens GoodsGroupManagerActivity with 0,
            // -1 and the page type.
            if (mPageType == 3) {
                ToastUtils.showShort("此功能暂未开通")
            } else {
                GoodsGroupManagerActivity.startGoodsGroupManagerActivity(mContext, 0, -1, mPageType)
            }
        }
    }


    override fun getImplLayoutId(): Int {

        return R.layout.goods_attach_popup

    }

    override fun getPopupBackground(): Drawable {
        return resources.getDrawable(R.drawable.ic_goods_attach_bg)

    }

    // The width and height caps are 150 dp and 85 dp, converted to pixels for the current screen
    // density.
    override fun getMaxWidth(): Int {
        return QMUIDisplayHelper.dp2px(mContext, 150)
    }

    override fun getMaxHeight(): Int {
        return QMUIDisplayHelper.dp2px(mContext, 85)
    }
}
