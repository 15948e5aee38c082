/*
 * Shows a join-member QR code for the free or paid variant picked by the caller. onCreate styles
 * the status bar and builds a QRCodeJoinMemberPresenter, which registers itself back through
 * setPresenter. initTopBar then maps the intent's type extra to a request type and asks the
 * presenter for the code. The presenter delivers the result on the main thread to
 * onGenerateMiniShareCode, which draws the returned Base64 image and reveals its frame. onDestroy
 * clears pending requests.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.member

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.GenerateMiniShareCodeBean
import com.fenvitia.BeanLifeShop.data.bean.ShareMemberButtonStatusBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.layout.QMUIFrameLayout

class QRCodeJoinMemberActivity : BaseActivity(), QRCodeJoinMemberContract.View {

    private var mPresenter: QRCodeJoinMemberContract.Presenter? = null
    private var mType = 0 //0免费，1付费

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(true)
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorMainButton)
            .init()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_qr_code_join_member)
        // Must run before initTopBar, because the presenter's constructor is what sets mPresenter;
        // without it the safe call in initTopBar would silently skip the QR request.
        QRCodeJoinMemberPresenter(DataSourceImp.getInstance(), this)
        initTopBar()

        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "招募会员"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        // Extra 0 becomes request type 3 and extra 1 becomes type 4. Any other value leaves mType
        // at 0 and sets no tip text, but the request is still sent with type 0.
        when (intent.getIntExtra("type", 0)) {
            0 -> {
                mType = 3
                findViewById<TextView>(R.id.tv_tip).text = "微信扫一扫，办理免费会员"
            }
            1 -> {
                mType = 4
                findViewById<TextView>(R.id.tv_tip).text = "微信扫一扫，办理付费会员"
            }
        }
        //生成二维码
        mPresenter?.reqGenerateMiniShareCode("2", mType, "dy_buy_mini_app")

    }


    private fun initView() {
        mType = intent.getIntExtra("type", 0)



    }

    override fun onGenerateMiniShareCode(it: GenerateMiniShareCodeBean?) {
        if (it != null) {
            // With a null bean or a null group_logo nothing is drawn, and the frame's visibility
            // stays as the layout sets it.
            it.group_logo?.let { it1 ->
                GlideLoadUtils.loadBase64(
                    findViewById(R.id.iv_code),
                    it1,
                    SizeUtils.dp2px(245f),
                    SizeUtils.dp2px(245f)
                )
                findViewById<QMUIFrameLayout>(R.id.fr_qr_code).visibility = View.VISIBLE
            }
        }
    }

    override fun onGetShareMemberButtonStatus(it: ShareMemberButtonStatusBean?) {

    }

    override fun showError(message: String) {

    }

    override fun setPresenter(presenter: QRCodeJoinMemberContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }


}
