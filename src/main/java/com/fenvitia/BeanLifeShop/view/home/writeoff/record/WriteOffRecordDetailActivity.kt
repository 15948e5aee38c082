/*
 * Shows one equity write-off record that arrives in the intent as a parcelable
 * EquityVerificationLogItemBean. initTopBar reads the record before initView runs, so the order of
 * the two calls in onCreate matters. initView attaches a header view to the adapter and fills it
 * with the record's operator, verify type, time and user. It then hands the record's content list
 * to the adapter as the rows below the header.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.EquityVerificationLogItemBean
import kotlinx.android.synthetic.main.activity_write_off_record_detail.*
import kotlinx.android.synthetic.main.layout_header_equity_card_writeoff_detail.view.*

class WriteOffRecordDetailActivity : BaseActivity() {

    // Null when the intent carries no detail; in that case the header stays unfilled and the list
    // shows no rows.
    private var mDetail: EquityVerificationLogItemBean? = null

    private val mEquityAdapter by lazy {
        EquityWriteOffRecordDetailAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_off_record_detail)
        initTopBar()
        initView()
    }

    private fun initTopBar(){
        mDetail = intent.getParcelableExtra(DATA_DETAIL)
        tv_title.text = "核销详情"
        iv_back.clickListener { onBackPressed() }
    }

    @SuppressLint("InflateParams")
    private fun initView(){
        mEquityAdapter?.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_header_equity_card_writeoff_detail,null))
        recycler_view?.run {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(this@WriteOffRecordDetailActivity)
            adapter = mEquityAdapter
        }
        mDetail?.let { detail->
            mEquityAdapter?.headerLayout?.apply {
                tv_operator_name?.text = detail.operator_name
                // Only verify_type 1 has a label; every other value shows a dash.
                tv_verify_type?.text = if(detail.verify_type == 1) "手动核销" else "-"
                tv_created_at?.text = TimeUtils.getStrTime4(detail.created_at)
                // The phone field shows user_name.
                tv_user_phone?.text = detail.user_name
            }

            mEquityAdapter?.setNewData(detail.content)
        }
    }



    companion object {

        private const val DATA_DETAIL = "detail"
        fun startWriteOffRecordDetailActivity(context: Context,
                                              detail: EquityVerificationLogItemBean){
            Intent(context,WriteOffRecordDetailActivity::class.java)
                    .apply {
                        putExtra(DATA_DETAIL,detail)
                    }.let {
                        context.startActivity(it)
                    }
        }
    }

}
