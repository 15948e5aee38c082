/*
 * Lets the shop choose free or paid member recruitment and opens QRCodeJoinMemberActivity for the
 * chosen kind. On create it builds the shared presenter, which registers itself, and asks for the
 * button status. onGetShareMemberButtonStatus stores the free and paid flags. Each row's click
 * handler checks its flag and either navigates or shows a toast.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.member

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.GenerateMiniShareCodeBean
import com.fenvitia.BeanLifeShop.data.bean.ShareMemberButtonStatusBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp

class RecruitMemberActivity : BaseActivity(),QRCodeJoinMemberContract.View {

    /**
     * Both flags start at 0, so taps made before the status response arrives, or after a failed
     * request, only show the toast.
     */
    private var mPaid = 0 //付费是否开启（0 未开启，1开启）
    private var mFree = 0 //免费是否开启（0 未开启，1开启）

    private var mPresenter: QRCodeJoinMemberContract.Presenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_recruit_member)
        QRCodeJoinMemberPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }


    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "招募会员"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        mPresenter?.reqGetShareMemberButtonStatus()
    }


    private fun initView() {

        findViewById<LinearLayout>(R.id.rl_free_member).clickListener {
            //免费
            if (mFree == 1) {
                // Carries type 0, the value QRCodeJoinMemberActivity turns into request type 3.
                val bundle = Bundle()
                bundle.putInt("type", 0)
                startActivity(QRCodeJoinMemberActivity::class.java, bundle)
            } else {
                ToastUtils.showShort("请开启会员招募")
            }
        }

        findViewById<LinearLayout>(R.id.rl_paid_member).clickListener {
            //付费
            if (mPaid == 1) {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                startActivity(QRCodeJoinMemberActivity::class.java, bundle)
            } else {
                ToastUtils.showShort("请开启会员招募")
            }
        }

    }

    override fun onGenerateMiniShareCode(it: GenerateMiniShareCodeBean?) {

    }

    override fun onGetShareMemberButtonStatus(it: ShareMemberButtonStatusBean?) {
        // A null bean keeps the previous flags; the click handlers treat any value other than 1 as
        // not enabled.
        if (it != null) {
            mFree = it.free
            mPaid = it.paid
        }

    }

    override fun showError(message: String) {

    }

    override fun setPresenter(presenter: QRCodeJoinMemberContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        // Clearing subscriptions before super.onDestroy stops a late status response from reaching
        // this destroyed view.
        mPresenter?.unsubscribe()
        super.onDestroy()
    }


}
