/*
 * Shows one member's details and links to related screens. The member id arrives as an intent
 * extra. Building MemberDetailPresenter makes it call back setPresenter, and onResume then asks
 * that presenter for the member. The response comes back through onGetMemberInfo. That method
 * caches the bean and phone that the click handlers later read, and fills the text, avatar and
 * dial button. Loading and error callbacks are left empty, so a failed request leaves the screen
 * as it was.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberDetailInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.join.JoinMembershipActivity
import kotlinx.android.synthetic.main.activity_member_detail.*

class MemberDetailActivity : BaseActivity(), MemberDetailContract.View, View.OnClickListener {
    // The last response from the presenter. It stays null until the first load succeeds, so the
    // bill-list and cash-in clicks do nothing before then.
    private var memberInfoBean: MemberDetailInfoBean? = null
    private var mPresenter: MemberDetailContract.Presenter? = null
    // member_id is set from the intent in initView. phone is refilled from each response and
    // passed to the edit screen.
    var member_id: String = ""
    var phone: String = ""


    companion object {
        val MEMBER_ID = "member_id"
        /**
         * Puts the member id under MEMBER_ID, the same key initView reads back.
         */
        fun startMemberDetailActivity(context: Context, member_id: String) {
            val intent = Intent(context, MemberDetailActivity::class.java)
            intent.putExtra(MEMBER_ID, member_id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail)
        // The presenter is not stored here; its init block calls setPresenter on this activity,
        // which is what fills mPresenter.
        MemberDetailPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "会员详情"
        bt_right.visibility = View.VISIBLE
        bt_right.text = "编辑"

        bt_right.clickListener(this)
        iv_back.clickListener(this)
        ll_member_loss_report.clickListener(this)
        ll_member_money.clickListener(this)
        ll_member_money_recharge.clickListener(this)
        ll_member_adjust.clickListener(this)
        ll_member_integral_recharge.clickListener(this)
        ll_cash_in.clickListener(this)
    }

    private fun initView() {
        member_id = intent.getStringExtra(MEMBER_ID)
    }

    // The member is requested on every resume, not only at creation, so the details refresh after
    // returning from the edit, loss-report or other screens opened here.
    override fun onResume() {
        super.onResume()
        mPresenter?.reqMemberInfo(
            DataHelpUtil.getInstance().getStoreId(), member_id
        )
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_member_loss_report -> {
                ReportLossActivity.startReportLossActivity(this, member_id)
            }
            R.id.ll_member_money -> {
                memberInfoBean?.let {
                    MemberBillListActivity.startMemberBillListActivity(
                        this,
                        it.name!!,
                        it.show_mobile!!,
                        it.available_money!!,
                        it.avatar,
                        member_id
                    )
                }
            }
            // These three entries only show a toast and open nothing.
            R.id.ll_member_money_recharge -> {
                ToastUtils.showShort("此功能暂未上线")
            }
            R.id.ll_member_adjust -> {
                ToastUtils.showShort("此功能暂未上线")
            }
            R.id.ll_member_integral_recharge -> {
                ToastUtils.showShort("此功能暂未上线")
            }

            // Opens the membership screen with the flag 1 and the cached phone. The phone is still
            // empty if no response has arrived yet.
            R.id.bt_right -> {
                JoinMembershipActivity.startJoinMembershipActivity(this, phone, 1, member_id)
            }
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.ll_cash_in -> {
                memberInfoBean?.let {
                    CashInDetailActivity.startCashInDetailActivity(
                        this,
                        memberInfoBean!!.plat_recharge!!,
                        memberInfoBean!!.recharge_num!!,
                        member_id
                    )
                }
            }
        }
    }

    // A null response clears memberInfoBean but leaves the views showing whatever they held
    // before.
    override fun onGetMemberInfo(it: MemberDetailInfoBean?) {
        memberInfoBean = it
        it?.let {
            phone = it.mobile.toString()
            tv_name.text = it.name
            // Any sex value other than 0 shows the second label.
            tv_sex.text = if (it.sex == 0) "先生" else "女士"
            tv_consume_amount.text = "消费" + it.consumption + "次"
            // A value of 100 means no discount. Otherwise it is divided by ten: 85 becomes 85 /
            // 10.0 = 8.5 and shows as "8.5折".
            tv_discount.text = if (it.discount == 100) "无折扣" else (it.discount / 10.0).toString() + "折"
            tv_phone.text = it.show_mobile.toString()
            tv_number.text = "No：" + it.card_number
            // Any nonzero is_invalid shows the loss cover over the card.
            iv_loss_cover.visibility = if (it.is_invalid == 0) View.GONE else View.VISIBLE
            // The dial listener is replaced on each response and dials that response's mobile. An
            // empty mobile leaves any earlier listener in place.
            if (it.mobile!!.isNotEmpty()) {
                iv_phone.clickListener { _ ->
                    PhoneUtils.dial(it.mobile)
                }
            }
            tv_integral.text = it.available_fee.toString()
            tv_member_money.text = it.available_money.toString()
            tv_plat_recharge.text = "¥" + it.plat_recharge

            // Relative avatar paths get the image base URL prefixed, and full URLs that already
            // start with it are used unchanged. A null avatar loads nothing, so the placeholder
            // shows.
            Glide.with(this).load(
                if (it.avatar == null || it.avatar!!.startsWith(ConfigUtil.imgUrl)) it.avatar else ConfigUtil.imgUrl + it.avatar
            ).apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
                .into(img_head)

            tv_coupon_amount.text = it.coupon_num.toString()
        }
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun showError(msg: String) {
    }

    override fun showNetError() {
    }

    override fun setPresenter(presenter: MemberDetailContract.Presenter?) {
        mPresenter = presenter
    }
}
