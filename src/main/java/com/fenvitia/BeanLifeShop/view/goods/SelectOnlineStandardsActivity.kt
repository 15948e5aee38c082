/*
 * Lets the user pick at most two goods standards, each with a list of options, and builds one SKU
 * for every option or option pair before moving on to EditOnlineStandardDetailActivity. The
 * starting standards, the existing SKUs and the edit flag arrive as intent extras. After that, the
 * adapter's data list is the working state. SelectStandAttrs events from EventBus add a standard,
 * replace one, or update one. nextStep matches each combination to an existing SKU by comparing
 * comma-joined option ids, so that SKU's values carry over; combinations with no match get a blank
 * SKU.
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
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.onClick
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsSku
import com.fenvitia.BeanLifeShop.data.bean.goods.SkuStandardBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectStandardsAdapter

import kotlinx.android.synthetic.main.activity_select_standards.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectOnlineStandardsActivity : BaseActivity() {

    private val mStandardsAdapter by lazy { SelectStandardsAdapter() }
    /**
     * Standards read from the "standard_list" extra. They only seed the adapter; later edits go to
     * mStandardsAdapter.data, not to this field.
     */
    private var mList : ArrayList<StandardLocalBean>? = null
    /**
     * Existing SKUs from the "standard_skus" extra, used only in nextStep to carry over their ids,
     * price, stock and other values. If the extra is missing this stays null and every SKU is
     * built fresh.
     */
    private var mSkuList:ArrayList<OnlineGoodsSku>? = null
    /**
     * Read from the intent and passed unchanged to the next activity.
     */
    private var is_edit = false //是否是编辑状态

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_standards)
        initView()
    }

    fun initView(){
        tv_title.text = "商品规格"
        iv_back.onClick {
            //返回键
            onBackPressed()
        }

        // Must run before showFooter, because it adds the footer view that showFooter toggles.
        initRecyclerView()
        mList = intent.getParcelableArrayListExtra("standard_list")
        mSkuList = intent.getParcelableArrayListExtra("standard_skus")
        is_edit = intent.getBooleanExtra("is_edit",false)

        mStandardsAdapter.setNewData(mList)
        // Called after setNewData so the add row is already hidden when the intent brings two
        // standards.
        showFooter()

        tv_confirm.text = "下一步"
        tv_confirm.onClick {
            nextStep()
        }
    }

    private fun nextStep(){
        // The adapter's own list, not a copy; it is also what gets forwarded in the final call.
        val data = mStandardsAdapter.data as ArrayList<StandardLocalBean>
        if (data.isEmpty()){
            ToastUtils.showShort("请添加商品规格")
            return
        }
        val mStandardSkuList = arrayListOf<OnlineGoodsSku>()
        // Only one or two standards are handled. With three or more, no SKUs are built and the
        // "select attributes" toast at the end is shown.
        if (data.size == 1) {
            val standardBean = data[0]
            // One SKU per option of the single standard. If options is null or empty, the list
            // stays empty and the toast below fires.
            standardBean.options?.let { options ->
                options.forEach { option ->
                    val standards = arrayListOf<SkuStandardBean>()
                    standards.add(
                        SkuStandardBean(
                            standardBean.id,
                            standardBean.name,
                            "",
                            option.id,
                            option.name,
                            "0",
                            ""
                        )
                    )

                    // Scans every existing SKU with no break, so if several match, the last one
                    // wins.
                    var newSku: OnlineGoodsSku? = null
                    mSkuList?.let { skus ->
                        if (skus.isNotEmpty()) {
                            skus.forEach { sku ->
                                //遍历sku中的所有规格选项，组合成如："1,2"
                                val skuStandards = sku.standards
                                // Joins the SKU's option ids in stored order, e.g. option ids 3
                                // and 7 give "3,7". A SKU with two standards therefore never
                                // equals the single id here.
                                val sequence = StringBuilder()
                                if (!skuStandards.isNullOrEmpty()) {
                                    skuStandards.forEachIndexed { index, skuStandard ->
                                        if (index == 0) {
                                            sequence.append(skuStandard.option_id)
                                        } else {
                                            sequence.append(",${skuStandard.option_id}")
                                        }
                                    }
                                }
                                if (sequence.isNotBlank()) {
                                    // Example: option.id 3 matches only a SKU whose joined key is
                                    // exactly "3".
                                    if (sequence.toString() == option.id.toString()) {
                                        // Copies the matched SKU's values and keeps its original
                                        // standards list. It passes an empty string in the slot
                                        // after shop_sku and the option name in the slot after
                                        // weight.
                                        newSku = OnlineGoodsSku(
                                            sku.id,
                                            sku.goods_id,
                                            sku.sku_id,
                                            sku.distribute_goods_sku_id,
                                            sku.coupon_id,
                                            sku.shop_sku,
                                            "",
                                            sku.price,
                                            sku.weight,
                                            option.name,
                                            sku.stock,
                                            sku.total_stock,
                                            sku.default_image,
                                            sku.name,
                                            sku.standards,
                                            false
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // No existing SKU matched, so this builds one with zero ids and the standards
                    // list built above for this option.
                    if (newSku == null) {
                        //在原有列表中没有找到，需要新创建sku对象
                        newSku = OnlineGoodsSku(
                            0,
                            0,
                            0,
                            0,
                            "0",
                            "",
                            "",
                            "",
                            "-1",
                            option.name,
                            "",
                            "",
                            "",
                            "",
                            standards,
                            false
                        )
                    }
                    // newSku is always non-null here, because the branch above assigns it whenever
                    // the search found nothing.
                    mStandardSkuList.add(newSku!!)
                }
            }
        } else if (data.size == 2){
            //两个规格
            val standardBean1 = data[0]
            // The two option lists are combined as a cross product, with standard one in the outer
            // loop. For example, 2 colours × 3 sizes give 6 SKUs, in the order
            // (c1,s1),(c1,s2),(c1,s3),(c2,s1)…
            val options1 = standardBean1.options

            val standardBean2 = data[1]
            val options2 = standardBean2.options

            // If either option list is null or empty, no SKUs are produced and the toast below is
            // shown.
            options1?.let { options1 ->
                if (options1.isNotEmpty()){
                    options2?.let { options2 ->
                        if (options2.isNotEmpty()){
                            options1.forEach { option1 ->
                                options2.forEach { option2 ->
                                    val standards = arrayListOf<SkuStandardBean>()
                                    // Standard one's entry goes first, so a new SKU's key would
                                    // read "option1,option2".
                                    standards.add(
                                        SkuStandardBean(
                                            standardBean1.id,
                                            standardBean1.name,
                                            "",
                                            option1.id,
                                            option1.name,
                                            "0",
                                            ""
                                        )
                                    )

                                    standards.add(
                                        SkuStandardBean(
                                            standardBean2.id,
                                            standardBean2.name,
                                            "",
                                            option2.id,
                                            option2.name,
                                            "0",
                                            ""
                                        )
                                    )
                                    var newSku:OnlineGoodsSku? = null
                                    mSkuList?.let { skus ->
                                        if (skus.isNotEmpty()) {
                                            skus.forEach { sku ->
                                                //遍历sku中的所有规格选项，组合成如："1,2"
                                                val skuStandards = sku.standards
                                                val sequence = StringBuilder()
                                                if (!skuStandards.isNullOrEmpty()) {
                                                    skuStandards.forEachIndexed { index, skuStandard ->
                                                        if (index == 0) {
                                                            sequence.append(skuStandard.option_id)
                                                        } else {
                                                            sequence.append(",${skuStandard.option_id}")
                                                        }
                                                    }
                                                }
                                                if (sequence.isNotBlank()){
                                                    // The match depends on order. An existing SKU stored
                                                    // as "7,3" does not match the pair (3,7), and a
                                                    // fresh SKU is created for it.
                                                    if (sequence.toString() == "${option1.id},${option2.id}"){
                                                        newSku = OnlineGoodsSku(sku.id,
                                                            sku.goods_id,
                                                            sku.sku_id,
                                                            sku.distribute_goods_sku_id,
                                                            sku.coupon_id,
                                                            sku.shop_sku,
                                                            "",
                                                            sku.price,
                                                            sku.weight,
                                                            "${option1.name};${option2.name}",
                                                            sku.stock,
                                                            sku.total_stock,
                                                            sku.default_image,
                                                            sku.name,
                                                            sku.standards,
                                                            false)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (newSku == null) {
                                        //在原有列表中没有找到，需要新创建sku对象
                                        newSku = OnlineGoodsSku(0, 0, 0, 0, "0", "", "", "", "-1",
                                            "${option1.name};${option2.name}", "", "", "", "", standards, false)
                                    }
                                    mStandardSkuList.add(newSku!!)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached with an empty list when options are missing or there are more than two
        // standards.
        if (mStandardSkuList.isNullOrEmpty()){
            ToastUtils.showShort("请选择规格属性")
            return
        }

        // Hands over the live standards list together with the built SKUs.
        EditOnlineStandardDetailActivity.startEditOnlineStandardDetailActivity(this, data, mStandardSkuList,is_edit)
    }


    private fun initRecyclerView() {
        with(recycler_view_standards) {
            layoutManager = LinearLayoutManager(this@SelectOnlineStandardsActivity)
            adapter = mStandardsAdapter
            mStandardsAdapter.apply {
                // Inflated with no parent, then attached as the adapter's footer; the whole footer
                // layout acts as the "add standard" button.
                val viewAddStandard = LayoutInflater.from(this@SelectOnlineStandardsActivity)
                    .inflate(R.layout.layout_header_view_add_standard, null)
                addFooterView(viewAddStandard)
                footerLayout.onClick {
                    // Position -1 is passed for the footer; the row buttons below pass their own
                    // index instead.
                    StandardListActivity.startStandardListActivity(
                        this@SelectOnlineStandardsActivity, -1, data as ArrayList<StandardLocalBean>
                    )
                }

                // A single listener serves the three buttons on each standard row, dispatched by
                // view id.
                setOnItemChildClickListener { adapter, view, position ->
                    val item = adapter.getItem(position) as StandardLocalBean
                    val data = adapter.data as ArrayList<StandardLocalBean>
                    when (view.id) {
                        R.id.ic_delete_standard -> {
                            //删除规格
                            mStandardsAdapter.remove(position)
                            showFooter()
                        }
                        R.id.tv_add_more -> {
                            //添加规格属性
                            AttrsListActivity.startAttrsListActivity(
                                this@SelectOnlineStandardsActivity,
                                position,
                                item
                            )
                        }
                        R.id.ic_modify_standard -> {
                            // Passes the row index and the full current list so the chosen
                            // replacement can be tied to this row.
                            StandardListActivity.startStandardListActivity(
                                this@SelectOnlineStandardsActivity,
                                position,
                                data
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SelectStandAttrs) {
        message.data?.let { standarda ->
            var position = -1
            // Finds the row whose standard id equals the incoming one; if ids repeat, the last
            // index wins.
            mStandardsAdapter.data.forEachIndexed { index, standardLocalBean ->
                if (standardLocalBean.id == standarda.id){
                    position = index
                }
            }
            // Order of precedence: first, the same id already present is replaced in place.
            // Otherwise, a changeStandardPos of 0 or more replaces that row. Otherwise, the
            // standard is appended. Example: ids [5, 8], incoming id 9 with changeStandardPos 1
            // gives [5, 9].
            if (position >= 0){
                //已经添加的规格
                mStandardsAdapter.setData(position,standarda)
            } else {
                if (message.changeStandardPos >= 0){
                    //更改规格属性
                    mStandardsAdapter.setData(message.changeStandardPos,standarda)
                } else {
                    //新添加的规格
                    mStandardsAdapter.addData(standarda)
                }
            }
            // Runs after every change so adding a second standard hides the add row.
            showFooter()
        }
    }

    private fun showFooter(){
        val data = mStandardsAdapter.data
        // Hides the add row at two or more standards, which matches the limit nextStep supports.
        // It is shown for zero or one.
        mStandardsAdapter.footerLayout.visibility =
            if (!data.isNullOrEmpty() && data.size >= 2){
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Does not call super, so back never closes the screen directly; only the dialog's confirm
     * calls finish.
     */
    override fun onBackPressed() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(this,
            "", "是否确认退出编辑？",
            "确 定", "取 消")
        // The dialog helper is a shared instance, so its listener is set again on each back press,
        // after the dialog is created.
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener{
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                finish()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

        })
    }

    override fun isRegisterEventBus(): Boolean {
        // Returns true on every call; onMessage only receives SelectStandAttrs while this activity
        // is registered with EventBus.
        return true
    }

}
