/*
 * Shows a centred dialog for editing a text description. It prefills the field with preContent and
 * keeps a live counter in the form "length/500". Confirm passes the field's current text to the
 * listener and closes the dialog; cancel only closes it.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.goods_desc_center_popup.view.*

@SuppressLint("ViewConstructor")
class GoodsDescCenterPopup(context: Context, private val preContent: String?,private val onConfirmListener: OnConfirmListener?) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.goods_desc_center_popup
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        edit_desc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty or null text shows "0/500"; otherwise the length is shown, so 12
                // characters display "12/500".
                if (s.isNullOrEmpty()) {
                    tv_nums.text = "0/500"
                } else {
                    tv_nums.text = "${s.length}/500"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // The watcher is attached before the prefill, so the counter already reflects preContent;
        // the cursor is then moved to the end of the text.
        preContent?.let {
            edit_desc.setText(it)
            edit_desc.setSelection(it.length)
        }

        tv_cancel.setOnClickListener { dismiss() }
        tv_confirm.clickListener {
            // The text is passed on as typed, including when it is empty.
            val editDesc = edit_desc.text.toString()
            onConfirmListener?.onConfirm(editDesc)
            dismiss()
        }
    }



    interface OnConfirmListener {
        fun onConfirm(content:String)
    }


}
