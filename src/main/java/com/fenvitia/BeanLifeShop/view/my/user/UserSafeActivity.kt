/*
 * Shows the store account's phone number, pay-password state and WeChat binding, and sends taps to
 * the change-phone, pay-password and WeChat bind or unbind flows. onResume asks the presenter for
 * user data, and onMyUserData fills the rows and rebinds the click handlers against that data.
 * WeChat binding runs as a chain: a confirm dialog, a WeChat auth request, a local broadcast
 * carrying the auth code, an access-token request, and then a bind request with the returned union
 * id.
 */
package com.fenvitia.BeanLifeShop.view.my.user

import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.MyUserBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxLoginBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.user.changePhone.ChangePhoneActivity
import com.fenvitia.BeanLifeShop.view.my.user.changePhone.setNew.SetNewPhoneActivity
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.EditPasswordActivity
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLifeShop.wxapi.WxReceiver
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_user_safe.*

class UserSafeActivity : BaseActivity(), UserSafeContract.View, WxReceiver.onResultDataListener {

    // Assigned only through setPresenter, because the presenter built in onCreate is not stored
    // here, so every !! use depends on setPresenter having run first.
    private var mPresenter: UserSafeContract.Presenter? = null
    // Created lazily by reqWx on the first bind attempt and registered for the WeChat login
    // broadcast, then unregistered in onDestroy.
    private var mReceiver: WxReceiver? = null
    // Last handled WeChat auth code, so a repeated delivery is ignored
    private var mCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_safe)
        UserSafePresenter(
            DataSourceImp.getInstance(),
            this
        )
        initTopBar()
        initView()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the rows refresh after the phone, pay-password or
        // WeChat flows finish in other screens.
        mPresenter!!.reqMyUserData(DataHelpUtil.getInstance().getStoreId())
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
        // The receiver exists only if reqWx ran, and unregistering and clearing it stops the local
        // broadcast manager from holding this activity after it is destroyed.
        if (mReceiver != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(mReceiver!!)
            mReceiver = null
        }
    }

    private fun initTopBar() {
        tv_title.text = "账号与安全"
        iv_back.clickListener {
            onBackPressed()
        }

    }

    private fun initView() {
        // Sub-accounts get an extra row showing their nickname, while main accounts hide both the
        // row and its divider.
        if (DataHelpUtil.getInstance().isSubAccount()) {
            v_sub_line.visibility = View.VISIBLE
            ll_sub_line.visibility = View.VISIBLE
            tv_sub_name.text = DataHelpUtil.getInstance().getNickname()
        } else {
            v_sub_line.visibility = View.GONE
            ll_sub_line.visibility = View.GONE
        }

    }

    // check is the current switch state: true means WeChat is bound, so confirming unbinds it, and
    // false means confirming starts the WeChat auth flow.
    private fun showTips(check: Boolean) {
        if (check) {
            TipsDialogUtil.getInstance()!!.onCreateDialog(this, "解除绑定？")
        } else {
            TipsDialogUtil.getInstance()!!.onCreateDialog(this, "确认绑定？")
        }
        // The dialog helper is shared, so the listener is set after the dialog is created and
        // replaces any listener left by another dialog on this screen.
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                if (check) {
                    mPresenter!!.reqUnBindingWeChat(DataHelpUtil.getInstance().getStoreId())
                } else {
                    reqWx()
                }
            }

        })

    }

    // type 1 comes from the pay-password row and any other value from the WeChat row; only the
    // message differs, and confirming always opens SetNewPhoneActivity with type 1.
    private fun showBandPhoneTips(type: Int) {
        if (type == 1) {
            TipsDialogUtil.getInstance()!!.onCreateDialog(
                this,
                "尚未绑定手机",
                "未保证账号安全，需先绑定手机号 才能设置支付密码",
                "立即绑定",
                "取 消"
            )
        } else {
            TipsDialogUtil.getInstance()!!.onCreateDialog(
                this,
                "尚未绑定手机",
                "解绑后讲无法登录，请先绑定手机",
                "立即绑定",
                "取 消"
            )
        }

        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                val bundle = Bundle()
                bundle.putInt("type", 1)
                startActivity(
                    SetNewPhoneActivity::class.java,
                    bundle
                )
            }

        })

    }


    // Shown only to sub-accounts, with 1 for the phone row and any other value for the
    // pay-password row; both buttons just dismiss it.
    private fun showActionTips(type: Int) {
        if (type == 1) {
            TipsDialogUtil.getInstance()!!.onCreateDialog(
                this,
                "温馨提示",
                "该流程仅适用于主账号更换手机号，子账号修改手机号请联系主账号进入：商家管理后台—设置-账号管理中修改",
                1,
                "我知道了",
                ""
            )
        } else {
            TipsDialogUtil.getInstance()!!.onCreateDialog(
                this,
                "温馨提示",
                "该流程仅适用于主账号更换支付密码",
                1,
                "我知道了",
                ""
            )
        }

        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

        })

    }


    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }


    fun reqWx() {
        // Registers the receiver once, so repeat taps reuse it instead of registering a second
        // one.
        if (mReceiver == null) {
            mReceiver = WxReceiver()
            mReceiver!!.setMListener(this)
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.registerReceiver(
                mReceiver!!,
                IntentFilter(ConfigUtil.WXLOGIN_BROADCAST_TAG)
            )
        }

        // The auth result does not return from sendReq; it arrives later as a code in
        // onResultLoginCode, because this activity is the receiver's listener.
        val api = WXAPIFactory.createWXAPI(this, ConfigUtil.APP_ID, true)
        api.registerApp(ConfigUtil.APP_ID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_life"
        api.sendReq(req)

    }

    override fun onResultLoginCode(code: String) {
        // Empty codes are ignored, and a code equal to the last one handled is skipped, so one
        // authorization triggers at most one token request.
        if (code.isNotEmpty() && mCode != code) {
            mCode = code
            LogUtils.d("onResultLoginCode")
            mPresenter!!.reqAccessToken(code)
        }

    }

    override fun onWxLoginSuccess(wx: WxLoginBean) {
        LogUtils.d("WxLoginBean", wx.toString())
        // The union id from the token step is what gets bound to the store, and success comes back
        // as onBindingWeChat.
        mPresenter!!.reqBindingWeChat(DataHelpUtil.getInstance().getStoreId(), wx.unionid)
    }

    override fun onWxLoginFailure(cause: String) {
        ToastUtils.showShort(cause)
    }


    override fun onMyUserData(bean: MyUserBean) {
        DataHelpUtil.getInstance().savUserSafe(bean.user)
        // A phone counts as bound only when it is non-empty and exactly 11 characters long, and
        // the same test gates the phone, pay-password and WeChat rows below.
        if (bean.user.mobile !=null&&bean.user.mobile.isNotEmpty()&& bean.user.mobile.length==11) {
            // Masks the middle four digits, so 13800001234 becomes 138****1234.
            val txt = bean.user.mobile.replaceRange(3, 7, "****").toString()
            tv_phone.text = txt
        } else {
            tv_phone.text = "未设置"
        }
        // A non-empty pay_password only marks the password as set, and its value is never shown.
        if (bean.user.pay_password !=null&& bean.user.pay_password.isNotEmpty()) {
            tv_pay_password.text = ""
            tv_pay_password.setTextColor(ContextCompat.getColor(this, R.color.colorText))
        } else {
            tv_pay_password.text = "未设置"
            tv_pay_password.setTextColor(ContextCompat.getColor(this, R.color.color_787878))
        }
        // The switch shows WeChat as bound when union_id is non-empty.
        cb_button.isChecked =bean.user.union_id.isNotEmpty()

        // Handlers are reattached on each data load so they capture the latest bean rather than
        // data from an earlier onResume.
        ll_phone.clickListener {
            if (DataHelpUtil.getInstance().isSubAccount()) {
                showActionTips(1)
            } else {
                if (bean.user.mobile !=null&&
                    bean.user.mobile.isNotEmpty()&&bean.user.mobile.length==11) {
                    startActivity(ChangePhoneActivity::class.java)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    startActivity(
                        SetNewPhoneActivity::class.java,
                        bundle
                    )
                }
            }


        }
        ll_pay_password.clickListener {
            if (DataHelpUtil.getInstance().isSubAccount()) {
                showActionTips(0)
            } else {
                // Setting a pay password needs a bound phone; with one, an existing password goes
                // to editing and a missing one goes to ForgetPasswordActivity with type 0.
                if (bean.user.mobile !=null&&bean.user.mobile.isNotEmpty()
                    &&bean.user.mobile.length==11) {
                    if (bean.user.pay_password !=null&& bean.user.pay_password.isNotEmpty()) {
                        startActivity(EditPasswordActivity::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("type", 0)
                        startActivity(
                            ForgetPasswordActivity::class.java,
                            bundle
                        )
                    }
                } else {
                    showBandPhoneTips(1)
                }


            }

        }


        // Binding or unbinding WeChat also needs a bound phone; without one, the dialog asks the
        // user to bind a phone first.
        ll_wx.clickListener {
            if (bean.user.mobile !=null&&bean.user.mobile.isNotEmpty()
                &&bean.user.mobile.length==11
            ) {
                showTips(cb_button.isChecked)

            } else {
                showBandPhoneTips(2)
            }
        }

    }



    // The switch is set directly after a bind succeeds, without reloading user data.
    override fun onBindingWeChat() {
        cb_button.isChecked = true
    }

    override fun onUnBindingWeChat() {
        cb_button.isChecked = false
    }

    override fun setPresenter(presenter: UserSafeContract.Presenter?) {
        mPresenter = presenter
    }

}
