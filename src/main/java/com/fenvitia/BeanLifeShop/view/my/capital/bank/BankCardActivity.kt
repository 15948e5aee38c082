/*
 * Lists the store's bank cards and, depending on launch extras, either opens a card's details or
 * hands the tapped card back. initTopBar reads type, typeName and isNew from the intent.
 * refreshData sends type and isNew, as "1" or "0", to the presenter on every resume and on
 * pull-to-refresh, and onGetBankList replaces the adapter data. A tap with type "1" opens
 * BankCardInfoActivity. A tap with type "2" and typeName "withdraw" posts the card on the event
 * bus and closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.BankListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.edit.BankCardInfoActivity
import com.fenvitia.BeanLifeShop.view.my.capital.edit.EditBankCardActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 我的银行卡
 */
class BankCardActivity : BaseActivity(), BankCardContract.View {
    /**
     * Set only through setPresenter; refreshData does nothing while it is still null.
     */
    private var mPresenter: BankCardContract.Presenter? = null

    private val mAdapter: BankCardAdapter by lazy {
        BankCardAdapter()
    }

    /**
     * Both are overwritten by the launch extras in initTopBar when given; startBankCardActivity
     * always supplies them, VerifyPersonalActivity's plain start after binding does not.
     */
    private var type: String? = "2"
    private var typeName: String? = "withdraw"
    /**
     * Sent to the list request as "1" when true and "0" when false, and also passed on to the
     * add-card screen.
     */
    private var isNew = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card)

        BankCardPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes a card added on the add-card screen appear when the user
        // returns.
        refreshData()
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    fun refreshData() {
        mPresenter ?: return
        // From UserCapitalActivity the extras give type "1" and isNew true, so this calls
        // reqBankList("1", "1").
        mPresenter!!.reqBankList(type!!, if (isNew) "1" else "0")
    }

    private fun initTopBar() {
        // Read here, before initView installs the tap handler that switches on type and typeName.
        type = intent.getStringExtra(DATA_TYPE) ?: type
        isNew = intent.getBooleanExtra(IS_BANK_CARD_NEW, true)
        typeName = intent.getStringExtra(DATA_TYPE_NAME) ?: typeName
        findViewById<TextView>(R.id.tv_title).text = "我的银行卡"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.bt_right).text = "添加"
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bt_right).clickListener {
            EditBankCardActivity.startEditBankCardActivity(this@BankCardActivity, 0, isNew)
        }
    }

    private fun initView() {
        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_bank_card_empty_view, null))
        // The empty view stays disabled until a result arrives, so it does not flash before the
        // first load; onGetBankList turns it on only for an empty list.
        mAdapter.isUseEmpty(false)
        mAdapter.bindToRecyclerView(findViewById(R.id.recycler_view))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as BankListBean
            when (type) {
                "1" -> {
                    val bundle = Bundle()
                    // The id, card type name and number are the only card fields passed to the
                    // info screen.
                    bundle.putInt("id", bean.id)
                    bundle.putString("card_type_name", bean.card_type_name)
                    bundle.putString("card_number", bean.card_number)
                    startActivity(BankCardInfoActivity::class.java, bundle)
                }
                "2" -> when (typeName) {
                    "withdraw" -> {
                        // Posts the card under code 1001 and closes this screen, so the card
                        // reaches whatever screen is subscribed on the event bus.
                        EventBusUtils.post(EventMessage<Any>(1001, bean))
                        finish()
                    }
                    "recharge" -> {
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            // Gives the list a vertical LinearLayoutManager, which bindToRecyclerView above does
            // not set.
            layoutManager = LinearLayoutManager(this@BankCardActivity)
            adapter = mAdapter
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load-more does nothing; the whole list comes from one request and is reloaded only
            // by pull-to-refresh or resume.
            override fun onLoadMore(refreshLayout: RefreshLayout) { }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
    }

    override fun onGetBankList(list: List<BankListBean>) {
        // setNewData replaces the whole list; once enabled, the empty view stays enabled for later
        // loads.
        mAdapter.setNewData(list)
        if (list.isEmpty()) {
            mAdapter.isUseEmpty(true)
        }
    }

    override fun showError() {
        // A failed load only stops the refresh spinner and shows no message.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun showLoading(isShow: Boolean) {
        // showLoading(true) is ignored; only the false call ends the pull-to-refresh animation.
        if (!isShow) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }

    }

    override fun setPresenter(presenter: BankCardContract.Presenter?) {
        mPresenter = presenter
    }

    companion object {
        /**
         * These keys are shared by startBankCardActivity, which writes them, and initTopBar, which
         * reads them.
         */
        private const val DATA_TYPE = "type"
        private const val DATA_TYPE_NAME = "typeName"
        private const val IS_BANK_CARD_NEW = "isNew"

        /**
         * @param typeName 提现（withdraw）、充值（recharge）
         */
        fun startBankCardActivity(context: Context, type: String, typeName: String, isNew: Boolean = true) {
            // Every extra is always written, so initTopBar never falls back to its defaults for a
            // screen opened through this method.
            val intent = Intent(context, BankCardActivity::class.java)
            intent.putExtra(DATA_TYPE, type)
            intent.putExtra(DATA_TYPE_NAME, typeName)
            intent.putExtra(IS_BANK_CARD_NEW, isNew)
            context.startActivity(intent)
        }
    }
}
