/*
 * Lets a store owner switch goods price changes on or off and set how far a price may move, either
 * as an amount or as a percentage. The screen asks the presenter for the saved config, and
 * onGetGoodsPriceConfig fills the fields, the checkbox and the type label from it. The checkbox
 * and the type popup then change mStatus and by_type, which decide which inputs show, which get
 * checked and which get sent on save. oldStatus keeps the loaded on/off state, so saving with the
 * setting off both before and after skips the request.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.priceChange

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.SelectChangeTypeBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.GoodsChangeSettingBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.GoodsPriceConfigBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.android.synthetic.main.activity_price_change_setting.*

class PriceChangeSettingActivity : BaseActivity(), PriceChangeContract.View, View.OnClickListener {
    lateinit var goodsChangeSettingBean: GoodsChangeSettingBean
    // Set only through setPresenter. Every call goes through ?., so requests are silently skipped
    // while this is null.
    private var mPresenter: PriceChangeContract.Presenter? = null
    private var mStatus = 0 ///0 关闭 1开启
    // Holds the on/off state as loaded from the server, while mStatus follows the checkbox; the
    // save button compares the two.
    private var oldStatus = 0 ///0 关闭 1开启
    // 1 means by amount (et_plus/et_decrease), 2 means by ratio (et_plus_scale/et_decrease_scale);
    // it starts at 1 until the config or the popup sets it.
    private var by_type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the base class sees the status bar choice while it sets
        // up the window.
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_price_change_setting)
        // The presenter is not stored here; mPresenter is only filled if setPresenter gets called
        // with it.
        PriceChangePresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "商品改价设置"
        iv_back.clickListener {
            onBackPressed()
        }
        bt_right.visibility = View.VISIBLE
        bt_right.text = "保存"
        et_plus_scale.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Caps the increase ratio at 200. Typing "250" makes the text "200" and puts the
            // cursor after its three characters. The setText call fires this watcher again with
            // "200", which passes the check, so it stops there.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!s.isBlank()) {
                    if (s.toString().toInt() > 200) {
                        et_plus_scale.setText("200")
                        et_plus_scale.setSelection(3)
                    }
                }
            }
        })

        et_decrease_scale.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Same clamp for the decrease ratio, with a cap of 100.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!s.isBlank()) {
                    if (s.toString().toInt() > 100) {
                        et_decrease_scale.setText("100")
                        et_decrease_scale.setSelection(3)
                    }
                }
            }
        })

        bt_right.clickListener {
            // If the setting was off when loaded and is still off, there is nothing to save, so
            // the screen closes without a request.
            if (oldStatus == 0 && mStatus == 0) {
                ToastUtils.showShort("保存成功")
                onBackPressed()
                return@clickListener
            }

            // Only the pair of fields for the current by_type is checked. This also happens when
            // the user turns a setting off that was on before, because the request still sends the
            // limit values.
            when (by_type) {
                1 -> {
                    val plus = et_plus.text.toString()
                    val decrease = et_decrease.text.toString()
                    if (plus.isEmpty()) {
                        ToastUtils.showShort("请输入最多可加金额")
                        return@clickListener
                    }
                    if (decrease.isEmpty()) {
                        ToastUtils.showShort("请输入最多可减金额")
                        return@clickListener
                    }
                }
                2 -> {
                    val plus = et_plus_scale.text.toString()
                    val decrease = et_decrease_scale.text.toString()
                    if (plus.isEmpty()) {
                        ToastUtils.showShort("请输入最多可加比例")
                        return@clickListener
                    }
                    if (decrease.isEmpty()) {
                        ToastUtils.showShort("请输入最多可减比例")
                        return@clickListener
                    }
                }
            }

            // The arguments are store id, status, type, then max and min, taken from the field
            // pair that matches by_type. Any other type falls back to the amount fields.
            mPresenter?.reqStoreGoodsPriceSite(DataHelpUtil.getInstance().storeId,mStatus.toString(),by_type.toString(),
                    when(by_type){
                        1 -> et_plus.text.toString()
                        2 -> et_plus_scale.text.toString()
                        else -> et_plus.text.toString()

                    },
                    when(by_type){
                        1 -> et_decrease.text.toString()
                        2 -> et_decrease_scale.text.toString()
                        else -> et_decrease.text.toString()
                    })
        }

        ll_set_type.clickListener(this)

        // Checking shows the type row and only the input block for by_type; unchecking hides all
        // three and marks the setting off. by_type itself is kept either way.
        ck_type.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                ll_set_type.visibility = View.VISIBLE
                ll_by_amount.visibility = if (by_type == 1) View.VISIBLE else View.GONE
                ll_by_scale.visibility = if (by_type == 2) View.VISIBLE else View.GONE
                this.mStatus = 1
            }else{
                ll_set_type.visibility = View.GONE
                ll_by_amount.visibility = View.GONE
                ll_by_scale.visibility = View.GONE
                this.mStatus = 0
            }
        }
        // This is requested last, after every listener is attached, so setting ck_type in the
        // response runs the checkbox listener above whenever the state changes.
        mPresenter?.reqGetGoodsPriceConfig(DataHelpUtil.getInstance().storeId)
    }

    private fun initView() {

    }

    override fun showLoading(isShow: Boolean) {

    }

    // A missing value means nothing is configured, so everything loads as off. Otherwise the type
    // picks the field pair that type_max and type_min go into, and status decides whether the
    // section opens. For example, type "2", status "1" and type_max 150 fill et_plus_scale with
    // "150", show ll_by_scale and check the box.
    override fun onGetGoodsPriceConfig(it: GoodsPriceConfigBean?) {
        if (it?.value == null){
            oldStatus =0
            mStatus = 0
            ck_type.isChecked = false
        }else{
            // An empty type counts as amount mode, so toInt below gets a number.
            if (it.value.type.isEmpty()){
                it.value.type = "1"
            }
            this.by_type = it.value.type.toInt()
            ll_set_type.visibility = View.VISIBLE
            when(by_type){
                1 -> {
                    tv_by_type.text = "按金额"
                    et_plus.setText(it.value.type_max.toString())
                    et_decrease.setText(it.value.type_min.toString())
                }
                2 -> {
                    tv_by_type.text = "按比例"
                    et_plus_scale.setText(it.value.type_max.toString())
                    et_decrease_scale.setText(it.value.type_min.toString())
                }
                else -> tv_by_type.text = "按金额"
            }

            // Only the exact string "0" counts as off; any other status loads as on.
            if (it.value.status == "0"){
                oldStatus = 0
                mStatus = 0
                ll_set_type.visibility = View.GONE
                ll_by_amount.visibility = View.GONE
                ll_by_scale.visibility = View.GONE
                ck_type.isChecked = false
            }else{
                oldStatus = 1
                mStatus = 1
                ll_set_type.visibility = View.VISIBLE
                ll_by_amount.visibility = if (by_type == 1) View.VISIBLE else View.GONE
                ll_by_scale.visibility = if (by_type == 2) View.VISIBLE else View.GONE
                ck_type.isChecked = true
            }
        }

    }

    // Any response, whatever its content, is treated as a successful save and closes the screen.
    override fun onStoreGoodsPriceSite(it: Any?) {
        ToastUtils.showShort("保存成功")
        onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_set_type -> {
                (this).apply {
                    // The popup shadow color is set on XPopup itself, before the builder is made.
                    XPopup.setShadowBgColor(ContextCompat.getColor(this,R.color.shadowBg))
                    // Touching outside does not close the sheet, so a type must be picked in it
                    // for by_type to change.
                    XPopup.Builder(this).autoOpenSoftInput(false).enableDrag(false).moveUpToKeyboard(false).dismissOnTouchOutside(false).popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                            .setPopupCallback(object : SimpleCallback() {
                                override fun onShow() {
                                }

                                override fun onDismiss() {
                                }
                            })
                            .asCustom(
                                    SelectChangeTypeBottomPopup(this,by_type,object : SelectChangeTypeBottomPopup.OnItemClickListener{
                                        override fun onSelect(position: Int, item: GoodsChangeSettingBean?) {
                                            item?.let {
                                                // The item's code becomes the new mode. Only the
                                                // input blocks and the label change here, not
                                                // mStatus, so picking a type does not turn the
                                                // setting on.
                                                by_type = it.code
                                                when(by_type){
                                                    1 -> { //金额
                                                        ll_by_amount.visibility = View.VISIBLE
                                                        ll_by_scale.visibility = View.GONE
                                                    }
                                                    2 -> {//比例
                                                        ll_by_amount.visibility = View.GONE
                                                        ll_by_scale.visibility = View.VISIBLE
                                                    }
                                                }
                                                // The label comes from the picked item's name, so it
                                                // replaces the text set in onGetGoodsPriceConfig.
                                                tv_by_type.text = it.name
                                            }
                                        }
                                    })
                            ).show()
                }
            }
        }
    }

    override fun setPresenter(presenter: PriceChangeContract.Presenter?) {
        this.mPresenter = presenter
    }
}
