/*
 * Handles a tap in one of the verification form's option lists and binds the confirm button so
 * that it writes the chosen option into the form. The tapped row's check icon is shown and the
 * previously checked icon, kept in the shared preIconCheck holder, is hidden, so one holder must
 * be shared across all taps of a list. Nothing reaches the activity until confirm is pressed. Then
 * type picks the form section: applyBean fields are set, labels and hints are rewritten, dependent
 * rows are shown or hidden, and chooseDialog is dismissed.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean

import kotlin.jvm.internal.Ref

/**
 * type selects which list is being answered (1 to 5); bean must be non-null for types 2 and 3,
 * whose row index maps straight into bean.list.
 */
class ChooseItemListener<T>(private val activity: ApplyVerifyActivity,
                            private val preIconCheck: Ref.ObjectRef<View?>,
                            private val btConfirm: Ref.ObjectRef<Button>,
                            private val type: Int,
                            private val bean: CategoryListBean?) :
  RecyclerBaseAdapter.OnItemClickListener<String> {

  override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, view: View, t: String?) {
    // A null item is ignored, so no icon changes and confirm keeps its earlier binding.
    t ?: return
    val view_icon = view.findViewById<ImageView>(R.id.icon_choosed)
    view_icon.visibility = View.VISIBLE
    preIconCheck.element?.visibility = View.GONE
    preIconCheck.element = view_icon
    // Confirm is rebound on every tap and captures this tap's position, so pressing it applies the
    // row tapped most recently.
    btConfirm.element.clickListener {
      when (type) {
        1 -> { // 店铺类型
          // Row 0 means a personal shop (applyBean.type 1); any other row, e.g. position 1, means
          // an enterprise shop with type 2.
          if (position == 0) {
            activity.findViewById<TextView>(R.id.tv_choose1).text = "个人店铺"
            activity.applyBean.type = 1
            // Personal shops hide the address, service seller code and 38/39 rows, and the person
            // fields are labelled as the applicant.
            activity.findViewById<TextView>(R.id.tv_text6).visibility = View.GONE
            activity.findViewById<EditText>(R.id.et_address).visibility = View.GONE
            activity.findViewById<View>(R.id.et_address_divider).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_title_service_seller_code).visibility = View.GONE
            activity.findViewById<EditText>(R.id.tv_service_seller_code).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_text31).text = "申请人"
            activity.findViewById<EditText>(R.id.et_text31).hint = "申请人姓名"
            activity.findViewById<EditText>(R.id.et_text34).hint = "申请人身份证号"
            activity.findViewById<TextView>(R.id.tv_text38).visibility = View.GONE
            activity.findViewById<EditText>(R.id.et_text38).visibility = View.GONE
            activity.findViewById<View>(R.id.view_divider38).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_text39).visibility = View.GONE
            activity.findViewById<EditText>(R.id.et_text39).visibility = View.GONE
            activity.findViewById<View>(R.id.view_divider39).visibility = View.GONE
          } else {
            activity.findViewById<TextView>(R.id.tv_choose1).text = "企业店铺"
            activity.applyBean.type = 2
            // The enterprise branch restores every row the personal branch hides and relabels the
            // person fields as legal representative, so switching back and forth leaves no stale
            // rows.
            activity.findViewById<TextView>(R.id.tv_text6).visibility = View.VISIBLE
            activity.findViewById<EditText>(R.id.et_address).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.et_address_divider).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_title_service_seller_code).visibility = View.VISIBLE
            activity.findViewById<EditText>(R.id.tv_service_seller_code).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_text31).text = "法定代表人"
            activity.findViewById<EditText>(R.id.et_text31).hint = "法定代表人姓名"
            activity.findViewById<EditText>(R.id.et_text34).hint = "法定代表人身份证号"
            activity.findViewById<TextView>(R.id.tv_text38).visibility = View.VISIBLE
            activity.findViewById<EditText>(R.id.et_text38).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.view_divider38).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_text39).visibility = View.VISIBLE
            activity.findViewById<EditText>(R.id.et_text39).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.view_divider39).visibility = View.VISIBLE
          }
        }
        2 -> { // 经营类目
          // The row index goes directly into bean.list, so the dialog's rows must be in the same
          // order as bean.list; the category id is stored and its name is displayed.
          val categoryBean = bean!!.list[position]
          activity.applyBean.business_category = categoryBean.id
          activity.findViewById<TextView>(R.id.tv_choose2).text = categoryBean.category_name
        }
        3 -> { // 主营产品
          val categoryBean = bean!!.list[position]
          activity.applyBean.category = categoryBean.id
          activity.findViewById<TextView>(R.id.tv_choose3).text = categoryBean.category_name
        }
        4 -> {
          if (position == 0) {
            activity.findViewById<TextView>(R.id.tv_choose23).text = "长期有效"
            // The first row stores trade_time as "0" and hides the tv_choose24 row; the other row
            // stores an empty string and shows that row again.
            activity.applyBean.trade_time = "0"
            activity.findViewById<TextView>(R.id.tv_text24).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_choose24).visibility = View.GONE
            activity.findViewById<View>(R.id.view_divider24).visibility = View.GONE
          } else {
            activity.findViewById<TextView>(R.id.tv_choose23).text = "固定期限有效"
            activity.applyBean.trade_time = ""
            activity.findViewById<TextView>(R.id.tv_text24).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_choose24).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.view_divider24).visibility = View.VISIBLE
          }
        }
        5 -> {
          if (position == 0) {
            activity.findViewById<TextView>(R.id.tv_choose_1).text = "长期有效"
            // Follows the same pattern as type 4, for valid_time and the tv_choose35 row.
            activity.applyBean.valid_time = "0"
            activity.findViewById<TextView>(R.id.tv_choose35).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_text35).visibility = View.GONE
            activity.findViewById<View>(R.id.view_divider_1).visibility = View.GONE
          } else {
            activity.findViewById<TextView>(R.id.tv_choose_1).text = "固定期限有效"
            activity.applyBean.valid_time = ""
            activity.findViewById<TextView>(R.id.tv_choose35).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_text35).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.view_divider_1).visibility = View.VISIBLE
          }
        }
      }
      // Runs for every type, including values outside 1 to 5, which only close the dialog.
      activity.chooseDialog?.dismiss()
    }
  }
}
