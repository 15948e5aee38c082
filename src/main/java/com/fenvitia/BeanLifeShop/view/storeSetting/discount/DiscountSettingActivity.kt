/*
 * Edits a store's discount and rebate settings: onCreate loads the current config through the
 * presenter, onGetDiscountRebateConfig fills the screen and records both the working values and
 * their initial copies, popups and delete icons change the working values, and the save button
 * sends them only if anything differs from the initial copies. The discount is held as an integer
 * in tenths, with 100 meaning no discount. The rebate is an integer percent, with 0 meaning no
 * rebate.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.discount

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.SetDiscountPopupView
import com.fenvitia.BeanLifeShop.base.view.pop.SetProfitPopupView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.DiscountRebateConfigBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class DiscountSettingActivity : BaseActivity(), DiscountSettingContract.View {

    private var mPresenter: DiscountSettingContract.Presenter? = null
    /**
     * Discount in tenths: 85 is shown as 8.5, and 100 marks "no discount", which is also what lets
     * the add row open the popup.
     */
    private var mDiscount = 100
    private var mRebate = 0
    private var mStatus = "0"
    /**
     * Initial copies from the loaded config; the save button compares the working values against
     * them to decide whether a request is needed.
     */
    private var mInitDiscount = 0
    private var mInitRebate = 0
    private var mInitStatus = "0"
    private var icAdd: Drawable? = null
    private var discountPop: BasePopupView? = null
    private var profitPop: BasePopupView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount_setting)
        // The presenter is not kept here; mPresenter is filled only through setPresenter, and
        // every call on it is null-safe.
        DiscountSettingPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        // initView runs before initData so icAdd is loaded before the config callback, which draws
        // icAdd on unset values.
        initView()
        initData()
    }


    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title)?.text = "折扣返利设置"
        findViewById<ImageView>(R.id.iv_back)?.clickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.bt_right)?.text = "保存"
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bt_right)?.clickListener {
            // Status is read from the checkbox only at save time, so toggling the checkbox alone
            // does not change mStatus until the button is pressed.
            mStatus = if (findViewById<CheckBox>(R.id.ck_type).isChecked) "1" else "0"
            // If nothing changed, the screen reports success and closes without any request;
            // otherwise closing waits for onStoreDiscountRebateSite.
            if (mRebate == mInitRebate
                && mDiscount == mInitDiscount
                && mStatus == mInitStatus
            ) {
                ToastUtils.showShort("保存成功")
                onBackPressed()
            } else {
                mPresenter?.reqStoreDiscountRebateSite(
                    DataHelpUtil.getInstance().storeId,
                    mStatus,
                    mDiscount.toString(),
                    mRebate.toString()
                )
            }
        }
    }

    private fun initData() {
        mPresenter?.reqGetDiscountRebateConfig(
            DataHelpUtil.getInstance().storeId
        )
    }

    private fun initView() {
        icAdd = ContextCompat.getDrawable(this, R.drawable.ic_add)
        findViewById<CheckBox>(R.id.ck_type)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<LinearLayout>(R.id.ll_add_discount_profit).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_add_discount_profit).visibility = View.GONE
            }
        }
        findViewById<LinearLayout>(R.id.ll_add_discount)?.clickListener {
            // The popup opens only while no discount is set, so an existing value has to be
            // cleared with the delete icon first.
            if (mDiscount == 100) {
                showDiscountPop()
            }
        }
        findViewById<LinearLayout>(R.id.ll_add_profit)?.clickListener {
            if (mRebate == 0) {
                showProfitPop()
            }
        }

        findViewById<ImageView>(R.id.icon_delete_discount)?.clickListener {
            findViewById<ImageView>(R.id.icon_delete_discount)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_value_discount)?.text = "添加"
            findViewById<TextView>(R.id.tv_value_discount).setCompoundDrawablesWithIntrinsicBounds(
                icAdd,
                null,
                null,
                null
            )
            // Resetting to 100 marks the discount as unset, which makes the add row clickable
            // again.
            mDiscount = 100
        }

        findViewById<ImageView>(R.id.icon_delete_profit)?.clickListener {
            findViewById<ImageView>(R.id.icon_delete_profit)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_value_profit)?.text = "添加"
            findViewById<TextView>(R.id.tv_value_profit).setCompoundDrawablesWithIntrinsicBounds(
                icAdd,
                null,
                null,
                null
            )
            // 0 marks the rebate as unset, which makes the add row clickable again.
            mRebate = 0
        }
    }

    override fun onGetDiscountRebateConfig(it: DiscountRebateConfigBean?) {
        it?.value?.let { value ->
            findViewById<CheckBox>(R.id.ck_type).isChecked = value.status != "0"
            findViewById<LinearLayout>(R.id.ll_add_discount_profit).visibility =
                if (value.status == "1") View.VISIBLE else View.GONE
            mStatus = it.value.status
            mInitStatus = it.value.status
            // Only 10..99 counts as a set discount; for example 85 is shown as 85 / 10.0 = 8.5.
            // Anything else is treated as unset and reset to 100.
            if (it.value.discount >= 10 && it.value.discount <= 99) {
                mDiscount = it.value.discount
                mInitDiscount = it.value.discount
                findViewById<TextView>(R.id.tv_value_discount).text = "${mDiscount / 10.0f}" + "折"
                findViewById<TextView>(R.id.tv_value_discount).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                findViewById<ImageView>(R.id.icon_delete_discount).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_value_discount).text = "添加"
                findViewById<TextView>(R.id.tv_value_discount).setCompoundDrawablesWithIntrinsicBounds(
                    icAdd,
                    null,
                    null,
                    null
                )
                findViewById<ImageView>(R.id.icon_delete_discount).visibility = View.GONE
                mDiscount = 100
                mInitDiscount = 100
            }
            // Only 1..80 counts as a set rebate; for example 15 is shown as "15%". Anything else
            // is treated as unset and reset to 0.
            if (it.value.rebate >= 1 && it.value.rebate <= 80) {
                mRebate = it.value.rebate
                mInitRebate = it.value.rebate
                findViewById<TextView>(R.id.tv_value_profit).text = mRebate.toString() + "%"
                findViewById<TextView>(R.id.tv_value_profit).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                findViewById<ImageView>(R.id.icon_delete_profit).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_value_profit).text = "添加"
                findViewById<TextView>(R.id.tv_value_profit).setCompoundDrawablesWithIntrinsicBounds(
                    icAdd,
                    null,
                    null,
                    null
                )
                findViewById<ImageView>(R.id.icon_delete_profit).visibility = View.GONE
                mRebate = 0
            }
        }
    }

    /**
     * Called after a save request succeeds; the payload is not read.
     */
    override fun onStoreDiscountRebateSite(it: Any?) {
        ToastUtils.showShort("保存成功")
        onBackPressed()
    }

    override fun showLoading(isShow: Boolean) {
    }

    private fun showProfitPop() {
        profitPop = XPopup.Builder(this)
            .autoOpenSoftInput(true)
            .asCustom(SetProfitPopupView(this)
                .setOnConfirmListener { value ->
                    if (value.toDouble() > 80) {
                        ToastUtils.showShort("返利超过80%，请重新输入")
                        return@setOnConfirmListener
                    }
                    findViewById<ImageView>(R.id.icon_delete_profit)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_value_profit)?.text = "$value%"
                    findViewById<TextView>(R.id.tv_value_profit).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    // The rebate is stored as a whole percent, so "15" becomes 15.
                    mRebate = value.toInt()
                    profitPop?.dismiss()
                }).show()
    }

    private fun showDiscountPop() {
        discountPop = XPopup.Builder(this)
            .autoOpenSoftInput(true)
            .asCustom(SetDiscountPopupView(this)
                .setOnConfirmListener { value ->
                    if (value.toDouble() >= 10) {
                        ToastUtils.showShort("折扣设置不正确，请准确输入")
                        return@setOnConfirmListener
                    }
                    if (value.toDouble() < 1) {
                        ToastUtils.showShort("折扣不能低于1折，请重新输入")
                        return@setOnConfirmListener
                    }
                    findViewById<ImageView>(R.id.icon_delete_discount)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_value_discount)?.text = "${value}折"
                    findViewById<TextView>(R.id.tv_value_discount).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    // The value is scaled to tenths and truncated: "8.5" becomes 85, "1" becomes
                    // 10, and "9.99" becomes 99.
                    mDiscount = value.toDouble().times(10).toInt()
                    discountPop?.dismiss()
                }).show()
    }

    override fun setPresenter(presenter: DiscountSettingContract.Presenter?) {
        mPresenter = presenter
    }

}
