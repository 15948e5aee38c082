/*
 * Shows a member's equity-card interests and writes off the ones the clerk checks. The content and
 * type from the start intent feed the presenter's list load, which runs on pull-to-refresh, on
 * resume and on event 1026. Each load fills the adapter and the header's member details. The
 * verify button gathers each checked interest with its chosen count into mSelectedInterestList and
 * sends it as JSON with the member id. The result list is then handed on to
 * WriteOffResultActivity.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.Interest
import com.fenvitia.BeanLifeShop.data.bean.SelectedInterestBean
import com.fenvitia.BeanLifeShop.data.bean.UserInfo
import com.fenvitia.BeanLifeShop.data.bean.VerifyCustomizeInterestBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.result.WriteOffResultActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.record.WriteOffRecordActivity
import kotlinx.android.synthetic.main.activity_equity_card_write_off.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能描述: 权益卡核销界面
 */

class EquityCardWriteOffActivity : BaseActivity(), EquityCardWriteOffContract.View {

    /**
     * Lazily built so the same adapter instance backs the recycler view, the header, the toggle
     * handler and the verify filter.
     */
    private val mEquityCardWriteOffAdapter: EquityCardWriteOffAdapter by lazy {
        EquityCardWriteOffAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_equity_card_write_off)
        // The presenter is built with this view, and the activity keeps no reference to it here;
        // mPresenter is filled only through setPresenter.
        EquityCardWriteOffPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    /**
     * Null until setPresenter runs; every call goes through ?. so requests made before then are
     * silently skipped.
     */
    private var mPresenter: EquityCardWriteOffContract.Presenter? = null
    private var headView: View? = null
    /**
     * Set only by a successful list load, so verifying before one arrives sends nothing.
     */
    private var mMemberInfo: UserInfo? = null

    private fun initView() {
        iv_back.clickListener { onBackPressed() }
        tv_title.text = "权益核销"
        tv_verify.clickListener {
            mSelectedInterestList.clear()
            // Only rows with is_checked == 1 count. For example, two checked rows with select_num
            // 2 and 0 stop at the second row with a toast, and no request is sent.
            val checkedInterest = (mEquityCardWriteOffAdapter.data as List<Interest>).filter { it.is_checked == 1 }
            for (interest in checkedInterest) {
                if (interest.select_num == 0) {
                    ToastUtils.showShort("请选择权益核销次数")
                    // Leaves the handler mid-loop, so the list may hold earlier rows; the clear()
                    // at the next click discards them.
                    return@clickListener
                } else {
                    mSelectedInterestList.add(SelectedInterestBean(interest.select_num, interest.uicr_id, interest.sucr_id, interest.user_relation_id))
                }
            }
            if (mSelectedInterestList.isEmpty()) {
                ToastUtils.showShort("请选择权益")
            } else {
                // The request carries the whole list as one JSON string plus the member id, and it
                // is dropped if no member info has loaded.
                mMemberInfo?.let { mPresenter?.verifyCustomizeInterest(Gson().toJson(mSelectedInterestList), it.id) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so counts used up elsewhere, such as on the
        // result screen, are refreshed.
        mPresenter?.getAvailableInterestList(mContent, mType)
    }

    /**
     * Defaults that initTopBar overwrites from the intent extras before any load is requested.
     */
    private var mType = "0"
    private var mContent = ""
    /**
     * Reused across clicks and rebuilt from scratch on each verify.
     */
    private var mSelectedInterestList = arrayListOf<SelectedInterestBean>()
    companion object {
        private const val DATA_CONTENT = "content"
        private const val DATA_TYPE = "type"

        // Both values are passed unchanged to getAvailableInterestList as its content and type.
        fun startEquityCardWriteOffActivity(context: Context, mContent: String, mType: String) {
            val intent = Intent(context, EquityCardWriteOffActivity::class.java).apply {
                putExtra(DATA_CONTENT, mContent)
                putExtra(DATA_TYPE, mType)
            }
            context.startActivity(intent)
        }
    }

    private fun initTopBar() {
        mContent = intent.getStringExtra(DATA_CONTENT)
        mType = intent.getStringExtra(DATA_TYPE)
        refresh_layout.setOnRefreshListener {
            mPresenter?.getAvailableInterestList(mContent, mType)
        }
        recycler_view.adapter = mEquityCardWriteOffAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        val animator = recycler_view.itemAnimator as SimpleItemAnimator
        // Turning off change animations lets the setData call below redraw the toggled row without
        // a fade.
        animator.supportsChangeAnimations = false
        mEquityCardWriteOffAdapter.setOnItemChildClickListener{_, view, position ->
            val interest = mEquityCardWriteOffAdapter.getItem(position)
            if(view.id == R.id.iv_checked){
                interest?.let {
                    // Flips between 0 and 1, and setData replaces the item at that position so
                    // only that row is rebound.
                    it.is_checked = if (it.is_checked == 0) 1 else 0
                    mEquityCardWriteOffAdapter.setData(position, it)
                }
            }
        }
        headView = View.inflate(this, R.layout.item_head_equity_card_write_off, null)
        // The header is added once and kept in headView so each load can refill its fields instead
        // of inflating a new one.
        mEquityCardWriteOffAdapter.addHeaderView(headView!!)
        mEquityCardWriteOffAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_view, null).apply {
            findViewById<TextView>(R.id.tv_empty).text = "暂无权益"
        })
        // The empty view is registered but switched off.
        mEquityCardWriteOffAdapter.isUseEmpty(false)
        // Starts the first load through the refresh listener set above.
        refresh_layout.autoRefresh()

    }

    override fun onAvailableInterestList(it: AvailableInterestListBean?) {
        // Runs before the null check, so the spinner stops even when the load returns nothing.
        refresh_layout.finishRefresh()
        it?.let { result ->
            mEquityCardWriteOffAdapter.setNewData(result.interest_list)
            if (headView != null) {
                mMemberInfo = result.user_info
                headView!!.findViewById<View>(R.id.tv_record).clickListener {
                    // Opens the record screen with type "2" and the member id as a string.
                    WriteOffRecordActivity.startWriteOffRecordActivity(this, "2", result.user_info.id.toString())
                }
                GlideLoadUtils.loadCircleAvatar(this, headView!!.findViewById<ImageView>(R.id.iv_avatar), result.user_info.avatar)
                headView!!.findViewById<TextView>(R.id.tv_nick_name).text = result.user_info.name
                headView!!.findViewById<TextView>(R.id.tv_phone).text = result.user_info.mobile
                headView!!.findViewById<LinearLayout>(R.id.ll_head).visibility = View.VISIBLE
            }
        }
    }

    override fun onVerifyCustomizeInterest(it: ArrayList<VerifyCustomizeInterestBean>?) {
        // The result list is forwarded as-is, including when it is null.
        WriteOffResultActivity.startWriteOffResultActivity(this, it)
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun setPresenter(presenter: EquityCardWriteOffContract.Presenter?) {
        this.mPresenter = presenter
    }


    /**
     * Runs on the main thread; only code 1026 triggers a reload, and the Boolean payload is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<Boolean>) {
        when (event.code) {
            1026 -> {
                mPresenter?.getAvailableInterestList(mContent, mType)
            }
            else -> {
            }
        }
    }

    /**
     * Returns true to opt this screen in to the event bus, which onMessageEvent relies on.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

}
