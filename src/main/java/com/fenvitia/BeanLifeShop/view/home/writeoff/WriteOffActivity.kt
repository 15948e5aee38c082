/*
 * Takes a code from the launching intent or the keyboard and routes it to the matching
 * verification request. On confirm, the text's prefix and length pick one of the presenter's
 * requests. The presenter answers through the View callbacks, which open a confirmation popup, a
 * settlement screen or the equity-card screen. The field `code` follows the edit text through a
 * TextWatcher and is what the popup's confirm sends. `type` comes from the intent and is passed on
 * only to the record screen.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.pop.WriteOffPopup
import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.CodeSourceBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyGiveawayCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionResponse
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.settle.freegift.FreeGoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.EquityCardWriteOffActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.record.WriteOffRecordActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.KeyboardUtils
import java.util.ArrayList

class WriteOffActivity : BaseActivity(), WriteOffContract.View {

    private var mPresenter: WriteOffContract.Presenter? = null
    private var code: String? = null
    /**
     * The promotion-code popup currently shown. It is kept so that a second result does not open
     * another popup, and so that it can be dismissed after a successful write-off.
     */
    private var showPop: BasePopupView? = null

    /**
     * Overwritten in initView from the intent. The record button passes it to
     * WriteOffRecordActivity.
     */
    private var type: String = "1"

    companion object {

        private const val DATA_CODE = "code"
        private const val DATA_TYPE = "type"
        /**
         * Values callers pass as writeOffType. The activity itself only forwards them to the
         * record screen.
         */
        const val DATA_TYPE_GROUP_GOODS = "2"
        const val DATA_TYPE_WRITE_OFF = "1"

        /**
         * Callers must pass a non-null writeOffType, because initView reads it back with !!. code
         * may be null; the field then starts empty with confirm disabled.
         */
        fun startWriteOffActivity(context: Context, code: String?, writeOffType: String) {
            val intent = Intent(context, WriteOffActivity::class.java)
            intent.putExtra(DATA_CODE, code)
            intent.putExtra(DATA_TYPE, writeOffType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_off)
        // The constructed presenter is not stored here. mPresenter is filled only by setPresenter,
        // and every call uses ?. so it is skipped until that happens.
        WriteOffPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()

    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "电子卡券核销"

        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bt_right).text = "核销记录"
        findViewById<TextView>(R.id.bt_right).clickListener {
            WriteOffRecordActivity.startWriteOffRecordActivity(this, type)
        }
    }

    private fun initView() {

        SoftKeyboardUtil.showSoftKeyboard(findViewById(R.id.et_write_off_code), this)

        val intent = intent
        code = intent.getStringExtra(DATA_CODE)
        type = intent.getStringExtra(DATA_TYPE)!!
        findViewById<EditText>(R.id.et_write_off_code).setText(code)
        // Confirm starts enabled only when a prefilled code exists. The watcher below keeps it in
        // step after that.
        findViewById<MainButton>(R.id.tv_confirm).isEnabled = !code.isNullOrEmpty()

        findViewById<EditText>(R.id.et_write_off_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keeps `code` equal to the field, so the popup's confirm in onVerifyPromotionCode
                // sends what is currently typed.
                code = String(s.toString().toCharArray())
                findViewById<MainButton>(R.id.tv_confirm).isEnabled = s.toString().length > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        findViewById<MainButton>(R.id.tv_confirm).clickListener {

            KeyboardUtils.hideSoftInput(findViewById(R.id.tv_confirm))
            val text = findViewById<EditText>(R.id.et_write_off_code).text

            // Branches are tried in order, so the prefix is checked before the length. Any text
            // starting with FG goes to the giveaway check whatever its length, while MCN or ICN
            // need exactly 19 characters and CIVC exactly 20. The interest-list types are 1 for
            // MCN, 2 for ICN and 5 for an 11-character numeric string, so 12345678901 gets type 5.
            // A 12-digit number falls through to the promotion-code check with the store id. Types
            // 3 and 4 come from onCodeSource.
            when {
                // The FG branch passes the text untrimmed, unlike the interest-list branches.
                text.startsWith("FG") -> {
                    // 赠送商品码
                    mPresenter?.reqVerifyGiveawayCode(findViewById<EditText>(R.id.et_write_off_code).text.toString())
                }
                text.startsWith("MCN") && text.length == 19 -> // 会员卡号
                    mPresenter?.getAvailableInterestList(text.toString().trim(), "1")
                text.startsWith("ICN") && text.length == 19 -> // 权益卡号
                    mPresenter?.getAvailableInterestList(text.toString().trim(), "2")
                text.startsWith("CIVC") && text.length == 20 -> // 权益兑换码
                    mPresenter?.getCodeSource(text.toString())
                text.length == 11 && StrUtils.isNumeric(text.toString()) -> // 会员手机号
                    mPresenter?.getAvailableInterestList(text.toString().trim(), "5")
                else -> mPresenter?.reqVerifyPromotionCode(DataHelpUtil.getInstance().getStoreId(), text.toString())
            }
        }
    }

    override fun onVerifyPromotionCode(bean: VerifyPromotionCodeBean) {
        // Sets the XPopup shadow colour globally, and does so even when the early return below is
        // taken.
        XPopup.setShadowBgColor(Color.parseColor("#4D000000"))
        // A result that arrives while the popup is still open is ignored, so repeated confirms
        // cannot stack popups.
        if (showPop?.isShow == true) return
        showPop = XPopup.Builder(this).moveUpToKeyboard(false).asCustom(WriteOffPopup(this)
                .setPopupContent(bean)
                .setListener(object : WriteOffPopup.OnConfirmListener {
                    override fun onConfirm(skuId: String, number: String) {
                        // Sends the tracked `code` field rather than reading the edit text again.
                        // skuId and number come from the choice made in the popup.
                        mPresenter?.reqFinishVerifyPromotionCode(DataHelpUtil.getInstance().getStoreId(), code!!, skuId, number)
                    }

                })).show()
    }

    override fun onFinishVerifyPromotionCode(response: VerifyPromotionResponse?) {
        // Navigation waits until the success dialog is dismissed. With a null response, the dialog
        // closes and the activity stays open. The record screen gets the response's type, not the
        // activity's own `type`.
        showSuccessDialog("核销成功", object : OnDismissListener {
            override fun onDismiss() {
                response?.let {
                    WriteOffRecordActivity.startWriteOffRecordActivity(this@WriteOffActivity, it.type)
                    finish()
                }
            }

        })
        // Closes the verification popup without waiting for the dialog.
        showPop?.dismiss()
    }

    override fun onVerifyGiveawayCode(it: VerifyGiveawayCodeBean?) {
        it?.let {
            // Nothing happens if the bean or its goods is null.
            it.goods?.let { goods ->

                val mData = ArrayList<CartItemBean>()
                // The single giveaway item is wrapped in a list, because the settlement screen is
                // started with a list of cart items.
                mData.add(goods)

                FreeGoodsSettlementActivity.startFreeGoodsSettlementActivity(
                        this, "0", mData, goods.num,
                        it.member, findViewById<EditText>(R.id.et_write_off_code).text.toString()
                )
                // Cleared only after the code text has been passed to the settlement screen.
                // Clearing also fires the watcher, which disables confirm.
                findViewById<EditText>(R.id.et_write_off_code).setText("")
            }

        }
    }

    override fun onCodeSource(it: CodeSourceBean?) {
        it?.let {
            // A CIVC code is routed by its reported source: interest_card becomes interest-list
            // type 4 and member_card becomes type 3. Any other source does nothing. The field is
            // read again here, so its current text is what gets sent.
            when (it.code_source) {
                "interest_card" -> mPresenter?.getAvailableInterestList(findViewById<EditText>(R.id.et_write_off_code).text.toString().trim(), "4")
                "member_card" -> mPresenter?.getAvailableInterestList(findViewById<EditText>(R.id.et_write_off_code).text.toString().trim(), "3")
                else -> {}
            }
        }
    }

    override fun onAvailableInterestList(it: AvailableInterestListBean?, mContent: String, mType: String) {
        it?.let {
            // Opens the equity-card screen only when the list bean is non-null, and passes on the
            // content and type it was given.
            EquityCardWriteOffActivity.startEquityCardWriteOffActivity(this, mContent, mType)
        }
    }

    override fun setPresenter(presenter: WriteOffContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }
}
