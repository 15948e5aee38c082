/*
 * Dialog listener that, on confirm, asks the presenter to toggle an offline item's shelf status
 * for the current store and then closes the dialog. Cancel only closes it.
 */
package com.fenvitia.BeanLifeShop.view.goods

import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.OfflineBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

/**
 *线下商品上下架
 */
class OfflineGoodsShelfTipsListener(
    private val bean: OfflineBean,
    private val activity: GoodsLibraryActivity
) : TipsDialogUtil.TipsListener {

    override fun onConfirm() {
        // The page type "2" matches the OfflineBean page. A shelf_status of 1 sends "2", and any
        // other status sends "1".
        activity.mPresenter?.reqChangeGoodsShelfStatus(
            DataHelpUtil.getInstance().storeId,
            2.toString(),
            bean.id,
            if (bean.shelf_status == 1) "2" else "1"
        )
        TipsDialogUtil.getInstance()!!.dismissDialog()
    }

    override fun onCancel() {
        TipsDialogUtil.getInstance()!!.dismissDialog()
    }
}
