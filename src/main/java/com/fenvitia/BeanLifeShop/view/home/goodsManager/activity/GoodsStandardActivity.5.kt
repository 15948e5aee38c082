package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.dialog.ChooseStandardDialog
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.StackLabel1
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.OptionsBean
import com.fenvitia.BeanLifeShop.data.bean.SkuBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.SkuAdapter
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.StandardAdapter

/**
 * Screen for picking up to two standards for a goods item, editing their options and the per-SKU
 * price, member price and stock. On confirm it writes the result back to the calling screen. The
 * selected standard ids are kept in selectId, and oldSelectId holds the selection from before the
 * last dialog.
 */
class GoodsStandardActivity : BaseActivity(), OnImgDeleteClickListener, View.OnClickListener {
    // 当前商品信息实体对象
    private var goodsInfoBean: GoodsInfoBean? = null
    // 当前商品第二步数据实体类
    private var addStepTwoBean: AddStepTwoBean? = null

    /**
     * 第一个签标adapter
     */
    private var adapter1: StandardAdapter? = null
    /**
     * 第二个签标表格adapter
     */
    private var adapter2: StandardAdapter? = null
    /**
     * 规格表格adapter
     */
    private var skuAdapter: SkuAdapter? = null
    // 选中的规格id
    private var selectId = ArrayList<Int>()
    // 上一次选中的规格id
    private var oldSelectId = ArrayList<Int>()
    // 第一个规格的选中位置
    private var firstPos = 0
    // 第二个规格的选中位置
    private var secondPos = 1
    // 最低价
    private var min_price = ""
    // 最低会员价
    private var min_plat_member_price = ""
    // sku数据源
    private var skuBeanList = ArrayList<SkuBean>()
    // 规格列表
    private var standardsBeanList = ArrayList<StandardsBean>()
    // 总选项列表
    private var OptionsList = ArrayList<OptionsBean>()
    // 选项1列表
    private var OptionsLabel1List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    // 选项2列表
    private var OptionsLabel2List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    // 规格1
    private var standardsBean1 = StandardsBean()
    // 规格2
    private var standardsBean2 = StandardsBean()

    // 提示
    private var labelHint = "最多15个字"

    // 被删除规格的位置标记map（用户删除）
    private var clearPosList = LinkedHashMap<Int, Int>()

    override fun onClick(v: View?) {
        when (v!!.id) {
            // 选择规格1
            R.id.tv_add_standard1 ->{
                for (i in selectId) {
                    for (standardsBean in addStepTwoBean?.standards!!) {
                        if (standardsBean.id == i){
                            standardsBean.select = true
                        }
                    }
                }
                ChooseStandardDialog.getInstance().setList(addStepTwoBean?.standards)
                ChooseStandardDialog.getInstance().showChooseStandardDialog(this,object :ChooseStandardDialog.OnItemSelectListener{
                    override fun onItemSelect(list: MutableList<String>?) {
                        val standards = addStepTwoBean?.standards
                        selectId.clear()
                        // 记录新选中的规格id
                        for (string in list!!) {
                            selectId.add(string.toInt())
                        }

                        var selectedTagLabels:Int = 0
                        if (findViewById<TextView>(R.id.tv_add_standard1).visibility==View.VISIBLE){
                            selectedTagLabels++
                        }
                        if (findViewById<TextView>(R.id.tv_add_standard2).visibility==View.VISIBLE){
                            selectedTagLabels++
                        }

                        // The order of selectId decides which standard goes to slot one and which
                        // to slot two, since the code after this compares index 0 with slot one
                        // and index 1 with slot two. When two standards were chosen before and
                        // only one add label is visible, one slot is empty. The sort direction is
                        // then picked so the kept standard, oldSelectId[1], stays in its slot.
                        if(oldSelectId.size==2&&selectedTagLabels==1){
                            // 选第二个
                            var isBigger = false
                            var selectNum = -1
                            for (num in selectId) {
                                if(oldSelectId[1] == num){
                                    continue
                                }
                                selectNum = num
                            }
                            // selectNum is the last id in the new list that differs from
                            // oldSelectId[1]. It stays -1 if every id matches, and then isBigger
                            // is false.
                            if (selectNum>oldSelectId[1]){
                                isBigger = true
                            }

                            if (isBigger){
                                if (selectId.size>1){
                                    selectId.sortByDescending { it }
                                }
                            }else{
                                if (selectId.size>1){
                                    selectId.sortBy { it }
                                }
                            }
                        }else{
                            // With no earlier pair to keep in place, the ids are put in descending
                            // order. For example, [3, 7] becomes [7, 3], so 7 goes to slot one.
                            if (selectId.size>1){
                                selectId.sortByDescending { it }
                            }
                        }
                        // A slot's option data is cleared only when the id now in that slot
                        // differs from the one there before. If the old and new sizes match no
                        // branch, for example when the old selection was empty, nothing is cleared
                        // before bindInfo.
                        when (selectId.size) {
                            2 -> {
                                when (oldSelectId.size) {
                                    2 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[1]!=oldSelectId[1]){
                                            clearStandards2()
                                        }
                                    }
                                    1 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        // Only one standard was selected before, so the new second
                                        // id is compared with that single old id.
                                        if (selectId[1]!=oldSelectId[0]){
                                            clearStandards2()
                                        }
                                    }
                                }
                            }
                            1 -> {
                                when (oldSelectId.size) {
                                    2 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        // Slot two had a standard before but now gets none. Unless
                                        // the single new id equals the old second id, slot two's
                                        // data is dropped.
                                        if (selectId[0]!=oldSelectId[1]){
                                            clearStandards2()
                                        }
                                    }
                                    1 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                    }
                                }
                            }
                        }

                        bindInfo(true, 0,selectId)
                        // copySelectId runs after bindInfo, so the next dialog compares against
                        // the selection just applied.
                        copySelectId()
                    }
                })
            }
            // 选择规格2
            R.id.tv_add_standard2 ->{
                for (i in selectId) {
                    for (standardsBean in addStepTwoBean?.standards!!) {
                        if (standardsBean.id == i){
                            standardsBean.select = true
                        }
                    }
                }
                ChooseStandardDialog.getInstance().setList(addStepTwoBean?.standards)
                ChooseStandardDialog.getInstance().showChooseStandardDialog(this,object :ChooseStandardDialog.OnItemSelectListener{
                    override fun onItemSelect(list: MutableList<String>?) {
                        val standards = addStepTwoBean?.standards
                        selectId.clear()
                        // 记录新选中的规格id
                        for (string in list!!) {
                            selectId.add(string.toInt())
                        }

                        var selectedTagLabels:Int = 0
                        if (findViewById<TextView>(R.id.tv_add_standard1).visibility==View.VISIBLE){
                            selectedTagLabels++
                        }
                        if (findViewById<TextView>(R.id.tv_add_standard2).visibility==View.VISIBLE){
                            selectedTagLabels++
                        }

                        // This mirrors the slot-one handler, keyed on oldSelectId[0]. The guard
                        // only needs a non-empty old list because index 0 is the only one read.
                        // The sort directions are the reverse of slot one's, so the kept id stays
                        // at index 0.
                        if(oldSelectId.size!=0&&selectedTagLabels==1){
                            // 选第二个
                            var isBigger = false
                            var selectNum = -1
                            for (num in selectId) {
                                if(oldSelectId[0] == num){
                                    continue
                                }
                                selectNum = num
                            }
                            if (selectNum>oldSelectId[0]){
                                isBigger = true
                            }

                            if (isBigger){
                                if (selectId.size>1){
                                    selectId.sortBy { it }
                                }
                            }else{
                                if (selectId.size>1){
                                    selectId.sortByDescending { it }
                                }
                            }
                        }else{
                            if (selectId.size>1){
                                selectId.sortByDescending { it }
                            }
                        }
                        when (selectId.size) {
                            2 -> {
                                when (oldSelectId.size) {
                                    2 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[1]!=oldSelectId[1]){
                                            clearStandards2()
                                        }
                                    }
                                    1 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[1]!=oldSelectId[0]){
                                            clearStandards2()
                                        }
                                    }
                                }
                            }
                            1 -> {
                                when (oldSelectId.size) {
                                    2 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[0]!=oldSelectId[1]){
                                            clearStandards2()
                                        }
                                    }
                                    1 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                    }
                                }
                            }
                        }

                        bindInfo(true, 0,selectId)
                        copySelectId()
                    }
                })
            }
            // 拉展 规格一的选项
            R.id.img_expand1 -> {
                val bean = fromIdtoStandards(true, firstPos)
                // This toggles between showing the first 8 options and the full list. The check is
                // "more than 8 shown", so a list of exactly 8 or fewer always goes to the
                // full-list branch and gets the up arrow.
                if (adapter1?.data?.size!! >8){
                    adapter1?.setNewData(bean?.options?.subList(0,8))
                    findViewById<ImageView>(R.id.img_expand1).setImageResource(R.drawable.img_arrow_down)
                }else{
                    adapter1?.setNewData(bean?.options)
                    findViewById<ImageView>(R.id.img_expand1).setImageResource(R.drawable.img_arrow_up)
                }
            }
            // 拉展 规格二的选项
            R.id.img_expand2 -> {
                // fromIdtoStandards is called with true here as well, the same as for slot one.
                // Only the position argument differs.
                val bean = fromIdtoStandards(true, secondPos)
                if (adapter2?.data?.size!! >8){
                    adapter2?.setNewData(bean?.options?.subList(0,8))
                    findViewById<ImageView>(R.id.img_expand2).setImageResource(R.drawable.img_arrow_down)
                }else{
                    adapter2?.setNewData(bean?.options)
                    findViewById<ImageView>(R.id.img_expand2).setImageResource(R.drawable.img_arrow_up)
                }
            }
            // 清空规格1
            R.id.img_clear1 -> {
                // An empty label list is passed in first. The hint is appended to that same list
                // afterwards, so whether it shows depends on StackLabel1 holding a reference to
                // the list rather than a copy.
                val mutableListOf1 = mutableListOf<String>()
                findViewById<StackLabel1>(R.id.stackLabelView1).setLabels(mutableListOf1)

                mutableListOf1!!.add(labelHint)
                adapter1?.setNewData(ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>())
                findViewById<TextView>(R.id.tv_add_standard1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_clear1).visibility = View.GONE
                findViewById<TextView>(R.id.tv_standard1).visibility = View.GONE
                // This assumes standardsBeanList already has an entry at index 0, otherwise the
                // set throws. Slot two likewise needs index 1.
                standardsBeanList[0] = StandardsBean()
                OptionsLabel1List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
                standardsBean1 = StandardsBean()
                findViewById<RelativeLayout>(R.id.rl_expand1).visibility = View.GONE
                // 找到修改前id和顺序
                val standards = addStepTwoBean?.standards
                if (standards != null) {
                    for (specificationsBean in standards) {
                        // selectId[0] throws if no standard is selected. The match records the
                        // cleared slot in clearPosList, unselects the standard, and rebuilds its
                        // options from fresh copies of the old options.
                        if (specificationsBean.id == selectId[0]){
                            clearPosList[0] = specificationsBean.id
                            specificationsBean.select = false
                            selectId.remove(specificationsBean.id)
                            specificationsBean.options.clear()
                            for (i in fromIdtoOldStandardsOption(true, specificationsBean.id)) {
                                val copyI = i.copy()
                                // 移除OptionsList总集合
                                val iterator = OptionsList.iterator()
                                if (iterator.hasNext()) {
                                    val option = iterator.next()
                                    if (option.equals(i)){
                                        OptionsList.remove(option)
                                    }
                                }
                                specificationsBean.options.add(copyI)
                            }
                            break
                        }
                    }
                }

                // The SKU table is recalculated after the standard list and the options change, so
                // it reflects the slot that was removed.
                calculateSku()
            }
            // 清空规格2
            R.id.img_clear2 -> {
                val mutableListOf2 = mutableListOf<String>()
                findViewById<StackLabel1>(R.id.stackLabelView2).setLabels(mutableListOf2)

                mutableListOf2!!.add(labelHint)
                adapter2?.setNewData(ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>())
                findViewById<TextView>(R.id.tv_add_standard2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_clear2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_standard2).visibility = View.GONE
                standardsBeanList[1] = StandardsBean()
                OptionsLabel2List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
                standardsBean2 = StandardsBean()
                findViewById<RelativeLayout>(R.id.rl_expand2).visibility = View.GONE
                // 找到修改前id和顺序
                val standards = addStepTwoBean?.standards
                if (standards != null) {
                    for (specificationsBean in standards) {
                        // Slot two holds the second id when two standards are selected, or the
                        // only id when one is. With an empty selection -1 matches no id, and
                        // nothing is unselected.
                        val selectedId = when (selectId.size) {
                            1 -> selectId[0]
                            2 -> selectId[1]
                            else -> -1
                        }
                        if (specificationsBean.id == selectedId){
                            clearPosList[1] = specificationsBean.id
                            specificationsBean.select = false
                            selectId.remove(specificationsBean.id)
                            specificationsBean.options.clear()
                            for (i in fromIdtoOldStandardsOption(true, specificationsBean.id)) {
                                val copyI = i.copy()
                                // 移除OptionsList总集合
                                val iterator = OptionsList.iterator()
                                if (iterator.hasNext()) {
                                    val option = iterator.next()
                                    if (option.equals(i)){
                                        OptionsList.remove(option)
                                    }
                                }
                                specificationsBean.options.add(copyI)
                            }
                            break
                        }
                    }
                }
                calculateSku()
            }
            // 批量设置sku规格
            R.id.tv_set_sku -> {
                // The batch dialog checks the same rules as the confirm step, then writes one
                // price, member price and stock to every SKU row.
                TipsDialogUtil.getInstance()!!.onBeachSettingDialog(this,"批量设置价格/库存",2,"确定","取 消",0,0)
                TipsDialogUtil.getInstance()!!.mBeachSetListener = object : TipsDialogUtil.BeachSetListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm(price: String, plat_member_price: String, stock: String) {
                        if (price.isEmpty()) {
                            ToastUtils.showShort("请输入销售价")
                            return
                        }

                        if (!StrUtils.isFloatNum(price)){
                            ToastUtils.showShort("销售价格式错误")
                            return
                        }

                        if (plat_member_price.isEmpty()) {
                            ToastUtils.showShort("请输入豆子会员价")
                            return
                        }

                        if (!StrUtils.isFloatNum(plat_member_price)){
                            ToastUtils.showShort("豆子会员价格式错误")
                            return
                        }

                        if (stock.isEmpty()) {
                            ToastUtils.showShort("请输入库存")
                            return
                        }

                        // The rule is that the member price must not exceed the sale price. Equal
                        // values pass, for example 10 and 10.
                        if (price.toFloat() < plat_member_price.toFloat()) {
                            ToastUtils.showShort("豆子会员价需小于销售价")
                            return
                        }

                        // 存入sku
                        if (skuBeanList.size >= 0) {
                            skuBeanList.forEach {
                                it.price = price
                                it.plat_member_price = plat_member_price
                                it.stock = stock
                            }
                        }
                        skuAdapter?.notifyDataSetChanged()
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }
                }
            }
            // 确定选择商品规格
            R.id.tv_confirm -> {
                // Only standards with a non-zero id and a non-empty name count as chosen. A
                // cleared slot holds a blank StandardsBean(), so it is left out here.
                val standardsList = ArrayList<StandardsBean>()
                for (standardsBean in standardsBeanList) {
                    if (standardsBean.id != 0 && standardsBean.name != ""){
                        val copy = standardsBean.copy()
                        standardsList.add(copy)
                    }
                }
                if (standardsList.size<1){
                    ToastUtils.showShort("请选择商品规格")
                    return
                }
                for (standardBean in standardsList) {
                    if (standardBean.options.size == 0){
                        ToastUtils.showShort("请选择商品规格选项")
                        return
                    }
                }
                if (skuBeanList.size<1){
                    ToastUtils.showShort("请填写价格/库存")
                    return
                }
                // Every SKU must pass the checks before anything is written back. The first
                // failing row shows a toast and stops the confirm.
                for (t in skuBeanList) {
                    if (t.price.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入销售价")
                        return
                    }
                    if (!StrUtils.isFloatNum(t.price)){
                        ToastUtils.showShort("销售价格式错误")
                        return
                    }

                    if (t.plat_member_price.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入豆子会员价")
                        return
                    }
                    if (!StrUtils.isFloatNum(t.plat_member_price)){
                        ToastUtils.showShort("豆子会员价格式错误")
                        return
                    }

                    if (t.stock.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入库存")
                        return
                    }
                    // Stock is only checked for being non-empty here. Unlike the prices, its
                    // format is not validated.
                    if (t.price!!.toFloat() < t.plat_member_price!!.toFloat()) {
                        ToastUtils.showShort("豆子会员价需小于销售价")
                        return
                    }

                    // 获取最小会员价
                    if (min_plat_member_price.length==0){
                        min_plat_member_price = t.plat_member_price!!
                    }else{
                        if (min_plat_member_price.toFloat() > t.plat_member_price!!.toFloat()){
                            min_plat_member_price = t.plat_member_price!!
                        }
                    }
                    // 获取最小销售价
                    if (min_price.length==0){
                        min_price = t.price!!
                    }else{
                        if (min_price.toFloat() > t.price!!.toFloat()){
                            min_price = t.price!!
                        }
                    }
                }
                // The SKUs and the chosen standards are stored on goodsInfoBean as JSON strings.
                // The chosen standards are copies, so later edits to the originals do not change
                // them.
                goodsInfoBean!!.skus = GsonUtils.toJson(skuBeanList)
                goodsInfoBean!!.standards = GsonUtils.toJson(standardsList)
                goodsInfoBean!!.min_plat_member_price = min_plat_member_price
                goodsInfoBean!!.min_price = min_price
                // When the selection is empty, the earlier selectId on addStepTwoBean is left as
                // it was.
                if (selectId.size != 0){
                    addStepTwoBean!!.selectId = selectId
                }
                var bean1 = fromIdtoStandards(true, firstPos)
                var bean2 = fromIdtoStandards(true, secondPos)
                if (OptionsLabel1List.size >0){
                    // User-added labels are appended to the standard's options, and the list is
                    // then de-duplicated in first-seen order. How duplicates are found depends on
                    // the equals and hashCode of OptionsBeanX.
                    bean1?.options?.addAll(OptionsLabel1List)
                    // 创建一个新列表，用于存储唯一的元素
                    val seen = HashSet<AddStepTwoBean.StandardsBean.OptionsBeanX>(bean1!!.options.size)
                    val unique = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>(bean1!!.options.size)
                    // 遍历原列表中的每个元素
                    for (item in bean1!!.options) {
                        // 如果元素不在集合中，添加到unique中
                        if (seen.add(item)) {
                            unique.add(item)
                        }
                    }
                    // 清空原列表，添加唯一的元素
                    bean1!!.options.clear()
                    bean1!!.options.addAll(unique)
                }
                if (OptionsLabel2List.size>0){
                    bean2?.options?.addAll(OptionsLabel2List)
                    // 创建一个新列表，用于存储唯一的元素
                    val seen = HashSet<AddStepTwoBean.StandardsBean.OptionsBeanX>(bean2!!.options.size)
                    val unique = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>(bean2!!.options.size)
                    // 遍历原列表中的每个元素
                    for (item in bean2!!.options) {
                        // 如果元素不在集合中，添加到unique中
                        if (seen.add(item)) {
                            unique.add(item)
                        }
                    }
                    // 清空原列表，添加唯一的元素
                    bean2!!.options.clear()
                    bean2!!.options.addAll(unique)
                }

                // 将数据传回上一个页面
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("goodsInfo", goodsInfoBean)
                bundle.putSerializable("StepTwo", addStepTwoBean)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}
