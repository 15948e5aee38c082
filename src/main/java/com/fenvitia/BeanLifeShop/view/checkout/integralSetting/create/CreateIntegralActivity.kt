/*
 * Shows a form where a store sets how many points a spend amount earns, either creating a new rate
 * or editing one passed in through the intent. The companion launcher packs the id, money and
 * score extras. onCreate builds the presenter, which hands itself back through setPresenter, then
 * initView fills the fields and wires the listeners. The save button is enabled only while both
 * fields hold text, and a click checks the score-to-money ratio before asking the presenter to
 * save. The presenter answers through onstoreIntegralSite, showLoading or showError.
 */
package com.fenvitia.BeanLifeShop.view.checkout.integralSetting.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import kotlinx.android.synthetic.main.customer_activity_create_integral.*

class CreateIntegralActivity : BaseActivity() ,CreateIntegralContract.View{
    // Set only through setPresenter, which the presenter calls from its own constructor, so it
    // stays null until onCreate builds one; clicks reach it through a safe call.
    private var mPresenter: CreateIntegralContract.Presenter? = null

    companion object {
        private const val DISCOUNT_ID = "integral_id"
        private const val MONEY = "money"
        private const val SCORE = "score"
        /**
         * Pass an empty money string to open the screen in create mode; a non-empty one switches
         * the title to edit and makes save send discount_id as the record id.
         */
        fun startCreateIntegralActivity(context: Context,discount_id:String,money:String,score:String) {
            val intent = Intent(context, CreateIntegralActivity::class.java)
            intent.putExtra(DISCOUNT_ID, discount_id)
            intent.putExtra(MONEY, money)
            intent.putExtra(SCORE, score)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_create_integral)
        // The instance is not kept here: its init block registers itself via setPresenter, which
        // fills mPresenter.
        CreateIntegralPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "新增积分倍率"
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.clickListener {
            onBackPressed()
        }

    }

    // These defaults are overwritten in initView from the intent extras.
    private var integral_id:String = "0"
    private var money:String = ""
    private var score:String ="0"
    private fun initView() {
        integral_id = intent.getStringExtra(DISCOUNT_ID)
        money = intent.getStringExtra(MONEY)
        score=intent.getStringExtra(SCORE)
        try {
            et_money.setText(money)
            et_score.setText(score)
            // Empty money marks a new rate, so the create title set in initTopBar stays.
            if (money.isNotEmpty()){
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                tvTitle.text = "编辑积分倍率"
            }
        }catch (e:Exception){
            et_money.setText("")
        }


        // Both watchers share one rule: clearing either field disables save, and typing in one
        // enables it only if the other also has text, through saveIntegralBtnEnable.
        et_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    tv_save_integral?.setButtonState(MainButton.State.STATE_NOT_ENABLE)
                } else {
                    saveIntegralBtnEnable()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })

        et_score.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    tv_save_integral?.setButtonState(MainButton.State.STATE_NOT_ENABLE)
                } else {
                    saveIntegralBtnEnable()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })


        tv_save_integral?.clickListener {
            // 消费金额不能为0
            if (et_money.text.toString().toFloat() ==0f){
                ToastUtils.showShort("消费金额不能为0")
                return@clickListener
            }
            // 积分倍率须大于0.1且不超过10
            if((et_score.text.toString().toFloat())/(et_money.text.toString().toFloat()) <= 0.1f){
                ToastUtils.showShort("积分倍率设置过低，请重新设置")
                return@clickListener
            }
            if((et_score.text.toString().toFloat())/(et_money.text.toString().toFloat()) > 10f){
                ToastUtils.showShort("积分倍率设置过高，请重新设置")
                return@clickListener
            }

            // The id argument follows the same empty-money test used for the title: an empty id
            // for a new rate, the passed integral_id when editing.
            mPresenter?.reqStoreIntegralSite(DataHelpUtil.getInstance().getStoreId(), et_money.text.toString(),et_score.text.toString(),
                    if (money.isEmpty()){
                        ""
                    }else {
                        integral_id
                    }
            )
        }
    }

    // Only ever enables the button; disabling is left to the watchers when a field becomes empty.
    private fun saveIntegralBtnEnable() {
        if (et_score.text.toString().isNotEmpty() && et_money.text.toString().isNotEmpty()) {
            tv_save_integral?.setButtonState(MainButton.State.STATE_ENABLE)
        }
    }

    // Called by the presenter after a successful save; dismissing the success dialog leaves the
    // screen.
    override fun onstoreIntegralSite() {
        showSuccessDialog("保存成功", object : BaseActivity.OnDismissListener {
            override fun onDismiss() {
                onBackPressed()
            }
        })
    }

    // Driven by the presenter around each request: shown before it starts, hidden on both success
    // and failure.
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog("保存中")
        } else {
            hideLoadingDialog()
        }
    }

    override fun showError() {
        showFailDialog("保存失败")
    }

    override fun setPresenter(presenter: CreateIntegralContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }
}
