/*
 * Shows a two-row picker of price-change modes, amount (id 1) or ratio (id 2), and returns the
 * chosen one to the caller. The caller passes the current mode as the "pos" extra, which marks the
 * matching row selected. Tapping a row moves the selection to it, puts that GoodsChangeSettingBean
 * under "changeBean" in a RESULT_OK intent and closes the screen. The caller must therefore start
 * this screen for a result to read the choice.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.priceChange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.GoodsChangeSettingBean

class SelectChangeTypeActivity : BaseActivity() {
    private var mAdapter: ChangeTypeAdapter? = null
    private var mChangeNameList: ArrayList<GoodsChangeSettingBean> = ArrayList()//商品改价的名称列表
    private var pos: Int = 0
    public override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_change_type)
        initTopBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).apply {
            text = "商品改价设置".toString()
        }
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // A missing extra defaults to 0, which matches neither id, so both rows open unselected;
        // for example pos 2 pre-selects only the ratio row.
        pos = intent.getIntExtra("pos", 0)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        mAdapter = ChangeTypeAdapter(R.layout.layout_item_change_type_list)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter!!.bindToRecyclerView(findViewById(R.id.recyclerView))
        mAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // After the loop only the tapped bean keeps isSelect true, so the returned bean
                // carries the new choice.
                val bean = adapter?.getItem(position) as GoodsChangeSettingBean
                for (item in mChangeNameList) {
                    item.isSelect = false
                }
                bean.isSelect = true
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("changeBean", bean)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        mChangeNameList.add(GoodsChangeSettingBean(1, "按金额", pos == 1))
        mChangeNameList.add(GoodsChangeSettingBean(2, "按比例", pos == 2))
        // Rows are supplied only after the adapter and click listener are in place, so they render
        // with their initial selection from pos.
        mAdapter!!.setNewData(mChangeNameList)

    }
}
