/*
 * Shows one equity card's details and lets the user enable or disable the card or open its edit
 * screens; the card id and type come from the launching intent. onCreate builds an
 * EquityCardDetailPresenter, which hands itself back through setPresenter, and initView then sends
 * the first detail request. The presenter answers on the main thread through
 * onGetInterestConfiguration, onInvalidInterestCard or onError. The loaded bean is kept in
 * mInterestConfigurationBean, and later actions read its status and collection_type.
 * Pull-to-refresh and event code 1022 both re-request the detail, while status changes and a
 * deleted card post event code 1021.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.detail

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
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.BasicSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.privilegesset.PrivilegesSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.useset.UseSetActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 权益卡详情
 */
class EquityCardDetailActivity : BaseActivity(), EquityCardDetailContract.View, View.OnClickListener {

    /**
     * 权益卡id
     */
    private var mCardId: String = ""

    /**
     * 卡类型
     */
    private var mType = 1

    /**
     * 权益卡详情信息
     */
    private var mInterestConfigurationBean: InterestConfigurationBean? = null

    /**
     * Set by setPresenter while the presenter is being constructed in onCreate; it is null before
     * that, so every call on it is null-safe.
     */
    private var mPresenter: EquityCardDetailContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        isWhiteStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_equity_card_detail)
        // The presenter's init calls setPresenter on this view, so this line must run before
        // initView, which sends the first request through mPresenter.
        EquityCardDetailPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()

    }

    /**
     * 初始化标题栏
     */
    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "权益卡详情"
        findViewById<ImageView>(R.id.iv_back).clickListener(this)
        findViewById<ImageView>(R.id.iv_close_tips).clickListener(this)
        findViewById<TextView>(R.id.tv_status).clickListener(this)
        findViewById<TextView>(R.id.tv_edit_basic_set).clickListener(this)
        findViewById<TextView>(R.id.tv_privileges_set).clickListener(this)
        findViewById<TextView>(R.id.tv_use_set).clickListener(this)
    }

    /**
     * Event code 1022 calls autoRefresh, which fires the refresh listener set in initView and so
     * re-requests the detail; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {
        when (event.code) {
            1022 -> {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
            }
            else -> {

            }
        }
    }


    override fun isRegisterEventBus(): Boolean = true

    /**
     * 初始化view
     */
    private fun initView() {
        mCardId = intent.getStringExtra(CARD_ID)
        // The type is 1 when the caller put no type extra.
        mType = intent.getIntExtra(CARD_TYPE,1)

        mPresenter?.reqGetInterestConfiguration(mCardId)

        // Each pull re-requests the same card; both the success callback and the error callback
        // call finishRefresh to stop the spinner.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener {
            mPresenter?.reqGetInterestConfiguration(mCardId)
        }

    }

    override fun onBackPressed() {
        // This applies only once a detail has loaded: if the card's status is "2", or the card is
        // type 3, the QRCodeEquityCardActivity is also finished before this screen closes.
        if (mInterestConfigurationBean != null && (mInterestConfigurationBean?.status == "2" || mType == 3)) {
            ActivityUtils.finishActivity(QRCodeEquityCardActivity::class.java)
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id!!) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_close_tips -> {
                findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            }
            R.id.tv_edit_basic_set -> {
                //编辑基础信息
                mInterestConfigurationBean?.let {
                    // Maps collection_type to the mode passed to the basic-set editor: 1 and 3
                    // open it with "1", and 2, 4 and 5 open it with "2". Any other value, or no
                    // loaded bean, does nothing.
                    when (it.collection_type) {
                        1, 3 -> {
                            BasicSetActivity.startBasicSetActivity(this, mCardId, "1", false, mInterestConfigurationBean)
                        }
                        2, 4, 5 -> {
                            BasicSetActivity.startBasicSetActivity(this, mCardId, "2", false, mInterestConfigurationBean)
                        }
                        else -> {

                        }
                    }

                }
            }
            // Unlike the basic-set button, the privileges and use-set editors open even before a
            // detail has loaded, and then they receive a null bean.
            R.id.tv_privileges_set -> {
                //编辑权益特权
                PrivilegesSetActivity.startPrivilegesSetActivity(this, mCardId, false, null, mInterestConfigurationBean)
            }
            R.id.tv_use_set -> {
                UseSetActivity.startUseSetActivity(this, mCardId, false, null, mInterestConfigurationBean)
            }
            R.id.tv_status -> {
                // Ignored until a detail has loaded; tv_status is also only made visible after a
                // load.
                mInterestConfigurationBean?.let { showTips(it.status) }
            }
        }
    }

    /**
     * 获取权益卡详情
     */
    override fun onGetInterestConfiguration(it: InterestConfigurationBean?) {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()

        // A null result is stored too, which drops the previous bean but leaves the views as they
        // were.
        mInterestConfigurationBean = it
        it?.let {
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_tips).visibility = if (it.collection_type == 3) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.tv_store_name).text = it.store_info?.name
            GlideLoadUtils.loadImg(this, findViewById<QMUIRadiusImageView>(R.id.iv_store_logo), it.store_info?.logo)
            findViewById<TextView>(R.id.tv_card_name).text = it.card_name
            findViewById<TextView>(R.id.tv_valid_date).text = it.valid_content_message
            findViewById<TextView>(R.id.tv_card_rule).text = it.rule_content_message

            loadStatus(it.status, it.background_info)

            findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE

        }


    }

    /**
     * Sets the toggle label and the card face from a status string. Status "1" labels the button 禁
     * 用, hides the overlay and loads background_info. Any other status labels it 启 用, shows the
     * disabled overlay and loads a default image. Type 3 cards always show the expired overlay and
     * the default image, but their label still follows the status.
     */
    private fun loadStatus(status: String, background_info: String?) {
        findViewById<TextView>(R.id.tv_status).text = if (status == "1") "禁 用" else "启 用"
        if (mType == 3) {
            findViewById<ImageView>(R.id.iv_forbidden).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_forbidden).setImageResource(R.drawable.ic_equity_card_expired_bg)
            GlideLoadUtils.loadEquityCardImg(this, findViewById<QMUIRadiusImageView>(R.id.iv_card), "")   //加载一张默认背景图
        } else {
            findViewById<ImageView>(R.id.iv_forbidden).visibility = if (status == "1") View.GONE else View.VISIBLE   //显示禁用背景
            if (status != "1") {
                findViewById<ImageView>(R.id.iv_forbidden).setImageResource(R.drawable.ic_equity_card_disable_bg)
            }
            if (status == "1") {
                GlideLoadUtils.loadEquityCardImg(this, findViewById<QMUIRadiusImageView>(R.id.iv_card), background_info)
            } else {
                GlideLoadUtils.loadEquityCardImg(this, findViewById<QMUIRadiusImageView>(R.id.iv_card), "")   //加载一张默认背景图

            }
        }


    }

    /**
     * Disabling a card with status "1" first asks for confirmation in a dialog; any other status
     * sends the request right away. The current status is passed unchanged, and the presenter
     * sends the opposite value.
     */
    private fun showTips(status: String) {
        if (status == "1") {
            TipsDialogUtil.getInstance()!!.onCreateDialog(this, "确认禁用权益卡？", "禁用后，已发放的卡片将失效", "禁 用", "取 消")
            TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    mInterestConfigurationBean?.let {
                        //接口调用，禁用、启用
                        mPresenter?.reqInvalidInterestCard(mCardId, status)
                    }
                }

            })

        } else {
            mInterestConfigurationBean?.let {
                //接口调用，禁用、启用
                mPresenter?.reqInvalidInterestCard(mCardId, status)
            }

        }

    }

    /**
     * 禁用、启用权益卡
     */
    override fun onInvalidInterestCard(statusText: String) {
        // The bean is patched locally with the status the presenter sent, so the face updates
        // without a refetch. For example, "1" becomes "2", and the label switches to 启 用 with the
        // disabled overlay shown.
        EventBusUtils.post(EventMessage<String>(1021, ""))
        mInterestConfigurationBean?.let {
            it.status = statusText
            loadStatus(it.status, it.background_info)
        }

    }

    /**
     * Every error stops the refresh spinner. Only code 2000 does more: it shows that the card was
     * deleted, closes the QR code screen, posts event 1021 and closes this screen.
     */
    override fun onError(code: Int) {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        when (code) {
            2000 -> {
                ToastUtils.showShort("该卡已被删除")
                ActivityUtils.finishActivity(QRCodeEquityCardActivity::class.java)
                EventBusUtils.post(EventMessage<String>(1021, ""))
                finish()
            }
        }
    }

    override fun setPresenter(presenter: EquityCardDetailContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        // Clears the presenter's pending requests so that no callback reaches this view after it
        // is destroyed.
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        /**
         * intent拼接字段
         */
        var CARD_ID = "card_id"
        var CARD_TYPE = "card_type"

        /**
         * Builds the intent with CARD_ID and CARD_TYPE, the same keys that initView reads back.
         */
        fun startEquityCardDetailActivity(context: Context, card_id: String, type: Int) {
            val intent = Intent(context, EquityCardDetailActivity::class.java)
            intent.putExtra(CARD_ID, card_id)
            intent.putExtra(CARD_TYPE, type)
            context.startActivity(intent)
        }
    }
}
