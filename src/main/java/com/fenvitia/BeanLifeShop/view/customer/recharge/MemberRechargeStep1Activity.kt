/*
 * Handles the first step of member recharge. The clerk types a mobile number, and once it is 11 or
 * more characters long the presenter is asked whether that number is a member of the current
 * store. The reply is stored and enables the recharge button. Tapping the button opens step two
 * with the typed number, but only when the stored reply has is_exists equal to 1. The activity
 * only constructs the presenter and receives it back through setPresenter; until then mPresenter
 * is null and text changes send nothing.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CheckMemberIsExistsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberInfovalueBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import kotlinx.android.synthetic.main.activity_member_recharge_menange.*

/**
 * 会员储值step1
 */
class MemberRechargeStep1Activity : BaseActivity(),View.OnClickListener,MemberRechargeStep1Contract.View {

    // Holds the latest existence-check reply. It is null until the first reply and is replaced
    // only when a new reply arrives.
    private var checkMemberIsExistsBean: CheckMemberIsExistsBean? = null


    override fun setPresenter(presenter: MemberRechargeStep1Contract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun showNetError() {
    }

    override fun showError(msg: String) {
    }



    private var mPresenter: MemberRechargeStep1Contract.Presenter? = null

    // Filled from onGetInfoByMobile; it stays "" until that callback gets a non-null bean.
    private var member_id : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_recharge_menange)
        MemberRechargeStep1Presenter(MemberDataSourceImp.getInstance(), this)


        initTopBar()
        initView()
    }

    /**
     * 公共头部
     */
    private fun initTopBar() {
        tv_title.text = "会员储值"
        iv_back.clickListener(this)
        tv_recharge.clickListener(this)
    }

    private fun initView() {
        // The keyboard is raised on entry so the clerk can type the number at once.
        SoftKeyboardUtil.showSoftKeyboard(et_account,this)

        et_account.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val mobile = s.toString()
                // A 10-character entry clears the balance text and disables the button. An
                // 11-character entry sends a check, and every further keystroke sends another one.
                if (mobile.isNotEmpty() && mobile.length>=11){
                    mPresenter?.reqCheckMemberIsExists(DataHelpUtil.getInstance().getStoreId(),mobile  )
                }else{
                    tv_member_money.text = ""
                    tv_recharge.isEnabled = false
                }

            }
        })
    }

    override fun onClick(v: View?) {
        // v!! throws if the click arrives with a null view.
        when(v!!.id){
            R.id.iv_back->onBackPressed()

            R.id.tv_recharge->{
                if (this.checkMemberIsExistsBean != null){
                    // A non-null reply alone enables the button, so this check is what tells a
                    // member (1) from a non-member, which gets a toast instead.
                    if (checkMemberIsExistsBean!!.is_exists==1){
                        // Step two receives the typed text, not member_id.
                        MemberRechargeStep2Activity.startMemberRechargeStep2Activity(this,et_account.text.toString())
                    }else{
                        ToastUtils.showShort("该用户还不是本店会员")
                    }
                }
            }
        }
    }

    override fun onCheckMemberIsExists(it: CheckMemberIsExistsBean?) {
        this.checkMemberIsExistsBean = it
        // A null reply leaves the button's enabled state unchanged.
        if (it != null){
            tv_recharge.isEnabled = true
        }
    }

    override fun onGetInfoByMobile(it: MemberInfovalueBean?) {
        if (it !=null){
            // An available_money of 50.00 is shown as "¥ 50.00".
            tv_member_money.text = "¥ ${it.available_money}"
            member_id = "${it.id}"
        }
    }
}
