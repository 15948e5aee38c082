/*
 * Marks a tapped row of the delivery-template dialog with its check icon and arms the confirm
 * button, which then copies that row's text and position into AddGoodsActivity and closes the
 * dialog.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import kotlin.jvm.internal.Ref

class ChooseDialogItemClickListener<T>(
    private val activity: AddGoodsActivity,
    private val bt_confirm: Ref.ObjectRef<Button>,
    private val list: Ref.ObjectRef<ArrayList<String>>
):RecyclerBaseAdapter.OnItemClickListener<String>{
    override fun onItemClick(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        view: View?,
        s: String?
    ) {
        // A null item does nothing, so the confirm button keeps whatever action it had before.
        if (s != null){
            val checkImg = view!!.findViewById<ImageView>(R.id.icon_check)
            checkImg.visibility = View.VISIBLE
            bt_confirm.element.clickListener {
                val mSelectedPosition = position
                // The list is read when confirm is pressed, not when the row was tapped.
                val temp = list.element[mSelectedPosition]
                activity.findViewById<TextView>(R.id.tv_delivery_template).text = temp
                activity.isSelectDelivery = true
                // The row position becomes the template id: confirming the third row stores 2.
                activity.goodsInfoBean.delivery_template_id = mSelectedPosition
                activity.chooseDialog?.dismiss()
            }
        }
    }

}
