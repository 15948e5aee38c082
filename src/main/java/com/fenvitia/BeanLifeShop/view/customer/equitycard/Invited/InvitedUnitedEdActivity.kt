/*
 * Shows a joint equity card invitation and lets the user accept or refuse it. The card, message
 * and inviter ids come from the launch intent. The card configuration is loaded through the
 * presenter, and the presenter answers through onGetInterestConfiguration or onError. Accepting or
 * refusing sends a status change, and the status that comes back decides which result screen opens
 * before this one closes.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.adapter.InvitedUnitedListAdapter
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract.InvitedUnitedEdContract
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.presenter.InvitedUnitedEdPresenter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class InvitedUnitedEdActivity : BaseActivity(), InvitedUnitedEdContract.View, View.OnClickListener {


    /** 根据卡片ID查询标签列表**/
    private var mCardId = 0

    /** 消息ID **/
    private var mMsgId = 0

    /** 邀请我的人的ID **/
    private var mInvitedId = 0

    /**
     * Set only through setPresenter; until then every mPresenter?. call below is skipped without a
     * request.
     */
    private var mPresenter: InvitedUnitedEdContract.Presenter? = null

    private val mInvitedUnitedListAdapter by lazy { InvitedUnitedListAdapter() }

    companion object {

        val KEY_CARD_ID = "card_id"
        val KEY_MSG_ID = "msg_id"
        val KEY_INVITED_ID = "invited_id"

        /**
         * Puts the three ids into the intent under these keys, which initView reads back with a
         * default of 0.
         */
        fun startInvitedUnitedEdActivity(context: Context, card_id: Int, msg_id: Int, invited_id: Int) {
            val intent = Intent(context, InvitedUnitedEdActivity::class.java)
            intent.putExtra(KEY_CARD_ID, card_id)
            intent.putExtra(KEY_MSG_ID, msg_id)
            intent.putExtra(KEY_INVITED_ID, invited_id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invited_united_ec)
        // The presenter is not kept here; it must come back through setPresenter, and this runs
        // before initView so the first load below can use it.
        InvitedUnitedEdPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    private fun initView() {

        // Missing extras become 0, so the requests would send card id "0".
        mCardId = intent.getIntExtra(KEY_CARD_ID, 0)
        mMsgId = intent.getIntExtra(KEY_MSG_ID, 0)
        mInvitedId = intent.getIntExtra(KEY_INVITED_ID, 0)

        findViewById<TextView>(R.id.tv_refuse).clickListener(this)
        findViewById<TextView>(R.id.tv_accept).clickListener(this)

        findViewById<TextView>(R.id.tv_title).text = "联合权益卡邀请"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = mInvitedUnitedListAdapter
            it.layoutManager = LinearLayoutManager(this)
        }


        // 下拉刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).let {
            // Pull-to-refresh repeats the same request as the first load; the indicator is stopped
            // in both onGetInterestConfiguration and onError.
            it.setOnRefreshListener { refreshLayout ->

                mPresenter?.reqUnitedInterestConfiguration(mCardId.toString(), "1", "1", "1", "1")
            }
        }

        mInvitedUnitedListAdapter.let {
            it.bindToRecyclerView(findViewById(R.id.recyclerView))
            it.setOnItemClickListener { adapter, view, position ->

            }
        }

        // First load of the card configuration for mCardId.
        mPresenter?.reqUnitedInterestConfiguration(mCardId.toString(), "1", "1", "1", "1")
    }

    override fun onClick(v: View?) {

        // Accept sends status "1" and refuse sends "2", each with the message id and the card id.
        when (v?.id) {

            R.id.tv_accept -> {
                mPresenter?.reqChangeInvitedStatus(mMsgId.toString(), mCardId.toString(), "1")
            }

            R.id.tv_refuse -> {
                mPresenter?.reqChangeInvitedStatus(mMsgId.toString(), mCardId.toString(), "2")
            }
        }
    }


    /**
     * "1" opens the result screen with type 1 and "2" opens it with type 0, each passing the
     * inviter, card and message ids. Any other status keeps this screen open.
     */
    override fun onChangeInvitedStatus(status: String) {

        // 拒绝或是同意的界面
        when (status) {

            "1" -> {
                CreateAndInvitedResultActivity.startCreateAndInvitedResultActivity(this, 1, mInvitedId, mCardId, mMsgId)

                finish()
            }

            "2" -> {
                CreateAndInvitedResultActivity.startCreateAndInvitedResultActivity(this, 0, mInvitedId, mCardId, mMsgId)

                finish()
            }
        }
    }

    override fun onGetInterestConfiguration(it: UnitedInterestConfigurationBean?) {

        // Stops the refresh indicator first, so a null result still ends a pull-to-refresh.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        if (it != null) {

            // 卡片背景
            GlideLoadUtils.loadImg(this, findViewById<QMUIRadiusImageView>(R.id.iv_card), it.basic_info?.background_info)
            // 卡片说明或有效期
            it.basic_info?.let { basic ->

                findViewById<TextView>(R.id.tv_valid_date).text = basic.valid_content_message

                // Price and return money are only written when rule_content is present; otherwise
                // those views keep their previous text.
                basic.rule_content?.let { rule ->

                    findViewById<TextView>(R.id.tv_card_price).text = "卡片售价：¥${rule.pay_rule.price}"
                    findViewById<TextView>(R.id.tv_return_money).text = "消费权益金：${basic.return_money}"
                }
                findViewById<TextView>(R.id.tv_card_name).text = basic.card_name
            }

            // Replaces the adapter's whole list with the new interests instead of adding to it.
            mInvitedUnitedListAdapter.setNewData(it.interest_list)
        }
    }

    /**
     * The error code is ignored, and the last shown data stays on screen.
     */
    override fun onError(code: Int) {

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun setPresenter(presenter: InvitedUnitedEdContract.Presenter?) {

        mPresenter = presenter
    }


}
