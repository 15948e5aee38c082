/*
 * Confirms a login request from a scanned code on behalf of the current store. onCreate builds the
 * presenter, and the presenter hands itself back through setPresenter, so mPresenter is set before
 * any button can be tapped. The confirm button either sends the login at once (loginType 0) or
 * first fetches the store data (loginType 1). In the second case the login is sent only when the
 * store's verify status is 2; statuses 0 and 1 open a dialog that leads to verification instead. A
 * successful login shows a toast and closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.home.scan.login

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1
import kotlinx.android.synthetic.main.activity_background_login.*

class BackgroundLoginActivity : BaseActivity(), BackgroundLoginContract.View {
    private var mPresenter: BackgroundLoginContract.Presenter? = null
    // Filled from the launching intent's extras and sent unchanged as the login request's code.
    private var code=""
    // Defaults to 0 when the extra is absent, which selects the direct login path.
    private var loginType=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_background_login)
        // The instance is not stored here; its init block calls setPresenter(this), which fills
        // mPresenter.
        BackgroundLoginPresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }
    private fun initTopBar() {
        tv_title.text = "扫码登录"

        iv_back.clickListener {
            onBackPressed()
        }
    }
    private fun initView() {
        val extras=intent.extras
        if (extras!=null){
            code=extras.getString("code")
           loginType=extras.getInt("loginType",0)
        }
        tv_login.clickListener {
           if (loginType==0){
               // The empty third argument marks the direct path; the verified path passes "pad"
               // instead.
               mPresenter!!.reqScanCodeLogin(code,DataHelpUtil.getInstance().getStoreId(),"")
           }else if (loginType==1){
               // The login is deferred here; it continues in onMyData once the store data arrives,
               // and any loginType other than 0 or 1 makes the button do nothing.
               mPresenter?.reqMyData(DataHelpUtil.getInstance().getStoreId(), false)
           }
        }
        tv_cancel.clickListener {
            onBackPressed()
        }
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }
    override fun onScanCodeLogin() {
        ToastUtils.showShort("登录成功")
        onBackPressed()
    }
    override fun onMyData(it: MyDataBean?,  init: Boolean) {
        val status= it?.store_info?.verify_status
        // A null status (missing data) or any value besides 0, 1 and 2 matches no branch, so the
        // tap has no visible effect.
        when(status){
            0,1-> showUnVerifyTips()
            2->{
                mPresenter!!.reqScanCodeLogin(code,DataHelpUtil.getInstance().getStoreId(),"pad")
            }

        }
    }

    private fun showUnVerifyTips(){
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "", "您的店铺还没有认证", "立即认证", "取 消")
        // The listener is attached to the shared dialog instance right after it is created, so the
        // buttons call back into this activity.
        TipsDialogUtil.getInstance()?.mTipsListener =
            object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    startActivity(ApplyVerifyActivity1::class.java)
                    TipsDialogUtil.getInstance()!!.dismissDialog()

                }
            }
    }
    override fun setPresenter(presenter: BackgroundLoginContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

}
