/*
 * Customer-management hub screen. It inflates its layout, then wires the title bar and four entry
 * rows. Each control only launches another screen, so the activity holds no state and loads no
 * data. The right-hand bar button opens membership sign-up by phone. The rows open stored-value
 * recharge, the member list, member recruitment and equity-card issuing.
 */
package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.view.customer.customers.CustomerListActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.list.EquityCardListActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.member.RecruitMemberActivity
import com.fenvitia.BeanLifeShop.view.customer.join.phone.JoinMembershipPhoneActivity
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberRechargeStep1Activity
import kotlinx.android.synthetic.main.customer_activity_customer_manager.*

/**
 * 描述:      客户管理
 */
class CustomerManagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the flag is already set while the base class's onCreate
        // runs.
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        // Must come before initTopBar and initView, because the synthetic view properties they use
        // resolve against this inflated layout.
        setContentView(R.layout.customer_activity_customer_manager)

        initTopBar()
        initView()

    }


    private fun initTopBar() {
        tv_title.text = "客户管理"
        iv_back.clickListener { onBackPressed() }


        // The right bar button is made visible here because only this screen gives it a label and
        // action.
        bt_right.visibility = View.VISIBLE
        bt_right.text = "办理会员"
        bt_right.clickListener {
            startActivity(JoinMembershipPhoneActivity::class.java)
        }
    }

    private fun initView() {
        tv_member_store_recharge.clickListener {
            // This row builds an explicit Intent, while the other rows pass the target class to
            // BaseActivity's startActivity overload.
            startActivity(Intent(this,MemberRechargeStep1Activity::class.java))
         }
        tv_member_list.clickListener { startActivity(CustomerListActivity::class.java) }
        tv_recruit_members.clickListener { startActivity(RecruitMemberActivity::class.java) }
        tv_member_issuing_rights_card.clickListener {
            startActivity(EquityCardListActivity::class.java)
        }
    }
}
