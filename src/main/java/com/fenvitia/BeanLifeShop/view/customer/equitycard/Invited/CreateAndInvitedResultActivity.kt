/*
 * Shows the result screen for joint equity card invitations and creation, with the state chosen by
 * an integer type taken from the intent. Type 0 is a rejected invitation and hides the action
 * button. Type 1 is an accepted invitation: it asks the presenter for the invitation status, and
 * onGetInvitedStatus stores that status in mStatus. Type 2 is a newly created card and offers a
 * link to the promotion page editor. The status in mStatus decides where the button leads when
 * tapped, and initData has to run before initView because the title reads mType.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.click
import com.fenvitia.BeanLifeShop.data.bean.InvitedStatusBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract.InvitedUnitedEdContract
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.presenter.InvitedUnitedEdPresenter
import com.fenvitia.BeanLifeShop.view.customer.equitycard.list.EquityCardListActivity
import com.fenvitia.BeanLifeShop.view.goodsdesc.NewEditGoodsMsgActivity
import kotlinx.android.synthetic.main.activity_invited_joint_result.*

/**
 * @功能 联合权益卡结果
 * @file CreateAndInvitedResultActivity.kt
 */
class CreateAndInvitedResultActivity : BaseActivity(), InvitedUnitedEdContract.View,
    View.OnClickListener {

    /**
     * p层
     */
    private var mPresenter: InvitedUnitedEdContract.Presenter? = null

    /**
     * 0：拒绝，1：接受，2：新建成功
     */
    private var mType: Int = 0

    /**
     * 权益卡id
     */
    private var mCardId: Int = 0

    // Read from the intent only when mType is 1; for other types it stays 0.
    private var mMsgId: Int = 0

    /**
     * 邀请关联记录id
     */

    private var mInvitedLogId: Int = 0

    /**
     * 邀请状态
     */
    private var mStatus: String = "0"

    // The two launchers share these extra keys, and initData reads them back with 0 as the
    // default.
    companion object {

        val KEY_TYPE = "type"

        val KEY_CARD_ID = "card_id"

        val KEY_MSG_ID = "msg_id"

        val KEY_INVITED_LOG_ID = "invited_id"

        /**
         * 新建成功
         * @param context Context
         * @param type Int
         * @param cardId Int
         */
        fun startCreateAndInvitedResultActivity(context: Context, type: Int, cardId: Int) {
            // Only the type and the card id are sent here. The message id and log id are therefore
            // absent, which is harmless because they are read only for type 1.
            val intent = Intent(context, CreateAndInvitedResultActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_CARD_ID, cardId)
            context.startActivity(intent)
        }

        /**
         * 邀请结果
         * @param context Context
         * @param type Int
         * @param invitedLogId Int
         * @param cardId Int
         * @param msgId Int
         */
        fun startCreateAndInvitedResultActivity(
            context: Context,
            type: Int,
            invitedLogId: Int,
            cardId: Int,
            msgId: Int
        ) {
            val intent = Intent(context, CreateAndInvitedResultActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_CARD_ID, cardId)
            intent.putExtra(KEY_MSG_ID, msgId)
            intent.putExtra(KEY_INVITED_LOG_ID, invitedLogId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invited_joint_result)
        // The constructed presenter is not stored; mPresenter is set only through setPresenter,
        // and the type 1 request in initData depends on that having happened.
        InvitedUnitedEdPresenter(DataSourceImp.getInstance(), this)

        // The order matters. initData fills mType and the views first, and then initView picks the
        // title from mType.
        initData()
        initView()
    }

    override fun setPresenter(presenter: InvitedUnitedEdContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onError(code: Int) {
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_unlink_entitlement_card -> {
                // In the created case, tapping opens the promotion editor with the card id as a
                // string, and this screen stays open.
                if (mType == 2) {
                    // 去装修宣传页
                    NewEditGoodsMsgActivity.startNewEditGoodsMsgActivity(this, "", 2, mCardId.toString())
                } else {
                    // mStatus starts as "0", so a tap before the status reply arrives takes the
                    // "0" branch. Any value other than "0", "1" or "2" does nothing and leaves the
                    // screen open.
                    when (mStatus) {
                        "0" -> {
                            // 处理邀请
                            AssociatedEdActivity.startAssociatedEdActivity(this, 1, mInvitedLogId, true, null)
                            // Closes the result screen after handing off, so pressing back does
                            // not return to it.
                            finish()
                        }
                        "1" -> {
                            // Statuses "1" and "2" act the same: both open the equity card list
                            // and close this screen.
                            startActivity(EquityCardListActivity::class.java)
                            finish()
                        }
                        "2" ->{
                            startActivity(EquityCardListActivity::class.java)
                            finish()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    // A null bean keeps the previous status, which is "0" until a reply arrives.
    override fun onGetInvitedStatus(it: InvitedStatusBean?) {
        it?.run {
            mStatus = it.status
        }
    }

    // Passes straight through to the contract's default handling; this screen adds nothing of its
    // own.
    override fun onChangeInvitedStatus(status: String) {
        super.onChangeInvitedStatus(status)
    }

    override fun onGetInterestConfiguration(bean: UnitedInterestConfigurationBean?) {
        super.onGetInterestConfiguration(bean)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // A launch without extras gets type 0 and card id 0, so it shows the rejected state.
        mType = intent.getIntExtra(KEY_TYPE, 0)
        mCardId = intent.getIntExtra(KEY_CARD_ID, 0)

        /**
         * 0：拒绝，1：接受，2：新建成功
         */
        when (mType) {
            // The button is hidden here, so onClick can only be reached in types 1 and 2.
            0 -> {
                /**拒绝 */
                iv_status.setImageResource(R.drawable.icon_equity_fail)
                tv_status.text = "已拒绝该邀请"
                tv_unlink_entitlement_card.visibility = View.GONE
                tv_tip.visibility = View.GONE
            }
            1 -> {
                /**接受 */
                mMsgId = intent.getIntExtra(KEY_MSG_ID, 0)
                mInvitedLogId = intent.getIntExtra(KEY_INVITED_LOG_ID, 0)
                // The ids are sent as strings. The reply arrives later in onGetInvitedStatus and
                // sets mStatus.
                mPresenter?.reqGetInvitedStatus(mMsgId.toString(), mCardId.toString())

                iv_status.setImageResource(R.drawable.icon_pay_success)
                tv_status.text = "已接受邀请"
                tv_unlink_entitlement_card.visibility = View.VISIBLE
                tv_tip.visibility = View.VISIBLE

                tv_unlink_entitlement_card.text = "去关联权益卡"
                tv_tip.text = "关联权益卡后消费者才能获取权益哦"
            }

            // No presenter request is made for type 2; the button's action depends only on mType.
            2 -> {
                iv_status.setImageResource(R.drawable.icon_pay_success)
                tv_status.text = "联合权益卡创建成功"
                tv_unlink_entitlement_card.visibility = View.VISIBLE
                tv_tip.visibility = View.VISIBLE

                tv_unlink_entitlement_card.text = "去装修宣传页"
                tv_tip.text = "好的宣传页更利于传播分享哦"
            }
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {

        /**标题 */
        tv_title.text = when (mType) {
            // Type 2 gets the creation title, and every other type gets the invitation title.
            2 -> {
                "新建成功"
            }
            else -> {
                "联合权益卡邀请"
            }
        }
        /**返回 */
        iv_back.click { finish() }

        /**去关联权益卡 */
        tv_unlink_entitlement_card.click(this, clickListener = this)
    }
}
