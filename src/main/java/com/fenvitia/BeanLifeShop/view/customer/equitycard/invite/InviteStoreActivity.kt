/*
 * Shows and edits the list of stores invited into a united equity card, in one of two modes chosen
 * by the intent's IS_ADD flag. In create mode the list starts with the user's own store and the
 * confirm button posts the new card. In manage mode the list is loaded from the card's invite log
 * and the confirm button updates that log. A store-number search shows one result row, and tapping
 * that row moves the store to the top of the list. Presenter callbacks (the on* methods) change
 * rows in InviteStoreAdapter in place, and EventBus messages 1021 and 1022 are posted when the
 * card or its invite log changes.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.InviteStoreListItemBean
import com.fenvitia.BeanLifeShop.data.bean.PostUnitedCardResponse
import com.fenvitia.BeanLifeShop.data.bean.SearchStoreBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostUnitedEquityCardBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.CreateAndInvitedResultActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.InvitedUnitedDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.united.UnitedBasicSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.QRCodeEquityCardActivity
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 邀请商家页面（新建联合权益卡 / 商家管理）
 */
class InviteStoreActivity : BaseActivity(), InviteStoreContract.View, View.OnClickListener {

    /**
     * Extra keys written by startInviteStoreActivity and read back in initTopBar, so each key must
     * stay the same in both places.
     */
    companion object {
        private const val IS_ADD = "is_add"
        private const val POST_CARD_BEAN = "post_card"
        private const val CARD_ID = "card_id"

        /**
         * isAdd true opens create mode and uses postCard, which inviteStore later fills with store
         * ids and posts. isAdd false opens manage mode for cardId. The unused argument may be
         * null.
         */
        fun startInviteStoreActivity(
            context: Context,
            isAdd: Boolean,
            postCard: PostUnitedEquityCardBean? = null,
            cardId: String? = null
        ) {
            val intent = Intent(context, InviteStoreActivity::class.java)
            intent.putExtra(IS_ADD, isAdd)
            intent.putExtra(POST_CARD_BEAN, postCard)
            intent.putExtra(CARD_ID, cardId)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in setPresenter. Every request goes through ?., so while this is null,
     * requests are skipped without any error.
     */
    private var mPresenter: InviteStoreContract.Presenter? = null
    /**
     * Defaults to create mode, and initTopBar keeps that default when the extra is missing.
     */
    private var mIsAdd: Boolean = true
    /**
     * Create mode only: the card draft whose invite_store_id_list inviteStore sets just before
     * posting it.
     */
    private var mPostEquityCardBean: PostUnitedEquityCardBean? = null
    /**
     * Manage mode only: the last loaded configuration. inviteStore takes the card id it sends from
     * basic_info.id.
     */
    private var mInterestConfigurationBean: UnitedInterestConfigurationBean? = null
    private val mAdapter: InviteStoreAdapter by lazy { InviteStoreAdapter() }
    private var mCardId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_store)
        // The presenter is built before initView because initView sends the first request.
        // onCreate keeps no reference to it, so mPresenter is filled only through setPresenter.
        InviteStorePresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        // Extras are read here, before initView, because initView branches on mIsAdd and mCardId.
        mIsAdd = intent.getBooleanExtra(IS_ADD, true)
        mCardId = intent.getStringExtra(CARD_ID)
        mPostEquityCardBean = intent.getParcelableExtra(POST_CARD_BEAN)
        findViewById<TextView>(R.id.tv_title).text = if (mIsAdd) "新建权益卡" else "商家管理"
        findViewById<ImageView>(R.id.iv_back).clickListener(this)
        // In create mode the search bar stays as the layout defines it until onGetSelfInvitedLog
        // shows it, after the own store has loaded.
        if (!mIsAdd) {
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
        }
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_card_progress).visibility = if (mIsAdd) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_tips).visibility = if (mIsAdd) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_confirm).text = if (mIsAdd) "创建权益卡并发送邀请" else "发送邀请"
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        // Handles taps on the retry and delete buttons in a row's swipe menu. The row's
        // SwipeMenuLayout is looked up so the action can close it afterwards.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as InviteStoreListItemBean
            val swipeMenuLayout = adapter.getViewByPosition(position, R.id.swipe_menu_layout) as SwipeMenuLayout
            when (view.id) {
                R.id.tv_retry -> mPresenter?.reqRetryToInviteStore(item.id, swipeMenuLayout)
                R.id.tv_delete -> deleteStore(item, position, swipeMenuLayout)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view)?.run {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(this@InviteStoreActivity)
            adapter = mAdapter
        }
        // The result panel and clear icon are visible only while the field has focus.
        // clearSearchContent moves focus to ll_search, which hides both.
        findViewById<EditText>(R.id.et_search).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                findViewById<View>(R.id.rl_result).visibility = if (hasFocus) View.VISIBLE else View.GONE
                findViewById<ImageView>(R.id.iv_clear).visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
        }
        findViewById<ImageView>(R.id.iv_clear).clickListener(this)
        findViewById<TextView>(R.id.tv_search).clickListener(this)
        findViewById<TextView>(R.id.tv_confirm).clickListener(this)
        // First load. Create mode fetches the own store. Manage mode loads the configuration for
        // mCardId and sends no request when mCardId is null.
        if (mIsAdd) {
            mPresenter?.reqGetSelfInvitedLog()
        } else {
            mCardId?.run { mPresenter?.reqUnitedInterestConfiguration(this, "1", "1", "0", "0") }
        }

    }

    override fun onError(errorCode: Int) {
        // Code 2000 means the card was deleted. The screens that show this card are closed, event
        // 1021 is posted, and this screen finishes.
        if (errorCode == 2000) {
            ToastUtils.showShort("该卡已被删除")
            ActivityUtils.finishActivity(QRCodeEquityCardActivity::class.java)
            ActivityUtils.finishActivity(InvitedUnitedDetailActivity::class.java)
            EventBusUtils.post(EventMessage<String>(1021, ""))
            finish()
        } else {
            // Other codes only hide the search "加载中…" tip a failed store search left showing.
            findViewById<TextView>(R.id.tv_search_tips).visibility = View.GONE
        }
    }

    /**
     * Replaces the whole list with the invite log. An empty or null log leaves the current rows
     * untouched, and null entries are skipped by the continue.
     */
    override fun onGetInterestConfiguration(bean: UnitedInterestConfigurationBean?) {
        mInterestConfigurationBean = bean
        mInterestConfigurationBean?.invited_log?.run {
            if (this.isEmpty()) return@run
            val list = ArrayList<InviteStoreListItemBean>()
            for (item in this) {
                list.add(
                    item?.run {
                        // Rows from the log have localData false, meaning they are saved on the
                        // server. A pending, expired entry shows status -3: status 0 with
                        // is_expired 1 gives -3, while status 1 stays 1. The address is the five
                        // parts joined with no separator.
                        InviteStoreListItemBean(
                            1,
                            this.store_id,
                            this.id,
                            this.logo,
                            this.name,
                            this.province_name + this.city_name + this.region_name + this.area_name + this.address_info,
                            false,
                            if (status == 0 && is_expired == 1) -3 else status
                        )
                    } ?: continue
                )
            }
            mAdapter.setNewData(list)
        }
    }

    /**
     * The own store is never removed and only gets a toast. An unsaved (localData) row is removed
     * from the adapter alone. A saved row with status 1 needs confirmation first. Any other saved
     * row is deleted on the server, and the row disappears later in onDeleteInvitedLog.
     */
    private fun deleteStore(item: InviteStoreListItemBean, position: Int, swipeMenuLayout: SwipeMenuLayout?) {
        if (item.store_id == DataHelpUtil.getInstance().storeId) {
            ToastUtils.showShort("本店铺不能删除")
            swipeMenuLayout?.smoothClose()
            return
        }
        if (item.localData) mAdapter.remove(position)
        else if (item.status == 1) showDeleteDialog(item)
        else {
            mPresenter?.reqDeleteInvitedLog(item.id)
        }
    }

    private fun showDeleteDialog(item: InviteStoreListItemBean) {
        // Uses the shared dialog instance. The listener is set after the dialog is created and
        // replaces any listener set before.
        TipsDialogUtil
            .getInstance()!!
            .onCreateDialog(this, "", "已投放的对应权益将同步删除", "删 除", "取 消")
        TipsDialogUtil
            .getInstance()!!
            .mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                mPresenter?.reqDeleteInvitedLog(item.id)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.iv_clear -> clearSearchContent()
            R.id.tv_search -> {
                // Trimmed input, and a blank query sends no request.
                val inputContent = findViewById<EditText>(R.id.et_search).text.toString().trim()
                if (inputContent.isBlank()) return
                mPresenter?.reqSearchStore(inputContent)
            }
            R.id.tv_confirm -> inviteStore()
        }
    }

    private fun inviteStore() {
        // The ids are built with the own store first. With own store A and rows [B, A, C], the
        // result is "A,B,C". This requires the own store to be among the rows.
        val listData = mAdapter.data as ArrayList<InviteStoreListItemBean>
        if (listData.isEmpty()) {
            ToastUtils.showShort("请搜索商家")
            return
        }

        val localStoreBeans = listData.filter { bean -> bean.store_id == DataHelpUtil.getInstance().storeId }
        val storeStr = StringBuilder()
        storeStr.append(localStoreBeans[0].store_id)

        listData.run {
            for (item in this) {
                if (item.store_id == DataHelpUtil.getInstance().storeId) continue
                storeStr.append(",${item.store_id}")
            }
        }
        // Create mode sends the draft carrying the id list, and manage mode sends the card id plus
        // the list. Either step is skipped when its bean is null.
        if (mIsAdd) {
            mPostEquityCardBean?.run {
                this.invite_store_id_list = storeStr.toString()
                mPresenter?.reqPostUnitedEquityCardBean(this)
            }
        } else {
            mInterestConfigurationBean?.basic_info?.run {
                mPresenter?.reqUpdateUnitedCardInviteLog(this.id, storeStr.toString())
            }
        }
    }

    override fun onGetSelfInvitedLog(bean: SearchStoreBean?) {
        bean?.run {
            // The own store becomes the only row, with localData true and status -1, the same
            // values that new search results get.
            val item = InviteStoreListItemBean(
                this.can_invite,
                this.id,
                "",
                this.logo,
                this.name,
                this.province_name + this.city_name + this.region_name + this.area_name + this.address_info,
                true,
                -1
            )
            val list = ArrayList<InviteStoreListItemBean>()
            list.add(item)
            mAdapter.setNewData(list)
            // The search bar is shown only once the own store is in the list.
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
        }
    }

    override fun onSearchStore(bean: SearchStoreBean?) {
        // A null result or an empty id shows the "商家编号不存在" state instead of a row.
        if (bean == null || bean.id?.isNotEmpty() != true) {
            showSearchError()
            return
        }
        val item = InviteStoreListItemBean(
            bean.can_invite,
            bean.id,
            "",
            bean.logo,
            bean.name,
            bean.province_name + bean.city_name + bean.region_name + bean.area_name + bean.address_info,
            true,
            -1
        )
        findViewById<TextView>(R.id.tv_store_name1).text = item.name
        findViewById<TextView>(R.id.tv_store_address1).text =
            "${item.address_detail}"
        GlideLoadUtils.loadImg(this, findViewById<QMUIRadiusImageView>(R.id.image_goods1), item.logo)
        findViewById<RelativeLayout>(R.id.rl_item).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_search_tips).visibility = View.GONE
        // Replaces any earlier listener on the result row. showSearchError and showSearchLoading
        // install empty ones so that an old result does nothing when tapped.
        findViewById<RelativeLayout>(R.id.rl_item).clickListener {
            // The check mark shows only for can_invite 1. A value of 2 is refused with a toast,
            // and any other value continues without the check mark.
            findViewById<ImageView>(R.id.iv_check1).visibility =
                if (item.can_invite == 1) View.VISIBLE else View.INVISIBLE
            if (item.can_invite == 2) {
                ToastUtils.showShort("商家已参与其他活动，无法重复参与")
                return@clickListener
            }
            //禁止重复添加
            GlobalScope.launch {
                delay(200)
                runOnUiThread {
                    val list = mAdapter.data
                    var curIndex = -1
                    list.forEachIndexed { index, inviteStoreListItemBean ->
                        if (inviteStoreListItemBean.store_id == item.store_id) {
                            item.status = inviteStoreListItemBean.status
                            item.localData = inviteStoreListItemBean.localData
                            curIndex = index
                        }
                    }
                    if (curIndex >= 0) {
                        list.removeAt(curIndex)
                        mAdapter.setNewData(list)
                    }
                }
            }
            //移动到列表第一个
            GlobalScope.launch {
                delay(300)
                runOnUiThread {
                    clearSearchContent()
                    if (mAdapter.data.none { it.store_id == item.store_id }) {
                        mAdapter.addData(0, item)
                        findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
                    }
                }
            }
        }

    }

    /**
     * The search failure state hides the result row and clears its text and image.
     */
    private fun showSearchError() {
        findViewById<TextView>(R.id.tv_search_tips).text = "商家编号不存在"
        findViewById<RelativeLayout>(R.id.rl_item).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_check1).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_search_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_store_name1).text = ""
        findViewById<TextView>(R.id.tv_store_address1).text = ""
        GlideLoadUtils.loadImg(this, findViewById<QMUIRadiusImageView>(R.id.image_goods1), "")
        // An empty listener turns off taps on the hidden result row.
        findViewById<RelativeLayout>(R.id.rl_item).clickListener {

        }
    }

    /**
     * Shown while a search is running. onSearchStore replaces it with a result or an error, and
     * onError hides it.
     */
    override fun showSearchLoading() {
        findViewById<TextView>(R.id.tv_search_tips).text = "加载中…"
        findViewById<RelativeLayout>(R.id.rl_item).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_check1).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_search_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_store_name1).text = ""
        findViewById<TextView>(R.id.tv_store_address1).text = ""
        GlideLoadUtils.loadImg(this, findViewById<QMUIRadiusImageView>(R.id.image_goods1), "")
        findViewById<RelativeLayout>(R.id.rl_item).clickListener {

        }
    }

    /**
     * 输入文字后吗的清除按钮
     */
    fun clearSearchContent() {
        // Clears the query and the result, then moves focus away from the field and hides the
        // keyboard. Losing focus triggers onFocusChange, which hides rl_result and iv_clear.
        findViewById<RelativeLayout>(R.id.rl_item).visibility = View.GONE
        findViewById<TextView>(R.id.tv_search_tips).visibility = View.GONE
        findViewById<EditText>(R.id.et_search).setText("")
        findViewById<TextView>(R.id.tv_store_name1).text = ""
        findViewById<LinearLayout>(R.id.ll_search).requestFocus()
        SoftKeyboardUtil.hideSoftKeyboard(this)
    }

    /**
     * Matches on the invite-log id, not the store id. Each matching row is set back to status 0
     * and redrawn alone, its swipe menu is closed, and then 1022 is posted.
     */
    override fun onRetryToInviteStore(id: String, smLayout: SwipeMenuLayout?) {
        mAdapter.data.run {
            forEachIndexed { index, item ->
                if (id == item.id) {
                    item.status = 0
                    smLayout?.smoothClose()
                    mAdapter.setData(index, item)
                }
            }
        }
        EventBusUtils.post(EventMessage<String>(1022, ""))
    }

    /**
     * Removes the first row whose invite-log id matches. 1022 is posted even when no row matched.
     */
    override fun onDeleteInvitedLog(id: String) {
        mAdapter.data.run {
            val index = indexOfFirst { item -> id == item.id }
            if (index >= 0) {
                mAdapter.remove(index)
            }
        }
        EventBusUtils.post(EventMessage<String>(1022, ""))
    }

    override fun onPostJointEquityCardBean(data: PostUnitedCardResponse) {
        // A non-empty card_id means the card was created. The result screen opens with type 2 and
        // the id parsed as Int, 1021 is posted, and both this screen and UnitedBasicSetActivity
        // close.
        if (data.card_id?.isNotEmpty() == true) {
            CreateAndInvitedResultActivity.startCreateAndInvitedResultActivity(
                this,
                2,
                data.card_id.toInt()
            )
            EventBusUtils.post(EventMessage<String>(1021, ""))
            ActivityUtils.finishActivity(InviteStoreActivity::class.java)
            ActivityUtils.finishActivity(UnitedBasicSetActivity::class.java)
            return
        }

        // Without a card_id, only a non-empty failure list changes the screen.
        data.failure_list?.run {
            if (this.isNullOrEmpty()) return@run
            showInviteErrorStyle(data.failure_list)
        }
    }

    /**
     * Each row whose store_id appears in the failure list gets status -2, and then the whole list
     * is redrawn. For example, failures ["B"] over rows [A, B] marks only B.
     */
    private fun showInviteErrorStyle(data: ArrayList<String>?) {
        ToastUtils.showShort("商家已参与其他活动，无法重复参与")
        val list = mAdapter.data
        list.forEach { inviteStoreListItemBean ->
            data?.run {
                if (this.isNullOrEmpty()) return@run
                this.forEach {
                    if (it == inviteStoreListItemBean.store_id) {
                        inviteStoreListItemBean.status = -2
                    }
                }
            }
        }
        mAdapter.setNewData(list)
    }

    /**
     * An empty list means every invite was accepted, so 1022 is posted and the screen closes.
     * Otherwise the listed stores are marked as failed.
     */
    override fun onUpdateUnitedCardInviteLog(data: ArrayList<String>) {
        if (data.isEmpty()) {
            EventBusUtils.post(EventMessage<String>(1022, ""))
            finish()
        } else {
            showInviteErrorStyle(data)
        }
    }

    /**
     * The only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: InviteStoreContract.Presenter?) {
        mPresenter = presenter
    }
}
