/*
 * Lets the user pick a goods category in two levels and returns the choice to the calling activity
 * as a result. A tab strip drives the flow. Selecting tab 0 asks the presenter for the first-level
 * list, which arrives in reqGetAddStep1Success. Tapping a first-level row labels the tabs and
 * selects tab 1, which requests the children; they arrive through onCategoryList into the same
 * mList and adapter. Tapping a second-level row joins both levels' ids and names with "-", picks
 * the id to return and finishes, while isEnableClick blocks row taps during a second-level
 * request.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.AddStepOneBean
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.ExpandableItemAdapter
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.SelectGoodsTypeContract
import com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter.SelectGoodsTypePresenter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_select_goods_type.*

/**
 * @Description: 选择商品类型
 */
class SelectGoodsTypeActivity : BaseActivity(), SelectGoodsTypeContract.View {

    // Index of the selected tab, 0 for the first level and 1 for the second; it also picks the
    // branch in the row click handler and is copied onto each row built in onCategoryList.
    private var chooseType: Int = 0

    // Starts null and is handed to the adapter that way; reqGetAddStep1Success replaces it with
    // the response list, and onCategoryList clears and refills it in place.
    private var mList: MutableList<AddStepOneBean.CategoryBean>? = null
    private var mAdapter: ExpandableItemAdapter? = null

    // "-1" means no first-level row has been chosen yet, and "0" marks a first level without
    // children; after a tab-1 tap it holds the second-level id instead.
    private var lv1_category_id: String = "-1"//一级分类ID
    private var lv1_category_name: String = ""//一级分类名称
    // Sent back as the "category_id" extra; it is set with Integer.parseInt, which throws
    // NumberFormatException for a non-numeric id.
    private var key_category_id: Int? = null//传回去的id

    private var show_category1_ids: String = ""//一级分类ID
    private var show_category2_ids: String = ""//二级分类ID
    private var show_category3_ids: String = ""//三级分类ID
    private var show_category_ids: String = ""//所有分类展示给用户看（ID用-分割）

    private var show_category_names: String = ""//所有分类展示给用户看（名称用-分割）
    private var show_category1_names: String = ""//一级分类名称
    private var show_category2_names: String = ""//二级分类名称
    private var show_category3_names: String = ""//三级分类名称

    private var mPresenter: SelectGoodsTypeContract.Presenter? = null
    // Holds false while a second-level request runs; the click handler returns early until
    // onCategoryList or showLoading(false) sets it back.
    private var isEnableClick: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_goods_type)
        // mPresenter is only assigned in setPresenter, so the presenter has to call it during
        // construction, because initView selects tab 0 and that listener dereferences mPresenter
        // with !!.
        SelectGoodsTypePresenter(DataSourceImp.getInstance(), this)
        initView()
        initTopBar()
        initData()
    }

    private fun initData() {
    }

    private fun initTopBar() {
        tv_title.text = "发布商品"
        iv_back.setOnClickListener { onBackPressed() }
    }

    private fun initView() {

        //添加主要分类
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ExpandableItemAdapter(mList)
        recyclerView.adapter = mAdapter

        tabSegment.setIndicatorWidthAdjustContent(false)  //下划指示器引入
        tabSegment.setHasIndicator(true)
        tabSegment.setIsScale(false)
        tabSegment.indicatorColor = resources.getColor(R.color.colorMainButton)
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 25), QMUIDisplayHelper.dp2px(this, 4))
        tabSegment.defaultNormalColor = resources.getColor(R.color.colorTextSub)
        tabSegment.defaultSelectedColor = resources.getColor(R.color.colorText)
        tabSegment.mode = 1
        //选择类型改变
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {

            override fun onTabSelected(index: Int) {
                chooseType = index
                if (chooseType == 0) {
                    //获取添加信息(第一步)
                    mPresenter!!.reqGetAddStep1(DataHelpUtil.getInstance().storeId)
                } else {

                    // An id of "0" needs no request: an empty CategoryListBean makes
                    // onCategoryList show one placeholder row.
                    if (lv1_category_id == "0") {
                        val mList = mutableListOf<CategoryListBean.ListBean>()
                        onCategoryList(CategoryListBean(mList), chooseType)
                    } else if (lv1_category_id == "-1") {
                        //尚未选择一级分类
                        mList?.clear()
                        mAdapter!!.notifyDataSetChanged()
                    } else {
                        // Clicks stay blocked until the request ends and showLoading(false) sets this
                        // back to true, so a stale first-level row cannot be tapped while the second
                        // level loads.
                        isEnableClick = false
                        mPresenter!!.reqCategoryList(lv1_category_id, chooseType)
                    }
                }

            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
        // Three tabs are created but only the first is labelled; the second gets its text when a
        // first-level row is tapped.
        val tab = Array(3) {
            if (it == 0) {
                TabSegment.Tab("一级分类")
            } else {
                TabSegment.Tab("")
            }
        }

        for (i in tab.indices) {
            tab[i].textSize = QMUIDisplayHelper.sp2px(this, 15)
            tabSegment.addTab(tab[i])
        }

        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabSelected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }

        })
        // Selecting tab 0 fires the first listener, which loads the first-level list.
        tabSegment.selectTab(0, true)

        //列表点击事件
        mAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->

            if (isEnableClick) {
            } else {
                return@OnItemClickListener
            }

            // Only level-0 rows react, and the branch follows the active tab; a chooseType other
            // than 0 or 1 does nothing.
            if (adapter.getItemViewType(i) == ExpandableItemAdapter.TYPE_LEVEL_0) {
                val item = adapter.getData()[i] as AddStepOneBean.CategoryBean
                when (chooseType) {
                    0 -> {
                        lv1_category_id = item.id!!
                        lv1_category_name = item.category_name!!
                        // The chosen name replaces the tab-0 label, so the strip shows the path
                        // picked so far.
                        tabSegment.getTab(0).setText(lv1_category_name)
                        tabSegment.getTab(1).setText("二级分类")

                        // Selecting tab 1 runs the listener with index 1, which loads the children
                        // of lv1_category_id.
                        tabSegment.selectTab(1)
                        tabSegment.notifyDataChanged()

                        show_category1_names = lv1_category_name
                        show_category1_ids = lv1_category_id
                    }
                    1 -> {
                        //选择二级分类
                        val item = adapter.getData()[i] as AddStepOneBean.CategoryBean
                        lv1_category_id = item.id!!
                        lv1_category_name = item.category_name!!

                        //二级末级分类
                        show_category2_names = lv1_category_name
                        show_category2_ids = lv1_category_id
                        // For example, a first level with id "12" named 服装 and a second level with
                        // id "34" named 男装 give "12-34" and "服装-男装"; the placeholder row gives
                        // "12-0" and "服装-服装".
                        show_category_ids = show_category1_ids + "-" + show_category2_ids
                        show_category_names = show_category1_names + "-" + show_category2_names

                        // In the example above category_id is 34; for the placeholder, whose id is
                        // "0", the first-level id 12 is returned.
                        if (show_category2_ids != "0") {
                            key_category_id = Integer.parseInt(show_category2_ids)
                        } else {
                            key_category_id = Integer.parseInt(show_category1_ids)
                        }
                        val intent = Intent()
                        intent.putExtra("category_id", key_category_id!!)
                        intent.putExtra("show_category_names", show_category_names)
                        intent.putExtra("show_category_ids", show_category_ids)

                        // The caller reads category_id, show_category_names and show_category_ids
                        // from this result, and the activity closes right after.
                        setResult(RESULT_OK, intent)

                        finish()
                    }
                }

            }
        }
    }

    override fun onCategoryList(it: CategoryListBean?, type: Int) {
        // mList normally holds the list assigned in reqGetAddStep1Success; until then an empty
        // list is used.
        if (mList == null) {
            mList = mutableListOf()
        }
        mList!!.clear()
        // A null response throws at it!!; each child becomes a row tagged with the current tab.
        if (it!!.list.isNotEmpty()) {
            for (item in it.list) {
                val categoryBean = AddStepOneBean.CategoryBean()
                categoryBean.category_name = item.category_name
                categoryBean.id = item.id
                key_category_id = Integer.parseInt(item.id)
                categoryBean.chooseType = chooseType
                mList!!.add(categoryBean)
            }
        } else {//如果没有下级分类
            // With no children, one row carrying the first-level name and id "0" is shown, so the
            // user can still tap it and finish with the first-level id.
            val categoryBean = AddStepOneBean.CategoryBean()
            categoryBean.category_name = lv1_category_name
            categoryBean.id = "0"
            categoryBean.chooseType = chooseType
            mList!!.add(categoryBean)
        }
        mAdapter!!.setNewData(mList!! as List<AddStepOneBean.CategoryBean>) // read-only view of the same list, as the adapter type asks
        isEnableClick = true
    }

    override fun reqGetAddStep1Success(it: AddStepOneBean?) {
        // The cast assumes the response list is mutable, since onCategoryList later clears and
        // refills mList in place.
        mList = it!!.category as MutableList<AddStepOneBean.CategoryBean>
        mAdapter!!.setNewData(it.category)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun showLoading(isShow: Boolean) {
        // Every request ends with showLoading(false), on success and on any error, so clicks are
        // enabled again here.
        if (!isShow) isEnableClick = true
    }

    override fun showError() {
        // Shown for any request failure reported by the presenter.
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun setPresenter(presenter: SelectGoodsTypeContract.Presenter?) {
        mPresenter = presenter
    }

}
