/*
 * Lets the user build and edit the list of goods attribute items before moving on. The list
 * arrives as a parcelable extra, is shown in a RecyclerView adapter, and has a footer that opens
 * the attribute picker for a new item. Edited or new items come back as SelectGoodsAttrs events on
 * the main thread and are merged into the adapter by id. "Next" checks the list and posts it as a
 * SelectGoodsAttrsList event before closing.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectGoodsAttrs
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectGoodsAttrsList
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrsLocalBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectGoodsAttrsAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AttributesListActivity : BaseActivity() {
    /**
     * Filled only from the intent extra in initView and handed to the adapter; later edits live in
     * the adapter's data, not here.
     */
    private var mList: ArrayList<AttrsLocalBean>? = null

    private val mSelectGoodsAttrAdapter: SelectGoodsAttrsAdapter by lazy {
        SelectGoodsAttrsAdapter()
    }

    companion object {
        const val ATTRS_LOCAL_LIST = "attrsLocal_list"
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_attributes)
        initView()
    }

    fun initView() {
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = "商品属性"
        val backImg = findViewById<ImageView>(R.id.iv_back)
        backImg.clickListener {
            onBackPressed()
        }
        initRecyclerView()
        // Read after initRecyclerView so the adapter already has its footer; a missing extra gives
        // null to setNewData.
        mList = intent.getParcelableArrayListExtra<AttrsLocalBean>(ATTRS_LOCAL_LIST)
        mSelectGoodsAttrAdapter.setNewData(mList)
        showFooter()

        val mSaveTv = findViewById<MainButton>(R.id.tv_confirm)
        mSaveTv.text = "下一步"
        mSaveTv.clickListener {
            val list = mSelectGoodsAttrAdapter.data as ArrayList<AttrsLocalBean>
            if(list.isEmpty()){
                ToastUtils.showShort("请添加商品属性项")
            }else{
                // Stays true unless some item's values has size 0; an item whose values is null
                // passes, because null?.size is not equal to 0.
                var b = true
                list.forEach {
                    if(it.values?.size == 0){
                        b = false
                    }
                }
                if(!b){
                    ToastUtils.showShort("请选择规格属性")
                }else{
                    // The whole adapter list goes out in one event, and the screen closes only
                    // after a list that passes both checks.
                    EventBus.getDefault().post(SelectGoodsAttrsList(list))
                    finish()
                }
            }

        }
    }

    private fun initRecyclerView() {
        val standardsRecycler = findViewById<RecyclerView>(R.id.recycler_view_standards)
        val mContext = this
        standardsRecycler.layoutManager = LinearLayoutManager(mContext)
        standardsRecycler.adapter = mSelectGoodsAttrAdapter
        // The footer row is the "add" entry. Passing -1 as the position marks a new item, which
        // onMessage appends when no id matches.
        mSelectGoodsAttrAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.layout_header_view_add_attrs, null))
        val tvAddSpecs = mSelectGoodsAttrAdapter.footerLayout
        tvAddSpecs.clickListener {
            val list = mSelectGoodsAttrAdapter.data as ArrayList<AttrsLocalBean>
            SelectAttributeActivity.startSelectAttributeActivity(this, -1, list)
        }

        mSelectGoodsAttrAdapter.setOnItemChildClickListener { adapter, view, pos ->
            val bean = adapter.getItem(pos) as AttrsLocalBean
            val list = adapter.data as ArrayList<AttrsLocalBean>
            // Child clicks depend on pos, so each branch works on the row tapped.
            when (view.id) { //删除规格
                R.id.ic_delete_standard -> {
                    // Removing a row keeps the footer shown, even when the list becomes empty.
                    mSelectGoodsAttrAdapter.remove(pos)
                    showFooter()
                }
            //编辑属性值
                R.id.tv_add_more -> {
                    GoodsAttrsListActivity.startGoodsAttrsListActivity(this, pos, bean)
                }
                R.id.ic_modify_standard -> {
                    // Passing the row position lets onMessage put the returned item at that slot
                    // when its id differs from every existing item.
                    SelectAttributeActivity.startSelectAttributeActivity(this, pos, list)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SelectGoodsAttrs?) {
        if (message != null) {
            message.data?.also { newBean ->
                val oldList = mSelectGoodsAttrAdapter.data

                //判断是老数据还是新数据
                var oldPos = -1
                // The whole list is scanned, so with duplicate ids the last match wins.
                oldList.forEachIndexed { index, bean ->
                    if (bean.id == newBean.id) {
                        oldPos = index
                    }
                }

                // Example with ids [A, B]: an event with id B replaces index 1. With id C and
                // changeStandardPos 0, it replaces A. With id C and changeStandardPos -1, it is
                // appended as a third row.
                if (oldPos >= 0) {
                    //老数据
                    mSelectGoodsAttrAdapter.setData(oldPos, newBean)
                } else {
                    //新数据
                    if (message.changeStandardPos >= 0) {
                        //添加规格适配器
                        mSelectGoodsAttrAdapter.setData(message.changeStandardPos, newBean)
                    } else {
                        //选择属性添加新属性适配器
                        mSelectGoodsAttrAdapter.addData(newBean)
                    }
                }
                showFooter()
            }
        }
    }

    //显示尾部添加视图
    private fun showFooter() {
        // Nothing here ever hides the footer; each call just makes sure it is visible.
        val footer = mSelectGoodsAttrAdapter.footerLayout
        footer.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // The back arrow also routes here, so leaving always asks first. Cancel only dismisses the
        // dialog, and confirm dismisses it and finishes without posting any list.
        val mDialogUtil = TipsDialogUtil.getInstance()!!
        mDialogUtil.onCreateDialog(this, "", "是否确认退出编辑？", "确 定", "取 消")
        TipsDialogUtil.getInstance()!!
                .setMTipsListener(object : TipsDialogUtil.TipsListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                        finish()
                    }
                })

    }
}
