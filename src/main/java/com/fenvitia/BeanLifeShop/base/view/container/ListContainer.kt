/*
 * Shows a two-pane goods picker: a category list on one side and, on the other, one flat goods
 * list built from every category's goods. Tapping a category scrolls the goods list to that
 * category's first item. Scrolling the goods list updates a pinned header's text and the category
 * adapter's `type`, and pushes the header up as the next section arrives. The two-argument
 * constructor builds the category list, and `setAddClick` must run before `setGoodsGroups` because
 * the latter uses `goodsItemAdapter` and `goodsItemRecyclerView`. `index` and `move` carry a
 * pending jump from `moveToPosition` to the scroll listener.
 */
package com.fenvitia.BeanLifeShop.base.view.container

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean
import com.fenvitia.BeanLifeShop.view.checkout.goods.GoodsGroupAdapter
import com.fenvitia.BeanLifeShop.view.checkout.goods.GoodsItemAdapter
import com.fenvitia.BeanLifeShop.view.checkout.price.ChangePriceActivity

class ListContainer : LinearLayout {
    /**
     * Flat list of every goods item across all groups, each tagged with its group's
     * `category_name`; `setGoodsGroups` clears and refills it.
     */
    private var goodsBeanList = ArrayList<MemberGoodsItemBean>()
    private var memberGoodsGroups = ArrayList<MemberGoodsBean>()
    private lateinit var goodsItemRecyclerView: RecyclerView
    lateinit var goodsGroupAdapter: GoodsGroupAdapter
    lateinit var goodsItemAdapter: GoodsItemAdapter
    private lateinit var mContext: Context

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Goods-list position of the first item in the last selected category; the scroll listener
     * reads it while `move` is set.
     */
    private var index = 0
    /**
     * Set only when the target row lay below the visible range, so the scroll listener aligns that
     * row once the jump has happened.
     */
    private var move: Boolean = false

    constructor(context: Context) : super(context) {
    }

    private var stickView: View? = null
    private var tvStickyHeaderView: TextView? = null
    private lateinit var chooseAttrsListener: OnChooseAttrsListener

    /**
     * Only this constructor records `mContext` and runs `init`.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init()
    }

    private fun init() {

        inflate(mContext, R.layout.view_listcontainer, this)
        val goodsGroupRecyclerView = findViewById<RecyclerView>(R.id.recycler1)
        goodsGroupRecyclerView.layoutManager = LinearLayoutManager(mContext)
        goodsGroupAdapter = GoodsGroupAdapter(memberGoodsGroups)


        // Blank 70dp footer, so the list ends with empty space below its last row.
        val footerView = View(mContext)
        footerView.minimumHeight = ViewUtils.dip2px(mContext, 70.0)
        goodsGroupAdapter.addFooterView(footerView)

        goodsGroupAdapter.bindToRecyclerView(goodsGroupRecyclerView)
        goodsGroupRecyclerView.addItemDecoration(SimpleDividerDecoration(mContext))
        (goodsGroupRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        // Taps are ignored while the goods list is still scrolling, so a new jump doesn't start
        // during a running scroll.
        goodsGroupAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View?, position: Int) {
                if (goodsItemRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectGroup(view,position)
                }
            }
        }

        goodsItemRecyclerView = findViewById<RecyclerView>(R.id.recycler2)
        linearLayoutManager = LinearLayoutManager(mContext)
        goodsItemRecyclerView.layoutManager = linearLayoutManager
        (goodsItemRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

    }

    /**
     * Marks the tapped category as checked and flags the change as click-driven. Its tag is
     * matched against each item's `category_name`, and the first match is scrolled to. For
     * categories [A, A, B], tag B gives index 2. With no match, nothing scrolls.
     */
    private fun selectGroup(view: View?, position: Int) {
        goodsGroupAdapter.fromClick = true
        goodsGroupAdapter.checked = position
        val type = view?.tag.toString()
        val goodsList = goodsItemAdapter.data
        for (i in 0 until goodsList.size) {
            if (goodsList[i].category_name == type) {
                index = i
                moveToPosition(index)
                break
            }
        }
    }

    fun setGoodsGroups(memberGoodsGroups: ArrayList<MemberGoodsBean>) {
        goodsGroupAdapter.setNewData(memberGoodsGroups)


        if (memberGoodsGroups.isNotEmpty()) {
            val view = goodsGroupAdapter.getViewByPosition(
                    0,
                    R.id.item_main
            )//获取position为0的控件
            selectGroup(view,0)
        }

        goodsBeanList.clear()
        if (memberGoodsGroups.isNotEmpty()) {
            // Groups with a null or empty `goods_list` add nothing. Groups X (2 items) and Y (1
            // item) give 3 rows, the first two tagged X.
            for (memberGoodsBean in memberGoodsGroups) {
                if (memberGoodsBean.goods_list != null && memberGoodsBean.goods_list.isNotEmpty()) {
                    for (goodsBean in memberGoodsBean.goods_list) {
                        goodsBean.category_name = memberGoodsBean.category_name
                    }
                    goodsBeanList.addAll(memberGoodsBean.goods_list)
                }
            }
        }
        goodsItemAdapter.setNewData(goodsBeanList)
        goodsItemRecyclerView.scrollToPosition(0)

    }

    /**
     * Creates the goods adapter on the shared `goodsBeanList` and wires the row clicks, header
     * lookups and scroll handling. Call it before `setGoodsGroups`.
     */
    fun setAddClick(onAddClick: AddWidget.OnAddClick, onChooseAttrsListener: OnChooseAttrsListener) {
        chooseAttrsListener = onChooseAttrsListener
        goodsItemAdapter = GoodsItemAdapter(goodsBeanList, onAddClick)
        goodsItemRecyclerView.adapter = goodsItemAdapter

        val view = View(mContext)
        view.minimumHeight = ViewUtils.dip2px(mContext, 70.0)
        goodsItemAdapter.addFooterView(view)
        goodsItemAdapter.bindToRecyclerView(goodsItemRecyclerView)

        stickView = findViewById<View>(R.id.stick_header)
        tvStickyHeaderView = findViewById<TextView>(R.id.tv_header)
        goodsItemAdapter.setOnItemChildClickListener { adapter, view, position ->
            val goodsBean = adapter.getItem(position) as MemberGoodsItemBean
            when (view.id) {
                R.id.fl_choose_attrs -> {
                    chooseAttrsListener.onAttrsClick(goodsBean)
                }
                R.id.iv_item_main_edit -> {
                    // The edit button opens the price screen only when `is_format()` returns 1.
                    if (goodsBean.is_format() == 1) {
                        ChangePriceActivity.startChangePriceActivity(
                            mContext,
                            goodsBean
                        )
                    }
                }
            }
        }

        // Any touch on the goods list clears the click flag. Returning false lets the list still
        // handle the touch and scroll.
        goodsItemRecyclerView.setOnTouchListener { v, event ->
            goodsGroupAdapter.fromClick = false
            false
        }

        goodsItemRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // After a pending jump, the target row is aligned to the top. Otherwise the pinned
            // header is updated from the rows under it.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var stickyInfoView: View? = null
                //目标项在滚动前位于可见范围之后时，滚动后再把它对齐到顶部
                if (move) {
                    move = false
                    //目标项相对于第一个可见item的偏移
                    val n = index - linearLayoutManager.findFirstVisibleItemPosition()
                    //判断n是否在可见范围的位置
                    if (n >= 0 && n < recyclerView.childCount) {
                        //获取指定位置于顶部的距离
                        val top = recyclerView.getChildAt(n).top
                        //平滑滚动，使目标项贴到顶部
                        recyclerView.smoothScrollBy(0, top)
                    }
                } else {
                    // Probes 5px below the list top at the header's horizontal centre. That row's
                    // `contentDescription` gives the header text and the current category.
                    stickyInfoView = recyclerView.findChildViewUnder(
                        (stickView!!.measuredWidth / 2).toFloat(),
                        5f
                    )
                    if (stickyInfoView != null && stickyInfoView.contentDescription != null) {
                        tvStickyHeaderView!!.text = stickyInfoView.contentDescription.toString()
                        goodsGroupAdapter.type = (stickyInfoView.contentDescription.toString())
                    }
                    // Second probe just below the header's bottom edge. That row's `Int` tag tells
                    // whether it begins a new section.
                    stickyInfoView = recyclerView.findChildViewUnder(
                        (stickView!!.measuredWidth / 2).toFloat(),
                        (stickView!!.measuredHeight + 1).toFloat()
                    )
                    if (stickyInfoView != null && stickyInfoView.tag != null) {
                        val tag = stickyInfoView.tag as Int
                        // With a 40px header and a row top at 25, this is -15, so the header is
                        // pushed up 15px by the incoming section.
                        val transInfoView = stickyInfoView.top - stickView!!.measuredHeight
                        if (tag == GoodsItemAdapter.HAS_STICKY_VIEW || tag == GoodsItemAdapter.FIRST_STICKY_VIEW) {
                            // The offset applies only while the section row is below the list top.
                            // Otherwise the header returns to 0.
                            if (stickyInfoView.top > 0) {
                                stickView!!.translationY = transInfoView.toFloat()
                            } else {
                                stickView!!.translationY = 0f
                            }
                        } else if (tag == GoodsItemAdapter.NONE_STICKY_VIEW) {
                            // A row without a header of its own always keeps the header pinned at
                            // the top.
                            stickView!!.translationY = 0f
                        } else {
                            stickView!!.translationY = transInfoView.toFloat()
                            LogUtils.dTag("transInfoView", "*************")
                        }
                    } else {
                        LogUtils.dTag("transInfoView", "transInfoView************")
                    }
                }

            }
        })
    }

    /**
     * Callback for the attribute-choice area of a goods row; it receives that row's item.
     */
    interface OnChooseAttrsListener {
        fun onAttrsClick(memberGoodsItemBean: MemberGoodsItemBean)
    }


    /**
     * Picks a scroll by where `n` sits relative to the visible rows. With rows 3–8 visible, `n` =
     * 5 is child 2 and is scrolled up by its `top`. `n` = 12 is only brought into view here and
     * left for the scroll listener to align.
     */
    private fun moveToPosition(n: Int) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        val firstItem = linearLayoutManager.findFirstVisibleItemPosition()
        val lastItem = linearLayoutManager.findLastVisibleItemPosition()
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            goodsItemRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            val top = goodsItemRecyclerView.getChildAt(n - firstItem).top
            // Scrolls the content up by the child's distance from the top, so that row lands at
            // the top edge.
            goodsItemRecyclerView.scrollBy(0, top)
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            goodsItemRecyclerView.scrollToPosition(n)
            //这里这个变量是用在RecyclerView滚动监听里面的
            move = true
        }
    }


}
