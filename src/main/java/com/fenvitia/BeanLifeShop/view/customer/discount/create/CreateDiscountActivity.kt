/*
 * Edits a discount stored in hundredths, shown as a fraction no greater than 1, and saves it
 * through the presenter. initView fills the field from the launch extras. A text watcher keeps the
 * field in range and copies each nonzero entry into discount. The save click checks the lower
 * bound before calling reqEditDiscount, and the presenter then drives the loading, success and
 * failure dialogs through the View callbacks.
 */
package com.fenvitia.BeanLifeShop.view.customer.discount.create

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp

class CreateDiscountActivity : BaseActivity(),CreateDiscountContract.View {

    private var mPresenter : CreateDiscountContract.Presenter? = null

    /**
     * Holds the last accepted input as typed, e.g. "0.85". It starts as the launcher's value
     * converted to a fraction and is replaced only by nonzero entries.
     */
    private var discount : String = ""
    private var discount_id : String = "0"

    companion object {
        private const val DISCOUNT_ID = "discount_id"
        private const val DISCOUNT = "discount"

        /**
         * Both extras are read back in initView, where discount is treated as hundredths, such as
         * "85" for 0.85.
         */
        fun startCreateDiscountActivity(context: Context, discount_id : String, discount : String) {

            val intent = Intent(context, CreateDiscountActivity::class.java).apply {
                putExtra(DISCOUNT_ID, discount_id)
                putExtra(DISCOUNT, discount)
            }

            context.startActivity(intent) }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_create_discount)
        // The presenter's init calls setPresenter, so mPresenter is set before initView wires the
        // save button.
        CreateDiscountPresenter(MemberDataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        val mTitle = findViewById<TextView>(R.id.tv_title)
        mTitle.text = "新增折扣类型"
        val back = findViewById<ImageView>(R.id.iv_back)
        back.clickListener {
            onBackPressed()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        discount_id = intent.getStringExtra(DISCOUNT_ID)
        discount = intent.getStringExtra(DISCOUNT)

        try {
            // A stored "85" shows as 0.85. An empty or unparsable discount throws here and the
            // catch clears the field, so the edit title is only set after a successful parse.
            discount = (discount.toDouble() / 100).toString()
            findViewById<EditText>(R.id.et_discount).setText(discount)
            if (discount.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_title).text = "编辑折扣类型"
            }
        }catch (e :Exception) {
            findViewById<EditText>(R.id.et_discount).setText("")
        }


        // Limits typing to two decimals and a value no greater than 1.0.
        val moneyInputFilter = MoneyInputFilter()
        moneyInputFilter.setDecimalLength(2)
        moneyInputFilter.setMaxValue(1.0)
        findViewById<EditText>(R.id.et_discount).filters = arrayOf<InputFilter>(moneyInputFilter)

        findViewById<EditText>(R.id.et_discount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //输入为空或为0时，保存按钮不可用
                if (s!!.isEmpty()) {
                    findViewById<MainButton>(R.id.tv_save_discount)?.isEnabled = false
                } else if(s.toString().toDouble() == 0.0 || s.toString() == "0.") {
                    findViewById<MainButton>(R.id.tv_save_discount)?.isEnabled = false
                } else {
                    // Only nonzero entries reach discount, so while the button is disabled
                    // discount still holds the last valid value.
                    discount = s.toString()
                    findViewById<MainButton>(R.id.tv_save_discount)?.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Since the maximum is 1, any decimal typed after a leading 1 is cut back to "1"
                // with the cursor after it.
                if(s.toString().startsWith("1.")){
                    findViewById<EditText>(R.id.et_discount).setText("1")
                    findViewById<EditText>(R.id.et_discount).setSelection(1)
                }
            }
        })


        findViewById<MainButton>(R.id.tv_save_discount)?.clickListener {

                // Values below 0.1, e.g. 0.05, are rejected with the toast's stated minimum.
                if (discount.toDouble() < 0.1) {
                    ToastUtils.showShort("折扣不能低于1折，请重新输入")
                    return@clickListener
                }

                // The fraction is sent in hundredths: 0.85 * 100 = 85.0 rounds to "85". Rounding
                // also absorbs floating error, such as 0.29 * 100 = 28.999999999999996 becoming
                // "29".
                mPresenter?.reqEditDiscount(
                    DataHelpUtil.getInstance().storeId,Math.round(discount.toDouble() * 100).toString(),
                    discount_id
                )
            }
    }

    override fun onEditDiscount() {
        // Called by the presenter after a successful save; dismissing the dialog leaves the
        // screen.
        showSuccessDialog("保存成功",object : OnDismissListener {
            override fun onDismiss() {
                onBackPressed()
            }
        })}

    override fun showLoading(isShow: Boolean) {
        if (isShow) showLoadingDialog("保存中")
        else hideLoadingDialog()
    }

    override fun showError() {
        showFailDialog("保存失败")
    }

    override fun setPresenter(presenter: CreateDiscountContract.Presenter?) {
        this.mPresenter = presenter
    }

}
