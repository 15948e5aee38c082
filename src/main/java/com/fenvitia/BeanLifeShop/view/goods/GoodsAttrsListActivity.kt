/*
 * Lets the user pick one or more values for a single goods attribute and send the choice back to
 * the screen that opened it. The caller passes the attribute bean and its list position as extras.
 * A pull-to-refresh asks the presenter for the attribute's options, and onGetAttributeOptionList
 * shows them with the bean's current values pre-ticked. Row taps toggle each option's selection.
 * The confirm button writes the ticked options into the bean, posts it with the same position, and
 * closes this screen and SelectAttributeActivity; a RefreshStandardAttrs event reloads the list.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshStandardAttrs
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectGoodsAttrs
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrValueBean
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrsLocalBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectGoodsAttrOptionAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsAttrsListContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.GoodsAttrsListPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe: 商品属性值选择
 */
class GoodsAttrsListActivity : BaseActivity(), GoodsAttrsListContract.View {

    private val mSelectGoodsAttrsAdapter: SelectGoodsAttrOptionAdapter by lazy { SelectGoodsAttrOptionAdapter() }

    private var mPresenter: GoodsAttrsListContract.Presenter? = null

    private var mAttrId: String = ""
    private var mAttrLocalBean: AttrsLocalBean? = null
    /**
     * Stays -1 when the extra is missing; it is only carried back in the SelectGoodsAttrs event,
     * never used as an index here.
     */
    private var mAttrPos: Int = -1

    companion object {
        private const val DATA_PRE_ITEM = "standard_item"
        private const val DATA_CHANGE = "standard_change"

        /**
         * @param preItem 选完属性之后,修改时需要显示item已选的最新数据
         */
        fun startGoodsAttrsListActivity(context: Context,
                                        position: Int,
                                        preItem: AttrsLocalBean?) {
            // The position and bean are read back in initView under these two keys.
            context.startActivity(Intent(context, GoodsAttrsListActivity::class.java).apply {
                putExtra(DATA_CHANGE, position)
                putExtra(DATA_PRE_ITEM, preItem)
            })
        }
    }

    /**
     * Opts in to event-bus registration, which onMessage relies on to receive
     * RefreshStandardAttrs.
     */
    override fun isRegisterEventBus() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the setting is already in place when the base class's
        // onCreate runs.
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_attrs_list)
        // The presenter is not kept here; mPresenter is filled only through setPresenter, and the
        // refresh listener uses a safe call, so without it no request is sent.
        GoodsAttrsListPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {
        // The bean must be supplied: a missing extra makes this non-null cast throw, even though
        // the starter accepts a nullable preItem.
        mAttrLocalBean = intent.getParcelableExtra<Parcelable>(DATA_PRE_ITEM) as AttrsLocalBean
        mAttrPos = intent.getIntExtra(DATA_CHANGE, -1)
        mAttrId = mAttrLocalBean!!.id

        // 添加按钮, 暂时无此功能.
        findViewById<TextView>(R.id.tv_title).text = "选择属性值"
        findViewById<TextView>(R.id.bt_right).run {
            text = "新增"
            visibility = View.GONE
        }

        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.bt_right).clickListener {
        }

        findViewById<MainButton>(R.id.tv_confirm).run {
            setText("下一步")
            clickListener {
                // Collects ticked options in list order, e.g. rows A (ticked), B, C (ticked) give
                // [A, C].
                val allAttrs = mSelectGoodsAttrsAdapter.data

                val localSelectData = arrayListOf<AttrValueBean>()
                allAttrs.forEach { item ->
                    if(item.localSelect) {
                        localSelectData.add(item)
                    }
                }

                // With nothing ticked, only a toast is shown; the bean is left unchanged and no
                // event is posted.
                if(localSelectData.isEmpty()) {
                    ToastUtils.showShort("请选择属性")
                    return@clickListener
                }
                // Replaces the bean's values in place rather than appending, so options that were
                // unticked here are dropped.
                mAttrLocalBean?.apply {
                    if (values == null) {
                        values = arrayListOf()
                    }
                    values!!.clear()
                    values!!.addAll(localSelectData)
                    EventBus.getDefault().post(SelectGoodsAttrs(mAttrLocalBean, mAttrPos))
                    // 关掉属性选择界面
                    ActivityUtils.finishActivity(SelectAttributeActivity::class.java)
                    finish()
                }
            }
        }

        // The refresh listener must be set before autoRefresh below, or the first load would send
        // no request.
        initRecyclerView()

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun initRecyclerView() {

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener {
                mPresenter?.reqGetStandardOptions(mAttrId)
            }
        }

        findViewById<RecyclerView>(R.id.recycler_view_attrs).run {
            layoutManager = LinearLayoutManager(this@GoodsAttrsListActivity)
            adapter = mSelectGoodsAttrsAdapter
            // 取消局部刷新闪烁效果
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        mSelectGoodsAttrsAdapter.run {
            setEmptyView(LayoutInflater.from(this@GoodsAttrsListActivity).inflate(R.layout.layout_attrs_list_empty, null))
            // The empty placeholder stays off until a load returns an empty list, so it does not
            // flash before the first result.
            isUseEmpty(false)
            val footer = LayoutInflater.from(this@GoodsAttrsListActivity).inflate(R.layout.layout_bottom_empty_70, null)
            addFooterView(footer)
            // Toggles only the tapped row's flag and rebinds that single position; the ticked set
            // is read from the adapter data on confirm.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as AttrValueBean
                item.localSelect = !item.localSelect
                mSelectGoodsAttrsAdapter.setData(position, item)
            }
        }
    }

    override fun onGetAttributeOptionList(it: ArrayList<AttrValueBean>?) {
        // A null result is ignored and leaves the adapter's current rows in place.
        it?.apply {

            // Safe to force here because initView sets the bean before any refresh can run.
            var config = mAttrLocalBean!!.values

            if (this.isNotEmpty()) {
                // Marks each option whose id matches any stored value, e.g. stored ids {2, 5}
                // among options 1 to 5 pre-tick options 2 and 5.
                forEach { item ->
                    if (config != null && config.isNotEmpty()) {
                        config!!.forEach {
                            if(it.id == item.id) {
                                item.localSelect = true
                            }
                        }
                    }
                }
            }

            if (this.isEmpty()) {
                // Nothing in this class turns the empty view off again, so after one empty load it
                // stays enabled for later loads.
                mSelectGoodsAttrsAdapter.isUseEmpty(true)
            }
            // Replaces the whole list, so selections the user toggled before a reload are lost
            // unless they already match the bean's stored values.
            mSelectGoodsAttrsAdapter.setNewData(this)
        }
    }

    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    override fun setPresenter(presenter: GoodsAttrsListContract.Presenter?) {
        this.mPresenter = presenter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshStandardAttrs) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
