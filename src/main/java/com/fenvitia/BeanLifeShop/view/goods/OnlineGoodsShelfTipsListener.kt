/*
 * Dialog listener that, on confirm, requests a shelf-status toggle for an online item in the
 * current store and then closes the dialog. Cancel just closes it.
 */
package com.fenvitia.BeanLifeShop.view.goods

import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.OnlineBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

/**
 * 线上商品上下架
 */
class OnlineGoodsShelfTipsListener(
    private val bean: OnlineBean,
    private val activity: GoodsLibraryActivity
) :
    TipsDialogUtil.TipsListener {
    override fun onConfirm() {
        // The page type "3" matches the OnlineBean page. For example, shelf_status 1 sends "2",
        // and 2 sends "1".
        activity.mPresenter?.reqChangeGoodsShelfStatus(
            DataHelpUtil.getInstance().storeId,
            3.toString(),
            bean.id,
            if (bean.shelf_status == 1) "2" else "1"
        )
        TipsDialogUtil.getInstance()!!.dismissDialog()
    }

    override fun onCancel() {
        TipsDialogUtil.getInstance()!!.dismissDialog()
    }
}
