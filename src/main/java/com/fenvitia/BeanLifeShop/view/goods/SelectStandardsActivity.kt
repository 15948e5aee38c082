/*
 * Lets the user build a list of product specifications, each with options, and turns them into SKU
 * combinations before moving on to the detail editor. initView reads the starting specification
 * list, the existing SKUs, the edit flag and the goods type from the intent, then shows the
 * specifications in an adapter that has an "add" footer. The list changes through row clicks and
 * through SelectStandAttrs events handled on the main thread. On confirm, it makes one SKU per
 * option, or one per option pair, reusing a passed-in SKU whose joined option ids match, and hands
 * the result to EditStandardDetailActivity.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectStandAttrs
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.goods.Sku
import com.fenvitia.BeanLifeShop.data.bean.goods.SkuStandardBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectStandardsAdapter
import kotlinx.android.synthetic.main.activity_select_standards.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 添加商品 选择商品的规格属性
 *
 * 点击添加属性下一步跳到 添加尺码 规格界面
 * 默认必须选择一个属性，添加属性可选，属性最多添加2个
 *
 */
class SelectStandardsActivity : BaseActivity() {

    /**
     * Read from the "is_edit" extra and only passed on to EditStandardDetailActivity.
     */
    private var is_edit: Boolean = false
    private var mList: ArrayList<StandardLocalBean>? = null//初次进入本类需要展示的属性列表
    /**
     * Existing SKUs from the "standard_skus" extra; they are used only as a lookup when
     * combinations are rebuilt, and may be null.
     */
    private var mSkuList: ArrayList<Sku>? = null //Sku数据
    private val mStandardsAdapter: SelectStandardsAdapter by lazy { SelectStandardsAdapter() }
    /**
     * Starts at 1, but initView overwrites it with the "goods_type" extra, which defaults to 0; it
     * is only passed on.
     */
    private var mGoodsType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置是否将状态栏、顶栏变为白色
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_standards)
        initView()
    }

    fun initView() {
        tv_title.text = "商品规格"
        iv_back.clickListener {
            onBackPressed()
        }
        // Must run before setNewData and showFooter, because the footer that showFooter toggles is
        // added in initRecyclerView.
        initRecyclerView()
        mList = intent.getParcelableArrayListExtra("standard_list")
        mSkuList = intent.getParcelableArrayListExtra("standard_skus")
        is_edit = intent.getBooleanExtra("is_edit", false)
        mGoodsType = intent.getIntExtra("goods_type",0)
        mStandardsAdapter.setNewData(mList)
        showFooter()
        tv_confirm.text = "下一步"

        tv_confirm.clickListener {
            //判断选择的属性
            val datas = mStandardsAdapter.data as ArrayList<StandardLocalBean>
            if (datas.isNullOrEmpty()) {
                ToastUtils.showShort("请添加商品规格")
                return@clickListener
            }

            //根据规格属性组合生成sku列表
            val skuList = ArrayList<Sku>()
            // Only lists of exactly one or two specifications produce combinations; any other size
            // leaves skuList empty and ends at the toast below.
            if (!datas.isNullOrEmpty()) {//规格个数
                if (datas.size == 1) {//规格只有1个
                    val standardLocalBean = datas[0]
                    val options = standardLocalBean.options//该规格的属性
                    if (!options.isNullOrEmpty()) {
                        options.forEach {//先循环规格属性
                            val standards = arrayListOf<SkuStandardBean>()
                            standards.add(SkuStandardBean(standardLocalBean.id, standardLocalBean.name, "", it.id, it.name, "0", ""))
                            //对应的sku数据
                            var addSku: Sku? = null
                            // Each existing SKU's standards are joined by option_id in stored
                            // order, for example "4" or "4,5", and compared with the current key.
                            // If several SKUs match, the last one wins because the loop never
                            // stops early.
                            if (!mSkuList.isNullOrEmpty()) {
                                mSkuList!!.forEach { sku ->
                                    val skuOptions = sku.standards//查询到的命中sku的属性集合
                                    val stringBuilder = StringBuilder()
                                    if (!skuOptions.isNullOrEmpty()) {
                                        skuOptions.forEachIndexed { index, skuStandardBean ->
                                            if (index == 0) {
                                                stringBuilder.append(skuStandardBean.option_id)
                                            } else {
                                                stringBuilder.append(",${skuStandardBean.option_id}")
                                            }
                                        }
                                    }
                                    //拼接所有属性后的字符串：如“4,5”，“4,6”
                                    val resultStr = stringBuilder.toString()
                                    if (!resultStr.isNullOrBlank()) {
                                        if (resultStr == "${it.id}") {//判断是否命中sku
                                            // A matched SKU keeps its image, ids, price, stock and
                                            // name, but gets the freshly built standards and the
                                            // option name as its label.
                                            addSku = Sku(
                                                sku.default_image,
                                                sku.goods_id,
                                                sku.id,
                                                sku.price,
                                                sku.shop_sku,
                                                sku.shop_spu,
                                                "${it.name}",
                                                sku.stock,
                                                sku.name,
                                                standards,
                                                false
                                            )
                                        }

                                    }
                                }
                            }
                            if (addSku == null) {
                                // With no match, a blank SKU is built with goods and sku ids of 0,
                                // empty price and stock, the option name and the new standards.
                                addSku = Sku("", 0, 0, "", "", "", it.name, "", "", standards, false)
                            }
                            skuList.add(addSku!!)
                        }
                    }


                } else if (datas.size == 2) {//规格有2个
                    val standardLocalBean1 = datas[0]//第一个规格
                    val options1 = standardLocalBean1.options//第一个规格的所有属性
                    val standardLocalBean2 = datas[1]//第二个规格
                    val options2 = standardLocalBean2.options//第二个规格的所有属性
                    if (!options1.isNullOrEmpty()) {
                        if (!options2.isNullOrEmpty()) {
                            // Builds the cross product with the first specification outside and
                            // the second inside. For example, options A(4), B(5) and C(6), D(7)
                            // give A;C, A;D, B;C and B;D in that order.
                            options1.forEach {//先循环第一个规格属性
                                it ->
                                options2!!.forEach {//再循环第二个规格属性
                                    it1 ->
                                    val standards = arrayListOf<SkuStandardBean>()
                                    standards.add(SkuStandardBean(standardLocalBean1.id, standardLocalBean1.name, "", it.id, it.name, "0", ""))
                                    standards.add(SkuStandardBean(standardLocalBean2.id, standardLocalBean2.name, "", it1.id, it1.name, "0", ""))
                                    //对应的sku数据
                                    var addSku: Sku? = null
                                    if (!mSkuList.isNullOrEmpty()) {
                                        mSkuList!!.forEach { sku ->
                                            val skuOptions = sku.standards//查询到的命中sku的属性集合
                                            val stringBuilder = StringBuilder()
                                            if (!skuOptions.isNullOrEmpty()) {
                                                skuOptions.forEachIndexed { index, skuStandardBean ->
                                                    if (index == 0) {
                                                        stringBuilder.append(skuStandardBean.option_id)
                                                    } else {
                                                        stringBuilder.append(",${skuStandardBean.option_id}")
                                                    }
                                                }
                                            }
                                            //拼接所有属性后的字符串：如“4,5”，“4,6”
                                            val resultStr = stringBuilder.toString()
                                            if (!resultStr.isNullOrBlank()) {
                                                // The key is always the first specification's option
                                                // id followed by the second's. An existing SKU
                                                // stored as "6,4" does not match "4,6", so it is
                                                // replaced by a blank SKU.
                                                if (resultStr == "${it.id},${it1.id}") {//判断是否命中sku
                                                    addSku = Sku(
                                                        sku.default_image,
                                                        sku.goods_id,
                                                        sku.id,
                                                        sku.price,
                                                        sku.shop_sku,
                                                        sku.shop_spu,
                                                        "${it.name};${it1.name}",
                                                        sku.stock,
                                                        sku.name,
                                                        standards,
                                                        false
                                                    )
                                                }

                                            }
                                        }
                                    }

                                    if (addSku == null) {
                                        // Label joins both option names with ";", matching the
                                        // label a reused SKU receives.
                                        addSku = Sku(
                                            "",
                                            0,
                                            0,
                                            "",
                                            "",
                                            "",
                                            "${it.name};${it1.name}",
                                            "",
                                            "",
                                            standards,
                                            false
                                        )
                                    }
                                    skuList.add(addSku!!)
                                }

                            }
                        }
                    }

                }
            }

            // Reached when the chosen specification has no options, or the specification count is
            // not 1 or 2.
            if (skuList.isEmpty()) {
                ToastUtils.showShort("请选择规格属性")
                return@clickListener
            }
            // Passes the adapter's live list as the specifications, together with the generated
            // SKUs.
            EditStandardDetailActivity.startEditStandardDetailActivity(this, datas, skuList, mGoodsType,is_edit)
        }
    }

    private fun initRecyclerView() {
        recycler_view_standards.layoutManager = LinearLayoutManager(this)
        recycler_view_standards.adapter = mStandardsAdapter

        // Inflated without a parent and attached as the adapter's footer, not its header, so it
        // acts as the "add specification" row.
        val headerView1 = LayoutInflater.from(this).inflate(R.layout.layout_header_view_add_standard, null)

        mStandardsAdapter.addFooterView(headerView1)

        mStandardsAdapter.footerLayout.clickListener {
            //点击添加属性,跳转到属性列表页面
            val datas = mStandardsAdapter.data as ArrayList<StandardLocalBean>
            // Position -1 is passed together with the whole current list.
            StandardListActivity.startStandardListActivity(this, -1, datas)
        }

        mStandardsAdapter.setOnItemChildClickListener { adapter, view, position ->

            val standard = adapter.getItem(position) as StandardLocalBean
            val standards = adapter.data as ArrayList<StandardLocalBean>
            when (view.id) {
                R.id.ic_delete_standard -> {
                    // showFooter must follow so that the footer returns once the count drops below
                    // two.
                    mStandardsAdapter.remove(position)
                    showFooter()
                }

                R.id.tv_add_more -> {//点击添加属性
                    // Opens option selection for this row, passing its position and specification.
                    AttrsListActivity.startAttrsListActivity(this, position, standard)
                }

                R.id.ic_modify_standard -> {//点击规格名称,更改规格名称
                    // Passes this row's position so the chosen specification can replace it.
                    StandardListActivity.startStandardListActivity(this, position, standards)
                }
            }
        }


    }

    //给规格属性列表设置规格属性
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: SelectStandAttrs) {
        // A null event payload is ignored.
        val standardLocalBean = event.data
        standardLocalBean?.let {
            val datas = mStandardsAdapter.data
            var is_contain = -1
            // Matches by specification id, keeping the last matching index.
            datas.forEachIndexed { index, standardLocalBean1 ->
                if (standardLocalBean1.id == it.id)
                    is_contain = index
            }
            // The id match takes precedence over changeStandardPos, and both take precedence over
            // appending. For example, with [A(id 1), B(id 2)], an event for id 3 with
            // changeStandardPos 1 replaces B. The same event with changeStandardPos -1 appends it
            // as the third row.
            if (is_contain >= 0) { //不是新添加的规格
                mStandardsAdapter.setData(is_contain, standardLocalBean)
            } else if(event.changeStandardPos>=0){ //新选择的规格，改变已有规格
                mStandardsAdapter.setData(event.changeStandardPos,standardLocalBean)
            }else {//新添加的规格
                mStandardsAdapter.addData(standardLocalBean)
            }



            // The row count may have changed, so footer visibility is recomputed.
            showFooter()

        }
    }

    /**
     * 根据数量判断footer是否显示
     */
    private fun showFooter() {
        val datas = mStandardsAdapter.data
        // The footer is visible for zero or one specification and hidden at two or more. This
        // limits additions through the footer, though events can still append rows.
        mStandardsAdapter.footerLayout.visibility = if (datas.isNullOrEmpty()) View.VISIBLE else (if (datas.size >= 2) View.GONE else View.VISIBLE)
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called. The screen closes only through onConfirm, and the
        // iv_back button is routed here as well.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "", "是否确认退出编辑？", "确 定", "取 消")
        // The listener goes on the same getInstance object that created the dialog, after the
        // dialog has been created.
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {

            override fun onCancel() {

                TipsDialogUtil.getInstance()!!.dismissDialog()

            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                finish()
            }

        })
    }

    /**
     * Always true for this screen; onMessage relies on SelectStandAttrs events being delivered.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
