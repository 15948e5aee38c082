/*
 * Shows a preview list of equity card benefits for one card id. The launcher puts the card id and
 * an interest list into the intent. onCreate builds the presenter, which is expected to hand
 * itself back through setPresenter, and then initData reads the extras and requests the card's
 * interest configuration. When the reply comes back to onGetInterestConfiguration, its interest
 * list replaces the data in the RecyclerView adapter.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.click
import com.fenvitia.BeanLifeShop.data.bean.InterestBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.adapter.InvitedUnitedListAdapter
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract.InvitedUnitedDetailContract
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.presenter.InvitedUnitedDetailPresenter
import kotlinx.android.synthetic.main.activity_benefit_preview.*

/**
 *  权益预览
 */
class BenefitPreviewActivity : BaseActivity(), InvitedUnitedDetailContract.View {

    /**
     * P层
     */
    private var mPresenter: InvitedUnitedDetailContract.Presenter? = null

    /**
     * 券卡ID
     */
    private var mCardId: String = ""

    // Built lazily, so the adapter exists only once initData attaches it to the RecyclerView.
    private val mInvitedUnitedListAdapter by lazy {
        InvitedUnitedListAdapter(1)
    }

    /**
     * 权益列表
     */
    private var mInterestList: ArrayList<InterestBean> = ArrayList()

    companion object {

        val KEY_CARD_ID = "card_id"

        val KEY_INTEREST_LIST = "interest_list"

        /**
         * 权益预览
         * @param interest_list ArrayList<InterestBean>
         * @param mCardId String
         */
        fun startBenefitPreviewActivity(
            context: Context,
            interest_list: ArrayList<InterestBean>,
            mCardId: String
        ) {
            val intent = Intent(context, BenefitPreviewActivity::class.java)
            // Sent as a parcelable list, so every InterestBean must be Parcelable for the extra to
            // be written.
            intent.putParcelableArrayListExtra(KEY_INTEREST_LIST, interest_list)
            intent.putExtra(KEY_CARD_ID, mCardId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_benefit_preview)
        // The presenter object is not kept here; mPresenter is filled only when setPresenter is
        // called with it.
        InvitedUnitedDetailPresenter(DataSourceImp.getInstance(), this)

        // Must run after setContentView, because initData reaches the synthetic views of
        // activity_benefit_preview.
        initData()
    }

    override fun setPresenter(presenter: InvitedUnitedDetailContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onError(code: Int) {
    }

    // A null bean leaves both the list and the adapter unchanged; a non-null bean replaces what is
    // shown.
    override fun onGetInterestConfiguration(it: UnitedInterestConfigurationBean?) {
        it?.run {
            mInterestList = it.interest_list
            mInvitedUnitedListAdapter.setNewData(mInterestList)
        }
    }

    override fun onInvalidInterestCard(wantStatus: String) {
    }

    /**
     * 初始化数据
     */
    private fun initData() {

        /**标题 */
        tv_title.text = "权益预览"

        /**返回 */
        iv_back.click { finish() }

        /**传递过来的权益列表 */
        mInterestList = intent.getParcelableArrayListExtra(KEY_INTEREST_LIST)
        // The intent must carry KEY_CARD_ID, because a missing extra yields null, which fails when
        // assigned to this non-null String.
        mCardId = intent.getStringExtra(KEY_CARD_ID)

        /**权益列表 */
        recyclerView.run {
            adapter = mInvitedUnitedListAdapter
            layoutManager = LinearLayoutManager(this@BenefitPreviewActivity)
        }

        // Runs only if setPresenter has already run; otherwise no request is made and the list
        // stays empty.
        mPresenter?.reqUnitedInterestConfiguration(mCardId, "1", "1", "1", "1")
    }
}
