/*
 * Shows the details of one united equity card reached through the invitation flow, with a type
 * flag that switches between two sets of actions. The companion starter puts the card id and type
 * into the Intent, and initView reads them back. The presenter request runs on create, on
 * pull-to-refresh and when EventBus delivers code 1022. onGetInterestConfiguration caches the
 * result in mInterestConfigurationBean, and every action button checks that cache before it
 * navigates. Toggling the card status goes through showTips, the presenter and
 * onInvalidInterestCard, which writes the new status into the cached bean and redraws it.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract.InvitedUnitedDetailContract
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.presenter.InvitedUnitedDetailPresenter
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.united.UnitedBasicSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.QRCodeEquityCardActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.invite.InviteStoreActivity
import com.fenvitia.BeanLifeShop.view.goodsdesc.NewEditGoodsMsgActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe: 邀约卡 联合权益卡详情页面
 */
class InvitedUnitedDetailActivity : BaseActivity(), InvitedUnitedDetailContract.View, View.OnClickListener {


    /**
     * Extra keys shared by the starter and initView. Their setters are private, so outside code
     * can read them but cannot reassign them.
     */
    companion object {
        var CARD_ID = "card_id"
            private set
        var CARD_TYPE = "card_type"
            private set


        /**
         * @param context 上下文
         * @param card_id     卡id
         * @param type   类型
         */
        fun startInvitedUnitedDetailActivity(
            context: Context, card_id: String, type: Int
        ) {
            // Only a Context is needed here, so any activity or other context can open the screen
            // without handing over its own state.
            val intent = Intent(context, InvitedUnitedDetailActivity::class.java)
            intent.putExtra(CARD_ID, card_id)
            intent.putExtra(CARD_TYPE, type)
            context.startActivity(intent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invited_united_detail)
        // The presenter instance is not stored here. mPresenter is assigned only in setPresenter,
        // and the safe calls on it skip a request if that has not happened before initView runs.
        InvitedUnitedDetailPresenter(DataSourceImp.getInstance(), this@InvitedUnitedDetailActivity)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.text = "权益卡详情"
        val imageView = findViewById<ImageView>(R.id.iv_back)
        imageView.clickListener(this)
    }


    /**
     * Runs on the main thread because it touches views. The subscription is requested by
     * isRegisterEventBus returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {

        when (event.code) {

            1022 -> {

                // autoRefresh fires the refresh listener set in initView, which reloads the
                // configuration. Any other event code is ignored.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()


            }
        }
    }


    private fun initView() {

        mCardId = intent.getStringExtra(CARD_ID)

        // Defaults to 1 when the extra is missing, so the type-1 layout is used.
        mType = intent.getIntExtra(CARD_TYPE, 1)

        // The four "1" arguments are passed unchanged. The refresh listener repeats the exact same
        // call, so the first load and every refresh fetch the same data.
        mPresenter?.reqUnitedInterestConfiguration(mCardId, "1", "1", "1", "1")

        // Every clickable view registered here routes to onClick, which dispatches by view id.
        findViewById<LinearLayout>(R.id.ll_tips).clickListener(this@InvitedUnitedDetailActivity)
        findViewById<LinearLayout>(R.id.ll_associated_equity_card).clickListener(this)

        findViewById<TextView>(R.id.tv_edit_basic_set).clickListener(this)

        findViewById<TextView>(R.id.tv_merchant_management).clickListener(this)
        findViewById<TextView>(R.id.tv_leaflet).clickListener(this)


        findViewById<TextView>(R.id.tv_leaflet_decoration).clickListener(this)


        findViewById<TextView>(R.id.tv_benefit_preview).clickListener(this)


        findViewById<TextView>(R.id.tv_status).clickListener(this)



        // Type 1 shows the association row and the leaflet. It hides the tips, basic-set editing,
        // merchant management and the status toggle. Type 2 reverses each of these, and both types
        // show benefit preview. Any other type keeps the layout's own visibilities.
        if (mType == 1) {
            findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            findViewById<TextView>(R.id.tv_edit_basic_set).visibility = View.GONE
            findViewById<TextView>(R.id.tv_merchant_management).visibility = View.GONE
            findViewById<View>(R.id.v_merchant_management).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_associated_equity_card).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tv_leaflet).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_leaflet_decoration).visibility = View.GONE
            findViewById<TextView>(R.id.tv_benefit_preview).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_status).visibility = View.GONE
        } else if (mType == 2) {
            findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_edit_basic_set).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_merchant_management).visibility = View.VISIBLE
            findViewById<View>(R.id.v_merchant_management).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_associated_equity_card).visibility =
                View.GONE
            findViewById<TextView>(R.id.tv_leaflet).visibility = View.GONE
            findViewById<TextView>(R.id.tv_leaflet_decoration).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_benefit_preview).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
        }


        // The refresh spinner is ended by onGetInterestConfiguration or onError, which both call
        // finishRefresh.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.apply {
            setOnRefreshListener {
                mPresenter?.reqUnitedInterestConfiguration(mCardId, "1", "1", "1", "1")
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id!!) {

            R.id.iv_back -> {
                onBackPressed()
            }

            R.id.ll_associated_equity_card -> {
                // Does nothing until a configuration has loaded, so taps before the first response
                // are dropped.
                mInterestConfigurationBean?.let { bean ->

                    // 已关联的卡带上其id，否则按未关联打开
                    if (bean.basic_info!!.self_bind_card_info != null && bean.basic_info!!.self_bind_card_info!!.id != null) {

                        // In the linked case the flag is false and the bound card's id is passed
                        // along.
                        bean.basic_info!!.self_bind_card_info?.let { info ->
                            AssociatedEdActivity.startAssociatedEdActivity(
                                this,
                                1,
                                bean.self_invite_log?.id?.toInt() ?: 0,
                                false,
                                info.id
                            )
                        }

                    } else {

                        // In the unlinked case the flag is true and the id is empty. In both
                        // branches the invite log id is converted to Int and falls back to 0 when
                        // it is missing.
                        AssociatedEdActivity.startAssociatedEdActivity(
                            this,
                            1,
                            bean.self_invite_log?.id?.toInt() ?: 0,
                            true,
                            ""
                        )

                    }


                }
            }

            // Hiding is not remembered, so initView makes the tips visible again the next time a
            // type-2 page opens.
            R.id.ll_tips -> {
                //隐藏tips
                findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            }

            // Hands the cached interest_list to the preview together with the card id.
            R.id.tv_benefit_preview -> {
                mInterestConfigurationBean?.let { bean ->
                    BenefitPreviewActivity.startBenefitPreviewActivity(
                        this,
                        bean.interest_list,
                        mCardId
                    )

                }
            }

            // Like the other navigation branches, this one only checks that a configuration
            // exists. The target screen gets the card id rather than the bean.
            R.id.tv_edit_basic_set -> {
                if (mInterestConfigurationBean != null) {
                    UnitedBasicSetActivity.startUnitedBasicSetActivity(this, mCardId, false)

                }
            }

            R.id.tv_leaflet -> {
                if (mInterestConfigurationBean != null) {
                    // Falls back to an empty description when the bean has none.
                    LeafletWebViewActivity.startLeafletWebViewActivity(
                        this,
                        mInterestConfigurationBean?.description?.description ?: ""
                    )

                }
            }

            R.id.tv_leaflet_decoration -> {
                if (mInterestConfigurationBean != null) {
                    //商品编辑
                    NewEditGoodsMsgActivity.startNewEditGoodsMsgActivity(
                        this,
                        "",
                        2,
                        mCardId
                    )

                }
            }

            // Passes basic_info.id, which may be null if basic_info is absent.
            R.id.tv_merchant_management -> {
                if (mInterestConfigurationBean != null) {
                    InviteStoreActivity.startInviteStoreActivity(
                        this,
                        false,
                        null,
                        mInterestConfigurationBean?.basic_info?.id
                    )

                }
            }

            // A tap uses the cached status, which onInvalidInterestCard keeps current after each
            // toggle.
            R.id.tv_status -> {
                if (mInterestConfigurationBean != null) {

                    mInterestConfigurationBean?.basic_info?.let {
                        showTips(it.status)

                    }

                }
            }

        }

    }

    /**
     * 联合权益卡详情返回
     */
    override fun onGetInterestConfiguration(it: UnitedInterestConfigurationBean?) {

        // Stops the spinner before anything else, so it ends even when the result is null.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()

        // The result is cached even when null, which disables every action that checks the cache
        // until the next non-null load.
        mInterestConfigurationBean = it

        // On a null result the scroll view keeps whatever visibility it already had.
        if (it != null) {

            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE


            // The card image is loaded here and again by loadStatus, which decides by status
            // whether the background is shown.
            GlideLoadUtils.loadImg(
                this,
                findViewById<QMUIRadiusImageView>(R.id.iv_card),
                mInterestConfigurationBean?.basic_info?.background_info
            )




            mInterestConfigurationBean?.basic_info?.let {

                loadStatus(it.status, it.background_info)

                findViewById<TextView>(R.id.tv_valid_date).text = it.valid_content_message

                // Price and return money are filled only when rule_content exists. Otherwise the
                // previous texts stay.
                it.rule_content?.let { info ->
                    findViewById<TextView>(R.id.tv_card_price).text =
                        "卡片售价：¥${info.pay_rule.price}"
                    findViewById<TextView>(R.id.tv_return_money).text =
                        "消费权益金：${it.return_money}"

                }

                findViewById<TextView>(R.id.tv_card_name).text = it.card_name

            }

            // Only type 1 shows the association row, so the label is set only there. A bind-card
            // entry without an id counts as unlinked, matching the check in onClick. For example,
            // self_bind_card_info present with id null gives 未关联.
            if (mType == 1) {

                if (it.basic_info!!.self_bind_card_info == null) {
                    findViewById<TextView>(R.id.tv_associated).text = "未关联"
                } else {
                    if (it.basic_info!!.self_bind_card_info!!.id == null) {
                        findViewById<TextView>(R.id.tv_associated).text = "未关联"
                    } else {
                        findViewById<TextView>(R.id.tv_associated).text = "已关联"

                    }
                }


            }

        }

    }

    override fun onError(code: Int) {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()

        // Any other code only stops the refresh. For 2000, the QR-code card screen is closed and
        // event 1021 is posted before this screen finishes. onInvalidInterestCard posts the same
        // event after a status change.
        if (code == 2000) {
            ToastUtils.showShort("该卡已被删除")
            ActivityUtils.finishActivity(QRCodeEquityCardActivity::class.java)
            EventBusUtils.post(EventMessage(1021, ""))
            finish()

        }

    }


    /**
     * The last configuration delivered by the presenter. It is null until the first load and after
     * any null result.
     */
    private var mInterestConfigurationBean: UnitedInterestConfigurationBean? = null

    private var mPresenter: InvitedUnitedDetailContract.Presenter? = null

    //卡id
    private var mCardId = ""

    //类型
    private var mType = 1


    /**
     * Status "1" asks for confirmation before sending the request, and any other status sends it
     * at once. Both paths pass the current status to reqInvalidInterestCard, and the new status
     * text comes back through onInvalidInterestCard.
     */
    private fun showTips(status: String) {
        if (status == "1") {
            TipsDialogUtil.getInstance()!!.onCreateDialog(
                this,
                "确认禁用权益卡？",
                "禁用后，已发放的卡片将失效",
                "禁 用",
                "取 消"
            )

            // The listener is registered on the same singleton instance that created the dialog,
            // after the dialog exists.
            TipsDialogUtil.getInstance()!!.setMTipsListener(object :
                TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    //禁用
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    // Checked again on confirm because the cache may have been replaced by a
                    // refresh while the dialog was open.
                    if (mInterestConfigurationBean != null) {

                        mPresenter?.reqInvalidInterestCard(mCardId, status)
                    }
                }

            })

        } else {
            if (mInterestConfigurationBean != null) {

                mPresenter?.reqInvalidInterestCard(mCardId, status)
            }
        }

    }


    /**
     * Status "1" sets the button to 禁 用, hides the disabled overlay and loads the real background.
     * Any other value, null included, shows 启 用 and the overlay with the disable drawable, and
     * loads the card image without background_info.
     */
    private fun loadStatus(status: String?, background_info: String?) {

        findViewById<TextView>(R.id.tv_status).text =
            if (status == "1") "禁 用" else "启 用"

        findViewById<ImageView>(R.id.iv_forbidden).visibility =
            if (status == "1") View.GONE else View.VISIBLE

        if (status != "1") {

            findViewById<ImageView>(R.id.iv_forbidden)
                .setImageResource(R.drawable.ic_equity_card_disable_bg)

        }

        if (status == "1") {

            GlideLoadUtils.loadEquityCardImg(
                this,
                findViewById<QMUIRadiusImageView>(R.id.iv_card),
                background_info
            )

        } else {
            GlideLoadUtils.loadEquityCardImg(
                this,
                findViewById<QMUIRadiusImageView>(R.id.iv_card),
                ""
            )

        }
    }


    override fun setPresenter(presenter: InvitedUnitedDetailContract.Presenter?) {
        mPresenter = presenter
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Posts event 1021 first, then writes statusText into the cached basic_info. Later showTips
     * calls therefore send the new status, and loadStatus redraws the button, overlay and image.
     */
    override fun onInvalidInterestCard(statusText: String) {

        EventBusUtils.post(EventMessage(1021, ""))

        mInterestConfigurationBean?.basic_info?.let {

            it.status = statusText

            loadStatus(it.status, it.background_info)

        }


    }


}
