/*
 * Runs the second recharge step. It takes a phone number from the intent, asks its presenter for
 * that member's info, and shows name, phone and balance when the callback arrives. The amount
 * field is filtered as the user types, and any accepted value is copied into tv_pay_money and the
 * buy button label. Staff picked on the guide-selection screen arrive as an EventBus event with
 * code 1015 and fill mSell_id. Tapping buy validates the copied amount and the member id, then
 * opens MemberRechargeBottomPopup with the amount, member id, remark and seller ids.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.view.pop.MemberRechargeBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberInfovalueBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.shopguide.SelectShopGuideActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_member_recharge_step2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberRechargeStep2Activity : BaseActivity(),MemberRechargeStep2Contract.View,View.OnClickListener{

    private var mPresenter: MemberRechargeStep2Contract.Presenter? = null
    private var phone : String = ""
    lateinit var mMember_id : String
    lateinit var mRemark : String
    /**
     * Comma-joined ids of the picked staff with a trailing comma, such as "3,7,"; stays empty
     * until a selection event arrives.
     */
    var mSell_id  = ""


    companion object {
        val PHONE = "phone"
        /**
         * Puts the phone under PHONE, the key initView reads back with getStringExtra.
         */
        fun startMemberRechargeStep2Activity(context: Context,phone:String ) {
            val intent = Intent(context, MemberRechargeStep2Activity::class.java)
            intent.putExtra(PHONE,phone)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_recharge_step2)
        // mPresenter is set only through setPresenter; the lookup in initView is called with ?.
        // and is silently skipped if mPresenter is still null at that point.
        MemberRechargeStep2Presenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "会员储值"
        iv_back.clickListener(this)
        tv_buy.clickListener(this)
        ll_select_seller.clickListener(this)
    }

    private fun initView(){

        phone = intent.getStringExtra(PHONE)

        // mMember_id is set only when this lookup returns a member; tapping buy before that
        // does nothing.
        mPresenter?.reqGetInfoByMobile(DataHelpUtil.getInstance().getStoreId(), phone)
        edit_pay_money.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each setText below re-enters this callback with the corrected text, and the return
            // after it keeps this pass from going on with the old s.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //        如果有多个点认为格式不正确，截取到第二个点前的字符串，设为正确的字符串
                //        通过计算当前字符串，"."的个数大于1来，判断多个点的情况
                var dotcount = 0
                for (i in 0 until s.toString().length) {
                    val isDot = s.toString()[i] == '.'
                    if (isDot) {
                        dotcount += 1
                    }
                }
                // Two dots means a second dot was just typed, so that dot is dropped where it was
                // inserted and the cursor stays there, e.g. "1.2." becomes "1.2".
                if (dotcount > 1) {
                    // Searching backward from the last inserted character (start + count - 1)
                    // finds the dot just typed rather than the earlier one; for "1.2." with start
                    // 3 and count 1 it finds index 3.
                    val dot = s.lastIndexOf('.', start + count - 1)
                    val newText = s.toString().removeRange(dot, dot + 1)
                    edit_pay_money.setText(newText)
                    edit_pay_money.setSelection(dot)
                    return
                }
                //        如果s是这样的123.45或者.45或者0.45，即点前面多个数或者没有，那么点后面只能输入两个
                if (s.toString().contains(".") && s.length - 1 - s.toString().indexOf(".") > 2) {
                    val newText = s.toString().subSequence(0, s.toString().indexOf(".") + 3)
                    edit_pay_money.setText(newText)
                    edit_pay_money.setSelection(newText.length)
                    return
                }
                //        规定输入的第一个是点的时候，在点前面补0
                val lastChar = s.toString().trim { it <= ' ' }
                val s2 = lastChar.substring(0)
                if (s2 == ".") {

                    edit_pay_money.setText("0$s")
                    edit_pay_money. setSelection(2)
                    return
                }
                //        如果第一个是0，必须保证第二个是点
                if (s.toString().startsWith("0")) {
                    val lastCharA = s.toString().trim { it <= ' ' }
                    if (lastCharA.length > 1) {
                        val s3 = s.toString().substring(1, 2)
                        if (s3 != ".") {
                            edit_pay_money.setText(s.subSequence(0, 1))
                            edit_pay_money.setSelection(1)
                            return
                        }
                    }
                }

                // Text that passes the filters is copied only when StrUtils.isFloatNum accepts it;
                // otherwise tv_pay_money keeps its last value. An empty field resets both labels
                // to 0.0.
                if(s.toString().isNotEmpty()){
                    if (StrUtils.isFloatNum(s.toString())) {
                        tv_pay_money.text = s.toString()
                        tv_buy.text = "\u00a5$s\u3000提交订单"
                    }
                }else{
                    tv_pay_money.text = "0.0"
                    tv_buy.text = "\u00a50.0\u3000提交订单"
                }

            }
        })
    }

    override fun onGetInfoByMobile(bean: MemberInfovalueBean?) {
        if(null != bean) {
            mMember_id = bean.id.toString()
            tv_member_name.text = bean.name.toString()
            tv_member_phone.text = bean.mobile.toString()
            val available_money = bean.available_money
            tv_member_money.text = "余额：\u00a5$available_money"
        }
    }

    override fun onAddMemberPayOrde(bean: AddMemberPayOrderBean?) {

    }

    override fun onClick(v: View?) {
        when (v?.id!!) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.ll_select_seller ->{
                SelectShopGuideActivity.startSelectShopGuideActivity(this,false)
            }
            R.id.tv_buy ->{
                // The checks read tv_pay_money, the last amount isFloatNum accepted, rather than
                // edit_pay_money, so a rejected edit is not what gets validated.
                if(tv_pay_money.text.toString().isEmpty()) {
                    ToastUtils.showShort("请输入支付金额")
                    return
                }

                if(!StrUtils.isFloatNum(tv_pay_money.text.toString())){
                    ToastUtils.showShort("请输入正确的支付金额")
                    return
                }

                // Because the text is compared as a Float, "0", "0.0" and "0.00" all stop here.
                if(tv_pay_money.text.toString().toFloat() == 0.00f){
                    ToastUtils.showShort("支付金额不能为0")
                    return
                }

                // When StrUtils.isOverMaxlimit returns true the click simply ends; this branch
                // shows no toast of its own.
                if(StrUtils.isOverMaxlimit(tv_pay_money.text.toString(),"")){
                    return
                }

                if(!::mMember_id.isInitialized){
                    return
                }

                // mSell_id is passed as is and is still empty if no seller was picked.
                val popup = MemberRechargeBottomPopup(this,tv_pay_money.text.toString(),mMember_id,et_remark.text.toString(),mSell_id)
                XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                // With dragging and outside taps turned off, the popup cannot be closed by tapping
                // outside or by dragging it.
                XPopup.Builder(this)
                        .autoOpenSoftInput(true)
                        .enableDrag(false)
                        .dismissOnTouchOutside(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onShow() {
                            }

                            override fun onDismiss() {
                            }
                        })
                        .asCustom(popup)
                        .show()

            }
        }
    }

    /**
     * Runs on the main thread because it writes to tv_seller; isRegisterEventBus below returns
     * true for this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSellerEvent(event: EventMessage<ArrayList<StaffListBean>>) {
        when(event.code) {
            // Only code 1015 is handled. An empty list leaves the previous selection and label
            // unchanged.
            1015 -> {
                val data = event.data
                if (data.size != 0) {
                    val sb1 = StringBuilder()
                    val sb2 = StringBuilder()
                    for (bean in data) {
                        val id = bean.id
                        sb1.append("$id,")
                        val staff_name = bean.staff_name
                        sb2.append("$staff_name、")
                    }
                    mSell_id = sb1.toString()
                    // Drops the trailing separator from the names, so staff A and B give "A、B、"
                    // and then "A、B"; mSell_id keeps its trailing comma.
                    tv_seller.text = sb2.replace(sb2.length - 1, sb2.length, "")
                    tv_seller.setTextColor(ContextCompat.getColor(this, R.color.colorText))
                }

            }
        }


    }

    /**
     * Left empty, so loading and error callbacks from the presenter show nothing on this screen.
     */
    override fun showLoading(isShow: Boolean) {

    }

    override fun showError(msg: String) {
    }

    override fun showNetError() {

    }

    override fun setPresenter(presenter: MemberRechargeStep2Contract.Presenter?) {
        mPresenter = presenter
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
