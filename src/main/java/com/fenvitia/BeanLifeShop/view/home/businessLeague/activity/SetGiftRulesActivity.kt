/*
 * Shows one exchange coupon taken from the intent and lets the merchant set its minimum order
 * amount through a bottom popup, or delete it. onCreate builds the presenter, then initView reads
 * the coupon, fills the views and wires the click handlers. Saving and deleting both go to the
 * presenter with the store id and the coupon id, and its results come back through
 * setExchangeCouponSuccess and delExchangeCouponSuccess. mPresenter is filled only by
 * setPresenter, and every call through it is null-safe, so nothing is sent while it is still null.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.base.view.pop.SetRulesBottomPopup
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.SetGiftRulesContract
import com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter.SetGiftRulesPresenter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.android.synthetic.main.activity_set_gift_rules.*

class SetGiftRulesActivity : BaseActivity(), SetGiftRulesContract.View {

    private var mPresenter: SetGiftRulesContract.Presenter? = null
    // Filled in initView from the intent extra; reading it before initView runs throws, because it
    // is lateinit.
    private lateinit var mExchangeCouponListBean: ExchangeCouponListBean.ListBean.DataBean
    // Written only when the popup closes after finishing, and read in setExchangeCouponSuccess, so
    // it must be set before that callback runs.
    private lateinit var price:String

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_gift_rules)
        // The new presenter is not kept here; mPresenter gets a value only through setPresenter.
        SetGiftRulesPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initView() {

        // The cast throws if the extra is missing or of another type, so this screen needs the
        // coupon in its intent.
        mExchangeCouponListBean =
            intent?.getSerializableExtra("ExchangeCouponListBean") as ExchangeCouponListBean.ListBean.DataBean

        img_store.let {
            // goods!! throws when goods is null, and get(0) throws when images is an empty list.
            GlideLoadUtils.loadImg(this, it, mExchangeCouponListBean.goods!!.images?.get(0))
        }
        tv_goods_name.text = mExchangeCouponListBean.name
        tv_goods_price.text = "¥" + mExchangeCouponListBean.goods!!.min_price
        tv_sell_count.text = "剩余：${mExchangeCouponListBean.lave_stock}件"

        tv_expire_time.text =
            "${TimeUtils.getChineseTime(mExchangeCouponListBean.use_end_time.toString())}到期"

        // A remaining stock of 3 shows the count; a stock of 0 shows the sold-out label and turns
        // the submit button into a delete button.
        if (mExchangeCouponListBean.lave_stock!!.toInt() > 0) {
            tv_sell_count.visibility = View.VISIBLE
            tv_sell_out.visibility = View.GONE
        } else {
            tv_sell_count.visibility = View.GONE
            tv_sell_out.visibility = View.VISIBLE
            tv_submit.text = "删除"
            tv_submit.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            tv_submit.background =
                ContextCompat.getDrawable(this, R.drawable.shape_2dp_main_button)
            tv_submit.visibility = View.VISIBLE
        }

        // The submit button always sends a delete request, whatever its label says.
        tv_submit.clickListener {
            mPresenter?.delExchangeCoupon(
                DataHelpUtil.getInstance().storeId,
                mExchangeCouponListBean.id.toString()
            )
        }

        // A nonzero target amount, for example 50, is shown as the minimum order amount and hides
        // the submit button.
        if(mExchangeCouponListBean.target_pay_money!!.toDouble() != 0.00){
            tv_lowest_goods_price_tip.text ="最低订单金额"
            tv_lowest_goods_price.text = mExchangeCouponListBean.target_pay_money.toString()
            tv_submit.visibility = View.GONE
        }

        // An expired or sold-out coupon shows the delete button again, even after the hide above.
        if(mExchangeCouponListBean.is_expired == 1 || mExchangeCouponListBean.lave_stock!!.toInt() <= 0){
            tv_submit.text = "删除"
            tv_submit.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            tv_submit.background =
                ContextCompat.getDrawable(this, R.drawable.shape_2dp_main_button)
            tv_submit.visibility = View.VISIBLE
        }

        ll_order_money.clickListener {

            // Sold-out coupons never open the popup.
            if(mExchangeCouponListBean.lave_stock!!.toInt() <= 0){
               return@clickListener
            }

            val popup = SetRulesBottomPopup(
                this,
                tv_lowest_goods_price.text.toString(),
                mExchangeCouponListBean!!
            )

            var bg = ContextCompat.getColor(this, R.color.shadowBg)
            XPopup.setShadowBgColor(bg)
            XPopup.Builder(this)
                .autoOpenSoftInput(true) //如果是有EditText的弹窗，添加此行代码可以自动打开输入法
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow() {}
                    // onDismiss also runs when the popup is cancelled, so only a finished popup
                    // stores its price and sends it.
                    override fun onDismiss() {
                        if(popup!!.isFinish){
                            price = popup!!.price
                            mPresenter?.setExchangeCoupon(DataHelpUtil.getInstance().storeId,mExchangeCouponListBean.id.toString(),price)
                        }
                    }
                })
                .asCustom(popup)
                .show()
        }
    }

    private fun initTopBar() {
        tv_title.text = "设置赠送规格"

        iv_back.clickListener {
            onBackPressed()
        }
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun showError(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showNetError() {
    }

    override fun setExchangeCouponSuccess() {
        ToastUtils.showShort("设置成功")
        // Shows the amount that was just saved, taken from the stored price.
        tv_lowest_goods_price.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
        tv_lowest_goods_price.text = price
        tv_lowest_goods_price_tip.text ="最低订单金额"
    }

    override fun delExchangeCouponSuccess() {
        ToastUtils.showShort("删除成功")
        // Closes the screen because the coupon no longer exists.
        finish()
    }

    override fun setPresenter(presenter: SetGiftRulesContract.Presenter?) {
        this.mPresenter = presenter
    }
}
