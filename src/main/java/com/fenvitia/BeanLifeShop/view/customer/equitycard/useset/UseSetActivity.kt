/*
 * Screen for the last step of creating an equity card, or for editing an existing card's usage
 * notice; saving needs a non-blank notice and a checked agreement box. The launch extras pick the
 * mode. In add mode, the PostEquityCardBean from the intent gets the notice and is submitted. In
 * edit mode, the presenter fetches the current configuration, its notice fills the editor, and
 * saving rebuilds a full PostEquityCardBean from it. The save button stays disabled while a
 * request runs, until onConfigureInterestCard or the no-argument onError re-enables it; success
 * posts events 1021 and 1022 and closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.useset

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UpgradeGiftBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UpgradeItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.browser.BrowserActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.BasicSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.EquityCardDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.QRCodeEquityCardActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.privilegesset.PrivilegesSetActivity
import kotlinx.android.synthetic.main.activity_use_set.*

class UseSetActivity : BaseActivity(), UseSetContract.View, View.OnClickListener {
    // Only read in edit mode, where it identifies the card whose configuration is fetched.
    private var mCardId: String = ""
    // Defaults to true when the intent has no IS_ADD extra, so an unspecified launch is treated as
    // creating a card.
    private var mIsAdd: Boolean = true
    // Submitted only in add mode; if it is null, pressing save disables the button and sends
    // nothing.
    private var mPostEquityCardBean: PostEquityCardBean? = null
    // Set by onGetInterestConfiguration; saving in edit mode does nothing until it is non-null.
    private var mInterestConfigurationBean: InterestConfigurationBean? = null
    // Assigned only through setPresenter; every presenter call is null-safe, so a missing
    // presenter silently skips requests.
    private var mPresenter: UseSetContract.Presenter? = null

    companion object {
        val CARD_ID = "card_id"
        val POST_CARD_BEAN = "post_card"
        val CARD_INFO = "card_info"
        val IS_ADD = "is_add"

        fun startUseSetActivity(
            context: Context,
            cardId: String,
            isAdd: Boolean,
            postEquityCardBean: PostEquityCardBean? = null,
            interestConfigurationBean: InterestConfigurationBean? = null
        ) {
            // Only the card id, the mode and the post bean travel as extras.
            val intent = Intent(context, UseSetActivity::class.java)
            intent.putExtra(CARD_ID, cardId)
            intent.putExtra(IS_ADD, isAdd)
            intent.putExtra(POST_CARD_BEAN, postEquityCardBean)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_set)
        // The presenter is built before initTopBar, which may already need mPresenter to request
        // the configuration in edit mode.
        UseSetPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    override fun onError(code: Int) {
        when (code) {
            // Code 2000 means the card is gone: the toast reports it as deleted, the QR-code and
            // detail screens are closed, event 1021 is posted and this screen finishes.
            2000 -> {
                ToastUtils.showShort("该卡已被删除")
                ActivityUtils.finishActivity(QRCodeEquityCardActivity::class.java)
                ActivityUtils.finishActivity(EquityCardDetailActivity::class.java)
                EventBusUtils.post(EventMessage(1021, ""))
                finish()
            }
        }
    }

    override fun onGetInterestConfiguration(it: InterestConfigurationBean?) {
        mInterestConfigurationBean = it
        // A null result leaves the editor unchanged.
        mInterestConfigurationBean?.run {
            et_notice.setText(notice)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun initTopBar() {
        mCardId = intent.getStringExtra(CARD_ID)
        mIsAdd = intent.getBooleanExtra(IS_ADD, true)
        mPostEquityCardBean = intent.getParcelableExtra(PrivilegesSetActivity.POST_CARD_BEAN)

        // Editing an existing card starts with the agreement already accepted; a new card must
        // tick it.
        ck_agreement.isChecked = !mIsAdd

        tv_title.text = if (mIsAdd) "新建权益卡" else "使用设置"
        iv_back.clickListener(this)
        if (!mIsAdd) {
            // In add mode nothing is fetched, because the notice starts empty.
            mPresenter?.reqGetInterestConfiguration(mCardId)
        }
    }

    private fun initView() {
        tv_confirm.text = "保 存"
        ll_card_progress.visibility = if (mIsAdd) View.VISIBLE else View.GONE
        tv_confirm.clickListener(this)
        tv_link_agreement.clickListener(this)
        et_notice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(p0: Editable?) {
                // The tip is only hidden here, never shown; a blank notice shows it again only
                // when save is pressed.
                if (p0 != null && !p0.isBlank()) {
                    tv_tips.visibility = View.INVISIBLE
                }
                if (p0.isNullOrEmpty()) {
                    tv_nums.text = "0/600"
                } else {
                    // The counter counts raw characters, whitespace included, e.g. "ab " shows
                    // 3/600.
                    tv_nums.text = "${p0.length}/600"
                }
            }

        })
    }

    override fun onClick(v: View?) {
        // A null view throws here because of the !! operator.
        when (v?.id!!) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_link_agreement -> {
                val bundle = Bundle()
                bundle.putString("links", ConfigUtil.equityCardUrl)
                bundle.putString("title", "权益卡使用协议")
                bundle.putBoolean("show_title", true)
                startActivity(BrowserActivity::class.java, bundle)
            }
            R.id.tv_confirm -> {
                // The notice is trimmed before the blank check and before submission, so padding
                // spaces are never sent.
                val notice = et_notice.text.toString().trim()
                if (notice.isBlank()) {
                    tv_tips.visibility = View.VISIBLE
                    return
                }
                if (!ck_agreement.isChecked) {
                    ToastUtils.showShort("请阅读并同意使用协议")
                    return
                }
                if (mIsAdd) {
                    // Disabled before sending, to block repeated taps; the success and plain error
                    // callbacks re-enable it.
                    tv_confirm.isEnabled = false
                    mPostEquityCardBean?.run {
                        this.notice = notice
                        mPresenter?.reqConfigureInterestCard(this)
                    }
                } else {
                    mInterestConfigurationBean?.run {
                        tv_confirm.isEnabled = false
                        // The upgrade list is rebuilt into item, a copy() of interest_content, and
                        // not into interest_content itself.
                        var item = this.interest_content?.copy()
                        val interestCardList = ArrayList<UpgradeItemBean>()
                        // Coupon (5) and activity (6) gifts are reduced to the fields the server expects
                        item?.upgrade?.forEach {
                            if (it.type == 5) {
                                // Example: a type-5 entry with two value_array items yields two
                                // UpgradeGiftBean objects, each with goods_id taken from coupon_id
                                // and the same number.
                                val bean = it.copy()
                                val giftBean = ArrayList<UpgradeGiftBean>()
                                bean.value_array?.forEach { v ->
                                    giftBean.add(
                                        UpgradeGiftBean(
                                            goods_id = v.coupon_id,
                                            number = v.number
                                        )
                                    )
                                }
                                bean.value_array = giftBean
                                interestCardList.add(bean)
                            } else if (it.type == 6) {
                                // Type-6 gifts keep activity_id, number and type instead of the
                                // coupon id.
                                val bean = it.copy()
                                val giftBean = ArrayList<UpgradeGiftBean>()
                                bean.value_array?.forEach { v ->
                                    giftBean.add(
                                        UpgradeGiftBean(
                                            activity_id = v.activity_id, number = v.number, type = v.type
                                        )
                                    )
                                }
                                bean.value_array = giftBean
                                interestCardList.add(bean)
                            } else {
                                // Upgrade entries of any other type are passed on unchanged.
                                interestCardList.add(it)
                            }
                        }
                        item?.upgrade = interestCardList

                        // Null or blank name, background info and contact mobile become empty
                        // strings. The rule, validity, activation and interest sections are sent
                        // as Gson JSON strings, where a null section serializes to "null". The
                        // expiry is sent as its toString text.
                        val bean = PostEquityCardBean(
                            DataHelpUtil.getInstance().getStoreId(),
                            id,
                            if (card_name.isNullOrBlank()) "" else card_name,
                            background_type,
                            if (background_info.isNullOrBlank()) "" else background_info!!,
                            Gson().toJson(rule_content),
                            expired.toString(),
                            limit_number,
                            notice,
                            if (contact_mobile.isNullOrBlank()) "" else contact_mobile,
                            Gson().toJson(valid_content),
                            Gson().toJson(activation_content),
                            interest_content = Gson().toJson(item)
                        )
                        mPresenter?.reqConfigureInterestCard(bean)
                    }

                }
            }
        }
    }

    // In add mode, the earlier wizard screens BasicSetActivity and PrivilegesSetActivity are
    // closed as well, so the user does not return into a finished flow.
    override fun onConfigureInterestCard() {
        if (mIsAdd) {
            ToastUtils.showShort("新建成功")
            ActivityUtils.finishActivity(BasicSetActivity::class.java)
            ActivityUtils.finishActivity(PrivilegesSetActivity::class.java)
        } else {
            ToastUtils.showShort("编辑成功")
        }
        // Both events are posted in either mode, before this screen finishes.
        EventBusUtils.post(EventMessage(1021, ""))
        EventBusUtils.post(EventMessage(1022, ""))
        tv_confirm.isEnabled = true
        finish()
    }

    // Only re-enables saving; the screen stays open so the user can retry.
    override fun onError() {
        tv_confirm.isEnabled = true
    }

    override fun setPresenter(presenter: UseSetContract.Presenter?) {
        mPresenter = presenter
    }

}
