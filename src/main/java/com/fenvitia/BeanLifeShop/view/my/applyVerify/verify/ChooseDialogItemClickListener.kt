/*
 * Handles a tap on one option in the apply-verify choose dialog. It moves the check mark to the
 * tapped row and arms the confirm button. On confirm it writes the choice into the activity's
 * applyBean, updates the matching labels and field visibility, and dismisses the dialog. The type
 * value picks which setting is being chosen, 1 to 5 here, and position picks the option.
 * preIconCheck and btConfirm are Ref holders, so the last checked icon is kept between taps.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.verify

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean

import kotlin.jvm.internal.Ref

class ChooseDialogItemClickListener<T>(
    val activity: ApplyVerifyActivity1,
    val preIconCheck: Ref.ObjectRef<View>,
    val btConfirm: Ref.ObjectRef<TextView>,
    val type: Int,
    val bean: CategoryListBean?
) :
    RecyclerBaseAdapter.OnItemClickListener<String> {

    /**
     * s is the tapped item's text. A null item is ignored, which leaves both the check mark and
     * the confirm action as they were.
     */
    override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, view: View, s: String?) {
        if (s == null) return
        val icon = view.findViewById<ImageView>(R.id.iv_icon_check1)
        icon.visibility = View.VISIBLE
        // Hiding the previous icon before storing the new one keeps a single check mark visible.
        // If the holder is still empty, nothing is hidden.
        preIconCheck.element?.visibility = View.GONE
        preIconCheck.element = icon
        // The confirm action is rebuilt on each tap with that tap's position. Nothing is written
        // to applyBean until confirm is pressed.
        btConfirm.element.clickListener {
            when (type) {
                // Store type: position 0 means a personal store (type 1) and hides the address and
                // service seller code fields. Any other position sets type 2 and shows those
                // fields again.
                1 -> if (position == 0) {
                    //店铺类型
                    activity.findViewById<TextView>(R.id.tv_choose1).text = "个人店铺"
                    //个人
                    activity.applyBean.type = 1

                    activity.findViewById<TextView>(R.id.tv_text6).visibility = View.GONE
                    activity.findViewById<EditText>(R.id.et_address).visibility = View.GONE
                    activity.findViewById<View>(R.id.et_address_divider).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_title_service_seller_code).visibility = View.GONE
                    activity.findViewById<EditText>(R.id.tv_service_seller_code).visibility = View.GONE
                } else {
                    activity.findViewById<TextView>(R.id.tv_choose1).text = "企业店铺"
                    //企业
                    activity.applyBean.type = 2

                    activity.findViewById<TextView>(R.id.tv_text6).visibility = View.VISIBLE
                    activity.findViewById<EditText>(R.id.et_address).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.et_address_divider).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_title_service_seller_code).visibility = View.VISIBLE
                    activity.findViewById<EditText>(R.id.tv_service_seller_code).visibility = View.VISIBLE
                }
                2 -> {
                    // Types 2 and 3 need the CategoryListBean, and position indexes its list
                    // directly, so a null bean or a position past the end throws. This local bean
                    // shadows the constructor property.
                    val bean = bean!!.list[position]  //经营类目
                    activity.applyBean.business_category = bean.id
                    activity.findViewById<TextView>(R.id.tv_choose2).text = bean.category_name
                }
                3 -> {
                    val bean = bean!!.list[position] //主营类目 选项
                    activity.applyBean.category = bean.id
                    activity.findViewById<TextView>(R.id.tv_choose3).text = bean.category_name
                }
                // Position 0 stores trade_time as "0" and hides the date row. Any other position
                // clears trade_time to an empty string and shows ll_trade_time again.
                4 -> if (position == 0) {   //营业执照 有效日期
                    activity.findViewById<TextView>(R.id.tv_choose23).text = "长期有效"
                    activity.applyBean.trade_time = "0"
                    activity.findViewById<LinearLayout>(R.id.ll_trade_time).visibility = View.GONE
                    activity.findViewById<View>(R.id.view_divider24).visibility = View.GONE
                } else {
                    activity.findViewById<TextView>(R.id.tv_choose23).text = "固定期限有效"
                    activity.applyBean.trade_time = ""
                    activity.findViewById<LinearLayout>(R.id.ll_trade_time).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.view_divider24).visibility = View.VISIBLE
                }
                5 -> {  //法人有效日期 同营业执照
                    if (position == 0) {
                        activity.findViewById<TextView>(R.id.tv_choose_1).text = "长期有效"
                        activity.applyBean.valid_time = "0"
                        activity.findViewById<TextView>(R.id.tv_choose35).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.ll_choose35).visibility = View.GONE
                        activity.findViewById<View>(R.id.view_divider_1).visibility = View.GONE
                    } else {
                        activity.findViewById<TextView>(R.id.tv_choose_1).text = "固定期限有效"
                        activity.applyBean.valid_time = ""
                        activity.findViewById<TextView>(R.id.tv_choose35).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.ll_choose35).visibility = View.VISIBLE
                        activity.findViewById<View>(R.id.view_divider_1).visibility = View.VISIBLE
                    }
                }
                else -> {
                }
            }
            // This runs after every type, including unknown ones, so confirming closes the dialog
            // whenever chooseDialog is set.
            activity.chooseDialog?.dismiss()
        }
    }
}
