/*
 * Lists goods attributes so the user can pick one, and marks the ones an earlier screen already
 * chose so they cannot be picked again. The position and the list of already chosen AttrsLocalBean
 * items come in as intent extras. An auto-refresh on open asks the presenter for the attribute
 * list, and the result comes back through onGetAttr, which marks id matches as preSelect before
 * filling the adapter. Tapping a free attribute makes it the only local selection, then opens
 * GoodsAttrsListActivity with that attribute and the same position.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrBean
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrValueBean
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrsLocalBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.AttributesAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.AttributeListContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.AttributeListPresenter
import kotlinx.android.synthetic.main.activity_select_attribute.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectAttributeActivity :BaseActivity(), AttributeListContract.View {

    private var mPresenter: AttributeListContract.Presenter? = null//控制器

    private val mAttributesAdapter: AttributesAdapter by lazy {//属性列表adapter
        AttributesAdapter()
    }

    /**
     * Read from the intent, and -1 when the extra is missing. It is passed on unchanged to
     * GoodsAttrsListActivity.
     */
    private var mChangeStandardPos: Int = -1

    /**
     * Null when the extra is missing or null. In that case no attribute gets preSelect.
     */
    private var mPreList: ArrayList<AttrsLocalBean>? = null

    companion object {
        private const val DATA_CHANGE = "standard_change"
        private const val DATA_PRE_ITEMS = "standard_items"

        fun startSelectAttributeActivity(context: Context, position: Int, preItems: ArrayList<AttrsLocalBean>?) {
            val intent = Intent(context, SelectAttributeActivity::class.java)
            intent.putExtra(DATA_CHANGE, position)
            intent.putExtra(DATA_PRE_ITEMS, preItems)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_attribute)
        // The presenter is not stored here. mPresenter is filled only through setPresenter.
        AttributeListPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {
        mChangeStandardPos = intent.getIntExtra(DATA_CHANGE, -1)
        mPreList = intent.getParcelableArrayListExtra(DATA_PRE_ITEMS)

        tv_title.setText("选择属性项")
        bt_right.setText("")
        iv_back.clickListener {
            onBackPressed()
        }

        initRecyclerView()
        // initRecyclerView must run first, so the refresh listener that loads the list is in place
        // when autoRefresh fires.
        refreshLayout.autoRefresh()
    }

    private fun initRecyclerView(){
        refreshLayout.setOnRefreshListener {
            mPresenter?.reqGetAttributeList()
        }

        recycler_view_standards.run {
            layoutManager = LinearLayoutManager(this@SelectAttributeActivity)
            adapter = mAttributesAdapter
            mAttributesAdapter.run {
                addFooterView(LayoutInflater.from(context).inflate(R.layout.layout_bottom_empty_30, null))
                setEmptyView(R.layout.item_attribute_empty_view, recycler_view_standards)
                // Keeps the empty view hidden until a load actually returns no attributes.
                isUseEmpty(false)
                setOnItemClickListener { adapter, _, position ->
                    val item = adapter.getItem(position) as AttrBean
                    // Attributes already chosen earlier ignore taps.
                    if (item.preSelect) return@setOnItemClickListener
                    val items = adapter.data as ArrayList<AttrBean>
                    // Clearing every flag before setting the tapped one keeps at most one
                    // localSelect at a time.
                    items.forEach {
                        it.localSelect = false
                    }
                    item.localSelect = true
                    mAttributesAdapter.setNewData(items)
                    // The next screen is started 100 ms later from a GlobalScope coroutine, not
                    // directly in the click handler.
                    GlobalScope.launch {
                        delay(100)
                        // The new attribute starts with an empty value list.
                        val bean = AttrsLocalBean(item.id, item.name, ArrayList())
                        GoodsAttrsListActivity.startGoodsAttrsListActivity(this@SelectAttributeActivity,
                                mChangeStandardPos, bean)
                    }
                }
            }
        }
    }

    override fun setPresenter(presenter: AttributeListContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onGetAttr(beans: ArrayList<AttrBean>) {
         if (!beans.isEmpty()){
             // Compares each loaded attribute with every pre-chosen item by id. For example, with
             // pre ids [3] and loaded ids [1, 3], only id 3 is marked. The flag is only ever set
             // to true here, never cleared.
             beans.forEach { attr ->
                 mPreList?.run preList@ {
                     if (isEmpty()) return@preList
                     forEach {
                         if (it.id == attr.id){
                             attr.preSelect =true
                         }
                     }
                 }
             }
         }

        mAttributesAdapter.run {
            setNewData(beans)
            // The empty view is switched on for an empty result but never switched off again in
            // this class.
            if (beans.isEmpty()){
                isUseEmpty(true)
            }
        }

    }

    /**
     * Attribute option values are not used on this screen.
     */
    override fun onGetAttrOption(attrValues: ArrayList<AttrValueBean>?) = Unit

    /**
     * Ends the refresh animation whether isShow is true or false.
     */
    override fun showLoading(isShow: Boolean) {
        refreshLayout.finishRefresh()
    }
}
