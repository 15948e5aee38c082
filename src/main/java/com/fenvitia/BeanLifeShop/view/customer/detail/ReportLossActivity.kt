/*
 * Shows one member's card details and lets staff report the card lost or cancel that report, while
 * the presenter does the network work. onCreate builds the presenter, which registers itself
 * through setPresenter, and initView then asks it for the member named in the intent. Each loaded
 * bean is cached, drawn on screen and used to choose the dialog wording. A confirmed status change
 * dismisses the dialog and triggers a reload, so the screen redraws from fresh data.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ChangeInvalidStatusBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberDetailInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp

import com.blankj.utilcode.util.PhoneUtils

import kotlinx.android.synthetic.main.activity_report_loss.*

class ReportLossActivity : BaseActivity(), ReportLossContract.View {

    companion object {
        val MEMBER_ID = "member_id"

        fun startReportLossActivity(context: Context, member_id: String) {
            val intent = Intent(context, ReportLossActivity::class.java)
            intent.putExtra(MEMBER_ID, member_id)
            context.startActivity(intent)
        }
    }

    override fun showLoading(isShow: Boolean) {

    }

    override fun showError(msg: String) {

    }

    override fun showNetError() {

    }


    private var mPresenter: ReportLossContract.Presenter? = null
    var member_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_loss)
        // The constructor calls setPresenter on this activity, so this must run before initView,
        // or mPresenter would still be null and the first load would be skipped silently.
        ReportLossPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "会员挂失"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    // Latest member returned by the presenter; null until the first load finishes, and replaced on
    // every reload.
    private var memberInfoBean: MemberDetailInfoBean? = null

    private fun initView() {

        member_id = intent.getStringExtra(MEMBER_ID)
        mPresenter?.reqMemberInfo(DataHelpUtil.getInstance().storeId, member_id)

        tv_report_loss.clickListener {
            TipsDialogUtil.getInstance()!!.let {
                // While memberInfoBean is null, the comparison with 0 is false, so the dialog
                // takes the wording of the non-zero case.
                it.onCreateDialog(this, "操作提醒", if (memberInfoBean?.is_invalid == 0) "挂失后，此卡不允许消费" else "是否确认取消挂失", if (memberInfoBean?.is_invalid == 0) "确定挂失" else "确定", "取 消")
                TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm() {
                        // The dialog stays open here; it is dismissed only in
                        // onChangeInvalidStatus, so a failed request leaves it showing.
                        mPresenter?.reqChangeInvalidStatus(DataHelpUtil.getInstance().storeId, member_id, et_report_loss_mark.text.toString())
                    }

                })
            }
        }

        val typeface = Typeface.createFromAsset(this.assets, "DIN_Alternate_Bold.ttf")
        tv_integral.typeface = typeface
        tv_member_money.typeface = typeface
        tv_coupon_amount.typeface = typeface


    }

    override fun onGetMemberInfo(it: MemberDetailInfoBean?) {
        memberInfoBean = it
        it?.let {
            tv_name.text = it.name
            tv_sex.text = if (it.sex == 0) "先生" else "女士"
            tv_consume_amount.text = "消费" + it.consumption + "次"
            // Discount is stored as a percentage: 100 means no discount, and 85 becomes 8.5
            // followed by the discount suffix.
            tv_discount.text = if (it.discount == 100) {
                "无折扣"
            } else {
                (it.discount / 10.0).toString() + "折"
            }
            tv_phone.text = it.show_mobile.toString()
            tv_number.text = "No：" + it.card_number

            // The "lost" stamp is shown only while the card is reported lost
            iv_loss_cover.visibility = if (it.is_invalid == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // The dial handler is attached only for a non-empty number and is attached again on
            // each reload.
            if (it.mobile!!.isNotEmpty()) {
                iv_phone.clickListener { _ ->
                    PhoneUtils.dial(it.mobile)
                }
            }
            tv_integral.text = it.available_fee.toString()
            tv_member_money.text = it.available_money.toString()
            Glide.with(this)
                    .load(if (it.avatar == null || it.avatar!!.startsWith(ConfigUtil.imgUrl)) {
                        it.avatar
                    } else {
                        ConfigUtil.imgUrl + it.avatar
                    })
                    .apply(RequestOptions()
                            .placeholder(R.drawable.icon_no_head)
                            .circleCrop())
                    .into(img_head)
            tv_report_loss.text = if (it.is_invalid == 0) "确定挂失" else "取消挂失"
            // An empty or missing remark leaves any text already typed in place; otherwise the
            // saved remark replaces it and the cursor moves to its end.
            if (it.invalid_remark?.isNotEmpty() == true) {
                et_report_loss_mark.setText(it.invalid_remark)
                et_report_loss_mark.setSelection(et_report_loss_mark.text.length)
            }
            tv_coupon_amount.text = it.coupon_num.toString()
        }
    }

    // Called only on success; the presenter reloads the member right after, which updates the
    // stamp and the button text.
    override fun onChangeInvalidStatus(it: ChangeInvalidStatusBean?) {
        TipsDialogUtil.getInstance()!!.dismissDialog()
    }

    override fun setPresenter(presenter: ReportLossContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        // Clears pending requests first so their callbacks cannot touch this activity's views
        // after it is destroyed.
        mPresenter?.unsubscribe()
        super.onDestroy()
    }
}
