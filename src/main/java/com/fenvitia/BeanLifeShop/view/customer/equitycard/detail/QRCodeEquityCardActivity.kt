/*
 * Shows a QR code for an equity card and links to the card's detail screen. initView reads the
 * card id, unit flag and type from the launching intent. It encodes a link built from the current
 * store id and card id into a bitmap on a background coroutine, then posts the bitmap to the image
 * view on the UI thread. The coroutine's job is kept so onDestroy can cancel it.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.InvitedUnitedDetailActivity
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import kotlinx.android.synthetic.main.activity_qr_code_equity_card.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QRCodeEquityCardActivity : BaseActivity() {

    private var mType = 1
    private var isUnit = false
    private var qrJob: Job? = null

    companion object {
        const val CARD_ID = "card_id"
        const val CARD_TYPE = "card_type"
        const val IS_UNIT = "is_unit"
        /**
         * Puts the card id, type and unit flag into the extras that initView reads back; isUnit
         * defaults to false, so callers opening an ordinary card can omit it.
         */
        fun startQRCodeEquityCardActivity(context: Context, card_id: String, type: Int, isUnit: Boolean = false) {
            context.startActivity(Intent(context, QRCodeEquityCardActivity::class.java).apply {
                putExtra(CARD_ID, card_id)
                putExtra(CARD_TYPE, type)
                putExtra(IS_UNIT, isUnit)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(true)
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorMainButton)
                .init()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_equity_card)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "办理权益卡"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        val cardId = intent.getStringExtra(CARD_ID)
        isUnit = intent.getBooleanExtra(IS_UNIT, false)

        // A missing type extra falls back to 1.
        val type = intent.getIntExtra(EquityCardDetailActivity.CARD_TYPE, 1)

        // Link encoded into the QR code
        val code = "https://web.example/web/dist/#/equity/equityCard?store_id=${DataHelpUtil.getInstance().getStoreId()}&card_id=$cardId"
        // GlobalScope.launch runs on the default background dispatcher, which keeps encoding off
        // the main thread; the view is touched only inside runOnUiThread.
        qrJob = GlobalScope.launch {
            val bitmap = QRCodeEncoder.syncEncodeQRCode(code,
                    BGAQRCodeUtil.dp2px(this@QRCodeEquityCardActivity, 245f), Color.parseColor("#ff000000"))
            // A null bitmap leaves the image view empty.
            if (bitmap != null) {
                runOnUiThread {
                    iv_qrcode.setImageBitmap(bitmap)
                }
            }
        }

        tv_equity_card.clickListener {
            // The unit flag picks which detail screen opens; both receive the same card id and
            // type.
            if (isUnit) {
                InvitedUnitedDetailActivity.startInvitedUnitedDetailActivity(this, cardId, type)
            } else {
                EquityCardDetailActivity.startEquityCardDetailActivity(this, cardId, type)
            }
        }
        tv_promote.clickListener {
            ToastUtils.showShort("开发中")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        qrJob?.cancel()
    }

}
