/*
 * Lets the user pick one or more shipping methods and returns them to the caller. initView reads
 * the comma-separated ids passed in under "ShipMethodsId". initRecyclerView builds three fixed
 * options and pre-checks the ones whose ids match. Row taps toggle each item's checkLocal flag in
 * the adapter's data. Confirm sends back the checked items under "goods_ship_method" with
 * RESULT_OK.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.ShipMethodItemBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectShipMethodAdapter
import kotlinx.android.synthetic.main.activity_select_ship_method.*

/**
 * 文件描述：选择配送方式
 */
class SelectShipMethodActivity : BaseActivity() {

    // Shared by the click handlers and the confirm button; its data list is the only record of
    // which methods are checked.
    private val mSelectShipMethodAdapter by lazy { SelectShipMethodAdapter() }
    private var mShipMethodsId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_ship_method)
        initView()
    }

    fun initView() {
        mShipMethodsId = intent.getStringExtra("ShipMethodsId")
        tv_title.text = "选择配送方式"
        iv_back.clickListener {
            onBackPressed()
        }
        tv_confirm.clickListener {
            // Keeps the checked items in display order; an empty selection shows a toast and the
            // screen stays open.
            val data = mSelectShipMethodAdapter.data as ArrayList<ShipMethodItemBean>
            val shipMethodList = arrayListOf<ShipMethodItemBean>()
            data.forEach {
                if (it.checkLocal) {
                    shipMethodList.add(it)
                }
            }
            if (shipMethodList.isEmpty()) {
                ToastUtils.showShort("请选择配送方式")
            } else {
                val intent = Intent()
                intent.putExtra("goods_ship_method", shipMethodList)
                setResult(Activity.RESULT_OK, intent)
                onBackPressed()
            }
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mSelectShipMethodAdapter
        mSelectShipMethodAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ShipMethodItemBean
            val data = adapter.data as ArrayList<ShipMethodItemBean>
            when (view.id) {
                R.id.tv_modify -> {
                    // The list is not rebuilt when the freight screen returns.
                    startActivity(InitUniformFreightActivity::class.java)
                }
                R.id.ll_select -> {
                    // Several methods may be checked at once; setData refreshes only this row.
                    bean.checkLocal = !bean.checkLocal
                    mSelectShipMethodAdapter.setData(position, bean)
                }
            }
        }
        // For example, "1,3" becomes ["1","3"], which checks express delivery and self pickup. An
        // empty string splits into [""], which matches no id, so nothing is pre-checked.
        val shipMethodsId = mShipMethodsId.split(",")
        val list = arrayListOf<ShipMethodItemBean>()
        var quicklyShip = ShipMethodItemBean("1", "快递发货", false)
        var sameCity = ShipMethodItemBean("2", "同城配送", false)
        var visitShip = ShipMethodItemBean("3", "上门自提", false)
        list.add(quicklyShip)
        list.add(sameCity)
        list.add(visitShip)
        // 预选已传入的配送方式
        list.forEach { item ->
            shipMethodsId.forEach { id ->
                if (id == item.id) {
                    item.checkLocal = true
                }
            }
        }
        mSelectShipMethodAdapter.setNewData(list)
    }

}
