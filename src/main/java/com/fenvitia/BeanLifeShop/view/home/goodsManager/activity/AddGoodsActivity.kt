/*
 * Runs a form that creates a goods item (type 0) or edits one (type 1), then sends it through the
 * presenter. Screen input, results from the category, standards and description screens, and
 * presenter callbacks all write into two beans: goodsInfoBean is the submission payload, with
 * images, standards, skus and attributes held as JSON strings, and addStepTwoBean holds standards,
 * selected ids and service tags for the standards screen. In edit mode, initData requests the
 * stored goods and bindData rebuilds both beans from the reply. A category must be chosen before
 * the other rows respond, and choosing one resets the standards. getCreateOrUpdate builds the
 * request, and the isCreateGoods flag stops a second submit until an error clears it.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.ImageUtils
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.AttributeAllBean
import com.fenvitia.BeanLifeShop.data.bean.AttributeBean
import com.fenvitia.BeanLifeShop.data.bean.EditGoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.OptionsBean
import com.fenvitia.BeanLifeShop.data.bean.SkuBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.CheckTypeAdapter
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.AddGoodsContract
import com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter.AddGoodsPresenter
import com.fenvitia.BeanLifeShop.view.my.applyVerify.ApplyVerifyChooseAdapter
import com.fenvitia.BeanLifeShop.view.my.store.edit.EditStoreMsgAdapter
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

import kotlinx.android.synthetic.main.activity_add_goods.*

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AddGoodsActivity : BaseActivity(), AddGoodsContract.View, View.OnClickListener {
    /**
     * Built again on every initChooseDialog call; this keeps only the latest dialog so it can be
     * dismissed.
     */
    var chooseDialog: Dialog? = null
    /**
     * Set to true only by picking the delivery template or by bindData. Both submit paths refuse
     * to continue while it is false.
     */
    var isSelectDelivery = false
    /**
     * Assigned only in setPresenter. Every request in this class goes through it.
     */
    private var mPresenter: AddGoodsContract.Presenter?=null
    /**
     * Counts images whose upload has finished. It goes back to 0 on a new pick, rises in
     * onImgUpload, falls when an uploaded image is removed, and is set to the list size in
     * bindText. Submitting needs it above 0.
     */
    private var imgCount=0
    private var mAdapter: EditStoreMsgAdapter?=null
    /**
     * Holds one slot per picked image. A slot stays "" until its upload returns, so uploads that
     * finish out of order still fill the right position.
     */
    private var imgList:ArrayList<String>?=null
    private var canNext=false
    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private val PHOTO_CODE = 1122
    private var pvTime: TimePickerView?=null

    /**
     * These three request codes have different values so onActivityResult can tell the category,
     * standards and description results apart.
     */
    private var chooseTypeRequestCode = 100
    private var chooseStandardsRequestCode = 101
    private var chooseDescRequestCode = 102
    /**
     * Backing list for mCheckTypeAdapter. It is cleared and refilled from
     * addStepTwoBean.service_tag_list, and the isChecked flags on its items decide service_tag at
     * submit time.
     */
    private var checkTypeList = ArrayList<AddStepTwoBean.ServiceTagListBean>()
    /**
     * Gate checked by onClick and by the exit dialog's confirm. It is set by a category result or
     * by bindData.
     */
    private var isSelectType=false
    private var mCheckTypeAdapter: CheckTypeAdapter?=null
    /**
     * Filled from the category screen's result and passed on to reqGetAddStep2. The names come
     * back dash-separated and are shown with ">" in place of each "-".
     */
    private var showCategoryNames=""
    private var showCategoryIds=""




    private var start_time=""
    private var end_time=""






    /**
     * Snapshots of the beans kept in the companion object, so every instance of this activity
     * shares them. reqGetAddStep2Success always overwrites initAddStepTwoBean. Both are also
     * copied just before the standards screen opens, but only while they are still null.
     */
    companion object {
        var initAddStepTwoBean:AddStepTwoBean? = null
        var initGoodsInfoBean:GoodsInfoBean? = null
    }

    /**
     * Standards, selected standard ids and service tags. Replaced by the step-two reply and by the
     * standards screen's result, and rebuilt in bindData.
     */
    private var addStepTwoBean=AddStepTwoBean()

    /**
     * The payload sent on create or update. The standards and description screens replace it
     * wholesale, so a field set on the old object survives only if the returned bean carries it.
     */
    var goodsInfoBean= GoodsInfoBean()

    private var categoryId = 0//分类id
    private var isSelectStandard = false//是否选择了规格

    /**
     * Read from the intent with a default of 0. Any value other than 0 or 1 leaves the title unset
     * and makes getCreateOrUpdate send nothing.
     */
    private var type = 0 //0新建,1编辑
    private var goodsId = ""
    /**
     * Read from the intent with a default of 1. It is passed only to the create request.
     */
    private var not_async = 1

    private var mChooseAdapter: ApplyVerifyChooseAdapter?=null
    /**
     * Set only when an existing goods item gets a new category. It makes the standards screen open
     * with type 0, and it makes getCreateOrUpdate skip the standards and attributes rewrite.
     */
    private var isReset = false //是否清空规格
    /**
     * Guards against a duplicate submit. It becomes true before a request goes out and is cleared
     * by showErrorAction. The success callbacks finish the activity only while it is true.
     */
    private var isCreateGoods = false

    /**
     * The order matters. The presenter is built before initData runs, and initTopBar reads type
     * before initData branches on it. If initData ran first, edit mode would neither request the
     * goods nor know it was editing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_goods)
        AddGoodsPresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
        initData()
    }

    private fun initTopBar() {
        // type must be read here, before initData, because initData and most handlers branch on
        // it.
        type = intent.getIntExtra("type",0)//0新建,1编辑
        not_async = intent.getIntExtra("not_async", 1)

        when(type){
            0->{
                //新建
                tv_title.text = "创建商品"
                tv_create_goods.text = "创建"
            }
            1->{
                //编辑
                tv_title.text = "编辑商品"
                tv_create_goods.text = "编辑"
            }
        }

        // The back arrow goes through the same save prompt as the system back key.
        iv_back.clickListener {
            ShowExitDialog()
        }
    }

    /**
     * store_id is set for both modes. In edit mode the intent must carry a goods_id extra, because
     * it is assigned to a non-null String and then used to load the goods for bindData.
     */
    private fun initData() {
        goodsInfoBean.store_id=DataHelpUtil.getInstance().storeId
        when(type){
            1->{
                goodsId=intent.getStringExtra("goods_id")
                mPresenter?.reqGetEditGoods(DataHelpUtil.getInstance().storeId,goodsId)
            }
        }
    }

    /**
     * Asks whether to save (a draft on create, an update on edit). Cancel finishes without sending
     * anything. Confirm runs the same checks as the create button and then submits with is_draft =
     * 1. The dialog is dismissed before the checks run, so a failed check leaves the activity open
     * with a toast. The listener is set on the shared TipsDialogUtil instance after the dialog is
     * created, and each call replaces it.
     */
    private fun ShowExitDialog() {
        when(type){
            0->{
                //新建
                TipsDialogUtil.getInstance()!!.onCreateDialog(this@AddGoodsActivity,"","是否将商品保存到草稿？","确定","取 消")
            }
            1->{
                //编辑
                TipsDialogUtil.getInstance()!!.onCreateDialog(this@AddGoodsActivity,"","是否要更新商品？","确定","取 消")
            }
        }
        TipsDialogUtil.getInstance()!!.setMTipsListener(object :TipsDialogUtil.TipsListener{
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                finish()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                // The category check has to be repeated here, because this path does not go
                // through onClick's guard.
                if(!isSelectType){
                    ToastUtils.showShort("请先选择商品分类")
                    return
                }
                if (et_detail.text.isNullOrEmpty()){
                    ToastUtils.showShort("请先填写商品名字")
                    return
                }
                if(imgCount==0){
                    ToastUtils.showShort("请先上传商品图")
                    return
                }

                if(!isSelectStandard){
                    ToastUtils.showShort("请先选择规格")
                    return
                }
                if(!isSelectDelivery){
                    ToastUtils.showShort("请先选择运费模板")
                    return
                }

                // Collects the ids of the checked service tags in adapter order.
                // StrUtils.listToString2 joins them with ','.
                val serviceTag = ArrayList<Int>()
                mCheckTypeAdapter?.data!!.forEach {
                    if (it.isChecked){
                        serviceTag.add(it.id)
                    }
                }
                goodsInfoBean.service_tag = StrUtils.listToString2(serviceTag, ',')

                goodsInfoBean.name = et_detail.text.toString()
                goodsInfoBean.is_draft = 1
                getCreateOrUpdate()
            }
        })
    }

    private fun initView() {
        //商品类型跳转
        ll_goods_type.clickListener {
            startActivityForResult(SelectGoodsTypeActivity::class.java,chooseTypeRequestCode)
        }
        //商品描述
        ll_goods_descr.setOnClickListener(this)
        //商品规格
        ll_goods_standard.setOnClickListener(this)
        ll_delivery_template.setOnClickListener(this)
        ll_delivery_time.setOnClickListener(this)
        tv_create_goods.clickListener(this)
        initTimePicker()
        // Keeps the counter in step with the name. Typing "abc" shows "3/30", and clearing the
        // field shows "0/30".
        et_detail.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()){
                    tv_nums.text = 0.toString()+"/30"
                    if (imgList.isNullOrEmpty()){
                        canNext=false
                    }
                }else{
                    tv_nums.text = s!!.length.toString()+"/30"
                    canNext=true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The watcher removes itself before it edits s and adds itself back at the end. Without
        // that, each insert or setText would run afterTextChanged again. Every non-empty value
        // keeps a "￥" prefix. A lone "." becomes "0." and then "￥0.", and typing "5" into an empty
        // field gives "￥5".
        et_sell_price.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                et_sell_price.removeTextChangedListener(this)

                s!!
                if(s.length>2&&s.startsWith("￥0")){
                    s.replace(1,2,"0")
                }
                if(s.length==1&&s.toString().contains(".")){
                    s.insert(0,"0")
                }
                if (!s.toString().contains("￥")) {
                    s.insert(0,"￥")
                }else{
                    // When deleting leaves only the prefix, the field is emptied. Removing the
                    // last digit of "￥5" therefore clears the field instead of leaving "￥".
                    if(s.toString() == "￥"){
                        et_sell_price.setText("")
                    }
                }


                et_sell_price.addTextChangedListener(this)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Applies the same prefix and leading-dot rules as the sell price field, with the same
        // remove-and-re-add guard.
        et_member_price.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                et_member_price.removeTextChangedListener(this)
                s!!
                if(s.length>2&&s.startsWith("￥0")){
                    s.replace(1,2,"0")
                }
                if(s.length==1&&s.toString().contains(".")){
                    s.insert(0,"0")
                }
                if (!s.toString().contains("￥")) {
                    s.insert(0,"￥")
                }else{
                    if(s.toString() == "￥"){
                        et_member_price.setText("")
                    }
                }


                et_member_price.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Applies the same prefix and leading-dot rules as the sell price field, with the same
        // remove-and-re-add guard.
        et_market_price.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                et_market_price.removeTextChangedListener(this)
                s!!
                if(s.length>2&&s.startsWith("￥0")){
                    s.replace(1,2,"0")
                }
                if(s.length==1&&s.toString().contains(".")){
                    s.insert(0,"0")
                }
                if (!s.toString().contains("￥")) {
                    s.insert(0,"￥")
                }else{
                    if(s.toString() == "￥"){
                        et_market_price.setText("")
                    }
                }


                et_market_price.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The image grid has three columns. Position 0 is handled by the click listener below as
        // the add button, so it opens the picker.
        mAdapter = EditStoreMsgAdapter(this)
        mAdapter!!.setShowDataNull(false)
        recyclerView?.apply {
            layoutManager = GridLayoutManager(this@AddGoodsActivity,3)
            setLoadMoreEnable(false)
            adapter = mAdapter
        }
        mAdapter!!.setOnButtonClickListener(object :EditStoreMsgAdapter.OnButtonClickListener{
            // Position 0 of the grid is the add button, so image n sits at position n+1 and
            // removal uses position-1. Removing an uploaded image lowers imgCount.
            override fun onButtonClick(position: Int) {
                if(position==0){
                    startImage(PHOTO_CODE)
                }else{
                    // A slot still waiting for its upload is "", so removing it leaves imgCount
                    // unchanged.
                    val removed = imgList?.removeAt(position-1)
                    if (!removed.isNullOrEmpty()){
                        imgCount--
                    }
                    mAdapter!!.setDatas(imgList)
                    recyclerView.notifyDataSetChanged()
                    // images is rewritten after every removal so the payload matches the grid.
                    goodsInfoBean.images = Gson().toJson(imgList)
                }
            }
        })

        //服务标签
        ry_check_type.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off so the tag list scrolls with the page, not on its own.
        ry_check_type.isNestedScrollingEnabled = false
        mCheckTypeAdapter = CheckTypeAdapter(checkTypeList)
        ry_check_type.adapter = mCheckTypeAdapter
        mCheckTypeAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A new pick replaces the whole list. imgCount returns to 0 and each path gets an
            // empty slot. With three picks where one file does not exist, the slots are ["", "",
            // ""], only two uploads start, and imgCount stops at 2 with one slot left blank.
            requestCode == PHOTO_CODE && resultCode == Activity.RESULT_OK -> if (null != data) {
                canNext=false
                val pathList = data.getStringArrayListExtra("result")
                imgCount=0
                imgList= ArrayList()
                for (i in pathList.indices){
                    imgList!!.add("")
                    LogUtils.d("path",pathList[i])
                    if (FileUtils.isFileExists(pathList[i])){
                        // The callback uses this index to upload into the slot that matches the
                        // picked file.
                        val position=i
                        ImageUtils.lubanCompress(this,pathList[i],object :ImageUtils.OnResultListener{
                            override fun onResult(result: File?) {
                                if (result!=null){
                                    if (FileUtils.isFileExists(result.absolutePath)){
                                        // Only a compressed file that exists is uploaded. The
                                        // reply comes back to onImgUpload with the same position.
                                        mPresenter!!.reqImgUpload(result.absolutePath,position)
                                    }
                                }
                            }
                        })
                    }
                }
            }
            // A new category makes the old standards invalid. Attributes go back to "[]",
            // standards and skus are cleared, and the row shows as unfilled, so the user must
            // choose standards again before submitting.
            requestCode == chooseTypeRequestCode && resultCode == Activity.RESULT_OK && null != data ->{
                //选择商品分类后的结果
                showCategoryNames = data.getStringExtra("show_category_names")
                showCategoryIds = data.getStringExtra("show_category_ids")
                categoryId = data.getIntExtra("category_id",0)
                goodsInfoBean.category_id = categoryId
                goodsInfoBean.attributes="[]"
                isSelectType = true
                if(type==1){
                    //编辑商品 重新选择商品分类
                    isReset=true
                }

                addStepTwoBean.standards = ArrayList()
                addStepTwoBean.selectId = ArrayList()
                goodsInfoBean.standards=null
                goodsInfoBean.skus=null
                isSelectStandard = false
                tv_choose_standard.setTextColor(ContextCompat.getColor(this,R.color.color_BBBBBB))
                tv_choose_standard.text = "未填写"

                //获取规格数据
                mPresenter!!.reqGetAddStep2(DataHelpUtil.getInstance().storeId,categoryId.toString(),showCategoryIds,showCategoryNames)
                // "A-B-C" is shown as "A>B>C".
                tv_goods_type.text = showCategoryNames.replace("-",">")
                tv_goods_type.setTextColor(ContextCompat.getColor(this,R.color.color_000000))
            }
            requestCode == chooseStandardsRequestCode && resultCode == Activity.RESULT_OK && null != data ->{
                //选择规格后的结果
                val goodsInfo = data.getSerializableExtra("goodsInfo") as GoodsInfoBean
                val stepTwo = data.getSerializableExtra("StepTwo") as AddStepTwoBean
                // Both beans are replaced by the ones the standards screen sends back, and only
                // then is the row marked filled.
                goodsInfoBean = goodsInfo
                addStepTwoBean = stepTwo
                tv_choose_standard.setTextColor(ContextCompat.getColor(this,R.color.color_000000))
                tv_choose_standard.text = "已填写"
                isSelectStandard = true
            }
            requestCode == chooseDescRequestCode && resultCode == Activity.RESULT_OK && null != data ->{
                //选择描述后的结果
                val goodsInfo = data.getSerializableExtra("goodsInfo") as GoodsInfoBean
                // Only goodsInfoBean is replaced here; addStepTwoBean stays as it was.
                goodsInfoBean = goodsInfo
                tv_goods_descr.setTextColor(ContextCompat.getColor(this,R.color.color_000000))
                tv_goods_descr.text = "已填写"
            }
        }
    }

    /**
     * Opens the multi-select image picker, capped at 9 images with cropping turned off. The chosen
     * paths come back under requestCode as the "result" string list.
     */
    private fun startImage(requestCode:Int) {
        val config = ISListConfig.Builder()
                .statusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark))
                .multiSelect(true)
                .rememberSelected(false)
                .maxNum(9)
                .backResId(R.drawable.ic_back)
                .title("上传头像")
                .titleColor(ContextCompat.getColor(this,R.color.colorWhite))
                .titleBgColor(ContextCompat.getColor(this,R.color.colorPrimaryDark))
                .needCrop(false)
                .cropSize(1, 1, 400, 400)
                .build()
        ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    override fun showError(s: String) {
        ToastUtils.showShort(s)
    }

    /**
     * index is the slot position captured when the upload started. The returned logo_name fills
     * that slot, and images is re-serialised on every upload.
     */
    override fun onImgUpload(bean: ImageBean, index: Int) {
        imgCount++
        imgList?.set(index, bean.logo_name)
        mAdapter!!.setDatas(imgList)
        recyclerView.notifyDataSetChanged()
        if(imgCount==imgList!!.size){
            canNext=true
        }
        goodsInfoBean.images = Gson().toJson(imgList)
    }


    /**
     * Sent only in edit mode, as the reply to the request made in initData.
     */
    override fun reqGetEditGoodSuccess(it: EditGoodsInfoBean?) {
        bindData(it)
    }

    /**
     * Rebuilds both beans from an existing goods item, and turns on every gate because the stored
     * goods already has a category, standards and a template. goodsInfoBean.standards is built
     * from each standard's checked options only. addStepTwoBean gets every option, flagged
     * isSelect when it is checked. Custom checked options are appended for standards that have no
     * options or are addable. selectIds collects the ids of standards that end up with a selected
     * option.
     */
    private fun bindData(it: EditGoodsInfoBean?) {
        isSelectType = true
        isSelectStandard = true
        isSelectDelivery = true

        goodsInfoBean.category_id = it?.info!!.category_id
        goodsInfoBean.attributes = Gson().toJson(it.attributes)
        goodsInfoBean.price = it.info!!.price!!
        goodsInfoBean.content_desc = it.info!!.content_desc!!
        // image_desc is copied only when it is non-empty. Otherwise the bean keeps its current
        // value.
        if (it.info?.image_desc?.isNotEmpty()!!){
            goodsInfoBean.image_desc = it.info!!.image_desc
        }
        goodsInfoBean.min_price = it.info!!.min_price
        goodsInfoBean.min_plat_member_price = it.info!!.min_plat_member_price
        goodsInfoBean.skus = Gson().toJson(it.skus)
        val standards = ArrayList<StandardsBean>()
        val stepStandards = ArrayList<AddStepTwoBean.StandardsBean>()
        val selectIds = ArrayList<Int>()
        it.standards!!.forEach { it2 ->
            val standardsBean = StandardsBean()
            standardsBean.id = it2.id
            standardsBean.name = it2.name
            standardsBean.type = it2.type
            standardsBean.use_style = it2.use_style
            standardsBean.use_type = it2.use_type
            it2.checked!!.options!!.forEach { it1 ->
                val optionsBean = OptionsBean()
                // Type 3 standards also take the checked parent option's id and name onto the
                // standard itself. The option fields are set the same way in both branches.
                if (it2.type==3){
                    standardsBean.parent_option_id = it2.checked!!.parent_option_id
                    standardsBean.parent_option_name = it2.checked!!.parent_option_name!!
                    optionsBean.id = it2.id
                    optionsBean.name = it2.name
                    optionsBean.option_id = it1.option_id
                    optionsBean.option_name = it1.option_name!!
                    optionsBean.image = it1.image!!
                    optionsBean.option_desc = it1.option_desc!!
                    optionsBean.parent_option_id = it1.parent_option_id
                    optionsBean.parent_option_name = it1.parent_option_name!!
                }else{
                    optionsBean.id = it2.id
                    optionsBean.name = it2.name
                    optionsBean.option_id = it1.option_id
                    optionsBean.option_name = it1.option_name!!
                    optionsBean.image = it1.image!!
                    optionsBean.option_desc = it1.option_desc!!
                    optionsBean.parent_option_id = it1.parent_option_id
                    optionsBean.parent_option_name = it1.parent_option_name!!
                }
                standardsBean.options.add(optionsBean)
            }
            standards.add(standardsBean)
        }
        goodsInfoBean.standards = Gson().toJson(standards)
        // Second pass over the same standards, this time over all options, to build the standards
        // screen's model.
        it.standards!!.forEach { it2 ->
            val stepStandardsBean = AddStepTwoBean.StandardsBean()
            stepStandardsBean.id = it2.id
            stepStandardsBean.name = it2.name
            stepStandardsBean.type = it2.type
            stepStandardsBean.use_style = it2.use_style
            stepStandardsBean.use_type = it2.use_type
            stepStandardsBean.is_addable = it2.is_addable
            it2.options!!.forEach {  it1->
                val optionsBeanX = AddStepTwoBean.StandardsBean.OptionsBeanX()
                optionsBeanX.id = it1.option_id
                optionsBeanX.name = it1.option_name!!
                optionsBeanX.parent_option_id = it1.parent_option_id
                optionsBeanX.parent_option_name = it1.parent_option_name!!
                optionsBeanX.standard_id = it1.standard_id
                optionsBeanX.parent_standard_id = it1.parent_standard_id
                optionsBeanX.option_id = it1.option_id
                optionsBeanX.option_name = it1.option_name!!
                //找到已选中的选项后停止查找
                for (checkedOption in it2.checked?.options!!) {
                    // The break keeps a match. Say the checked ids are [4, 7]. For option 4 the
                    // first pass sets true and stops; without the break, checking 7 would set it
                    // back to false. For option 7 the pass sets false on 4 and then true on 7.
                    // Only type 1 standards record their id in selectIds here.
                    if (it2.type==1){
                        if (checkedOption.option_id == it1.option_id){
                            optionsBeanX.isSelect = true
                        }else{
                            optionsBeanX.isSelect = false
                        }
                        if (optionsBeanX.isSelect){
                            if(!selectIds.contains(it2.id)){
                                selectIds.add(it2.id)
                            }
                            break
                        }
                    }else{
                        if (checkedOption.option_id == it1.option_id){
                            optionsBeanX.isSelect = true
                        }else{
                            optionsBeanX.isSelect = false
                        }
                        if (optionsBeanX.isSelect){
                            break
                        }
                    }
                }
                stepStandardsBean.options?.add(optionsBeanX)
            }
            // Runs only for standards with an empty option list or is_addable == 1. Checked
            // options with option_id 0 are appended as selected entries, and the standard's id is
            // added to selectIds once.
            if(it2.options!!.isEmpty() || it2.is_addable == 1){
                if (it2.checked?.options?.size!! != 0){
                    it2.checked!!.options!!.forEach { it1 ->
                        if (it1.option_id == 0){
                            val optionsBeanX = AddStepTwoBean.StandardsBean.OptionsBeanX()
                            if(!selectIds.contains(it2.id)){
                                selectIds.add(it2.id)
                            }
                            optionsBeanX.isSelect = true
                            optionsBeanX.id = it1.id
                            optionsBeanX.image = it1.image
                            optionsBeanX.name = it1.name
                            optionsBeanX.option_desc = it1.option_desc
                            optionsBeanX.parent_option_id = it1.parent_option_id
                            optionsBeanX.parent_option_name = it1.parent_option_name
                            optionsBeanX.option_id = it1.option_id
                            optionsBeanX.option_name = it1.option_name

                            stepStandardsBean.options?.add(optionsBeanX)
                        }
                    }
                }

            }
            stepStandards.add(stepStandardsBean)
        }
        addStepTwoBean.standards = stepStandards
        addStepTwoBean.selectId = selectIds

        val serviceTagList = ArrayList<AddStepTwoBean.ServiceTagListBean>()
        // A tag is checked when its id appears in the comma-separated service_tag. For example,
        // "2,5" checks the tags with ids 2 and 5.
        it.service_tag_list!!.forEach { it1 ->
            val serviceTagListBean = AddStepTwoBean.ServiceTagListBean()
            serviceTagListBean.desc = it1.desc
            serviceTagListBean.id = it1.id
            serviceTagListBean.is_selected = it1.is_selected
            it.info!!.service_tag?.split(",")!!.forEach { it2 ->
                if (it1.id.toString() == it2){
                    serviceTagListBean.isChecked = true
                }
            }
            serviceTagList.add(serviceTagListBean)
        }
        addStepTwoBean.service_tag_list = serviceTagList
        addStepTwoBean.has_bind_standard = it.has_bind_standard

        // bindText runs last, after both beans are filled, because it reads
        // addStepTwoBean.service_tag_list.
        bindText(it)
    }

    /**
     * Every stored image counts as already uploaded, so imgCount is set to the list size and the
     * grid shows them straight away.
     */
    private fun bindText(it: EditGoodsInfoBean?) {
        et_detail.setText(it?.info?.name)//商品名称
        et_detail.setSelection(it?.info?.name!!.length)//商品名称
        imgCount = it.info!!.images!!.size
        imgList = it.info!!.images
        mAdapter!!.setDatas(imgList)
        recyclerView.notifyDataSetChanged()
        if(imgCount==imgList!!.size){
            canNext=true
        }
        goodsInfoBean.images = Gson().toJson(imgList)

        // The stored category path is shown as it arrives, without the "-" to ">" swap used for a
        // fresh choice.
        tv_goods_type.text = it.show_category
        // The description row counts as filled when there is at least one description image or
        // some description text.
        if(it.info!!.image_desc!!.size >0||it.info?.content_desc!!.length>0){
            tv_goods_descr.setTextColor(ContextCompat.getColor(this,R.color.color_000000))
            tv_goods_descr.text = "已填写"
        }
        if(it.standards!!.size > 0){
            tv_choose_standard.setTextColor(ContextCompat.getColor(this,R.color.color_000000))
            tv_choose_standard.text = "已填写"
        }
        // Template id 0 gets the same label as the only choice in initChooseDialog.
        if(it.info?.delivery_template_id==0){
            tv_delivery_template.text = "免费"
        }

        // The check_type view is checked when the tag id "2" is present.
        it.info?.service_tag!!.split(",").forEach {
            if (it == "2"){
                check_type.isChecked = true
            }
        }

        // Refills the service tag list from the rebuilt bean, so the checked tags match the stored
        // goods.
        if(type==1){
            checkTypeList.clear()
            checkTypeList.addAll(addStepTwoBean.service_tag_list)
            mCheckTypeAdapter?.setNewData(checkTypeList)
            mCheckTypeAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Replaces addStepTwoBean with the reply, always overwrites the shared snapshot with a copy of
     * it, and resets the tag list. Any tag ticks made earlier are replaced by the reply's values.
     */
    override fun reqGetAddStep2Success(it: AddStepTwoBean?) {
        addStepTwoBean = it!!

        initAddStepTwoBean = addStepTwoBean.copy()

        checkTypeList.clear()
        checkTypeList.addAll(addStepTwoBean.service_tag_list)
        mCheckTypeAdapter?.setNewData(checkTypeList)
        mCheckTypeAdapter?.notifyDataSetChanged()

    }



    override fun setPresenter(presenter: AddGoodsContract.Presenter?) {
        mPresenter = presenter
    }


    /**
     * Every row here needs a category first. Edit mode passes because bindData sets isSelectType.
     */
    override fun onClick(v: View?) {
        if(!isSelectType){
            //选择商品分类后可操作
            ToastUtils.showShort("请先选择商品分类")
            return
        }

        when (v!!.id) {
            R.id.ll_delivery_template -> {
                initChooseDialog()
            }

            R.id.ll_delivery_time -> {
                // The picker's choice changes only tv_delivery_time; nothing in goodsInfoBean is
                // written.
                pvTime?.show()
            }

            // The current payload goes to the description screen and comes back under
            // chooseDescRequestCode.
            R.id.ll_goods_descr ->{
                val bundle = Bundle()
                bundle.putSerializable("goodsInfo",goodsInfoBean)
                startActivityForResult(EditGoodsMsgActivity::class.java,chooseDescRequestCode,bundle)
            }

            R.id.ll_goods_standard ->{
                val bundle = Bundle()
                bundle.putSerializable("StepTwo",addStepTwoBean)
                bundle.putSerializable("goodsInfo",goodsInfoBean)

                // The snapshots are taken only while they are still null.
                if(initGoodsInfoBean==null){
                    initGoodsInfoBean = goodsInfoBean.copy()
                }
                if(initAddStepTwoBean==null){
                    initAddStepTwoBean = addStepTwoBean.copy()
                }

                // Edit without a category change opens in type 1, so the stored standards are
                // kept. Edit after a category change, or create, opens in type 0.
                if(type==1){
                    //编辑商品
                    if(isReset){
                        //重置规格
                        bundle.putInt("type",0)
                    }else{
                        //表示存在之前的规格参数
                        bundle.putInt("type",1)
                    }
                }else{
                    bundle.putInt("type",type)
                }

                startActivityForResult(GoodsStandardActivity::class.java,chooseStandardsRequestCode,bundle)
            }

            R.id.ll_goods_type ->{
                startActivityForResult(SelectGoodsTypeActivity::class.java,chooseTypeRequestCode)
            }

            // Has the same checks as the exit dialog but no category check, because the guard at
            // the top of onClick already covers it.
            R.id.tv_create_goods -> {
                if (et_detail.text.isNullOrEmpty()){
                    ToastUtils.showShort("请先填写商品名字")
                    return
                }

                if(imgCount==0){
                    ToastUtils.showShort("请先上传商品图")
                    return
                }

                if(!isSelectStandard){
                    ToastUtils.showShort("请先选择规格")
                    return
                }
                if(!isSelectDelivery){
                    ToastUtils.showShort("请先选择运费模板")
                    return
                }

                val serviceTag = ArrayList<Int>()
                mCheckTypeAdapter?.data!!.forEach {
                    if (it.isChecked){
                        serviceTag.add(it.id)
                    }
                }
                goodsInfoBean.service_tag = StrUtils.listToString2(serviceTag, ',')

                goodsInfoBean.name = et_detail.text.toString()
                // is_draft is set to 0 so the goods are published. The values in
                // standards and asList are computed here but not used.
                goodsInfoBean.is_draft = 0
                val standards = Gson().fromJson(goodsInfoBean.standards,Array<StandardsBean>::class.java)
                val asList = Gson().fromJson(goodsInfoBean.skus,Array<SkuBean>::class.java)
                getCreateOrUpdate()
            }
        }
    }

    /**
     * Bottom sheet with the full screen width and 60% of the screen height, so a 1920 px high
     * screen gives 1152 px. The only entry is the free template, and picking it sets
     * delivery_template_id to 0 and unlocks submit.
     */
    private fun initChooseDialog() {
        val list = ArrayList<String>()
        list.add("免费")
        chooseDialog = Dialog(this, R.style.BottomDialog2)
        val inflate = LinearLayout.inflate(this, R.layout.item_choose_list, null)
        chooseDialog!!.setContentView(inflate)
        val dialogWindow = chooseDialog!!.window
        val lp = dialogWindow!!.attributes
        lp.width = ScreenUtils.getScreenWidth()
        lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation)

        val title = inflate.findViewById<TextView>(R.id.tv_text)

        val bt_cancel = inflate.findViewById<Button>(R.id.bt_cancel)
        val bt_confirm = inflate.findViewById<Button>(R.id.bt_confirm)
        bt_confirm.visibility= View.VISIBLE
        val recyclerView = inflate.findViewById<RefreshRecyclerView>(R.id.recyclerView)
        title.text = "选择运费模板"
        recyclerView!!.apply {
            layoutManager = LinearLayoutManager(this@AddGoodsActivity)
            mChooseAdapter = ApplyVerifyChooseAdapter(this@AddGoodsActivity)
            mChooseAdapter!!.setDatas(list)
            adapter = mChooseAdapter
        }
        mChooseAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<String>{
            override fun onItemClick(holder: RecyclerView.ViewHolder?, pos: Int, view: View?, data: String?) {
                // Only position 0 stores a template. Any tap, valid or not, closes the dialog.
                when(pos){
                    0->{
                        tv_delivery_template.text = list[0]
                        isSelectDelivery = true
                        goodsInfoBean.delivery_template_id = 0
                    }
                }

                chooseDialog?.dismiss()
            }
        })
        bt_cancel.clickListener {
            chooseDialog?.dismiss()
        }
        chooseDialog?.setCancelable(true)
        chooseDialog?.show()
    }


    /**
     * Date picker limited to year, month and day, starting at the current time. The chosen date is
     * passed through TimeUtils.getTimesMorning and then TimeUtils.getStrTime4 before it is shown.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间

        /**
         *  setType 控制哪几个字段是可设置的
         *  type[0] 年
         *  type[1] 月
         *  type[2] 日
         *  type[3] 时
         *  type[4] 分
         *  type[5] 秒
         */
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            if (null != date){
                tv_delivery_time.text = TimeUtils.getStrTime4(TimeUtils.getTimesMorning(date))
            }
        })
                .setTimeSelectChangeListener(object :OnTimeSelectChangeListener{
                    override fun onTimeSelectChanged(date: Date?) {
                    }

                })
                .addOnCancelClickListener(View.OnClickListener {
                })
                .isDialog(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(15)
                .setSubCalSize(14)
                .setTitleSize(15)
                .setLineSpacingMultiplier(3.0f)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(ContextCompat.getColor(this,R.color.colorText)) //标题文字颜色
                .setSubmitColor(ContextCompat.getColor(this,R.color.colorText)) //确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this,R.color.colorText)) //取消按钮文字颜色
                .setTitleBgColor(ContextCompat.getColor(this,R.color.colorBackground)) //标题背景颜色
                .setBgColor(ContextCompat.getColor(this,R.color.colorWhite)) //滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDate(selectedDate)
                .setOutSideColor(ContextCompat.getColor(this,R.color.color_dialog_outside))
                .setItemVisibleCount(5)
                .build()

        // Runs only when the picker made a dialog. It pins the content to the bottom at full
        // width, with a slide animation and a light dim.
        pvTime!!.dialog?.let {
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = it.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)//设置其他区域透明度
            }
        }

        // The picker's first child is made 60% of the screen height, matching the template sheet.
        val mDialogView = pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout
        val mDialogViewLP = mDialogView.layoutParams as FrameLayout.LayoutParams
        mDialogViewLP.height = (ScreenUtils.getScreenHeight() *0.6).toInt()
        mDialogView.layoutParams = mDialogViewLP

    }


    /**
     * Before submitting in edit mode without a category reset, the stored standards are rewritten
     * and the attributes converted into the shape the update call takes. After a category change, isReset is true
     * and the values from the standards screen are sent unchanged.
     */
    private fun  getCreateOrUpdate(){
        // Create always sends goodsInfoBean.attributes as it is. Only edit without a reset
        // replaces it with the converted form.
        var submitAttributes = goodsInfoBean.attributes
        if (type ==1&&!isReset) {
            /**
             * 编辑且未重置规格时:
             * 若skus不为空且standards多于2个, 只保留第一个sku中包含的规格参数, 重新赋值给goodsInfoBean.standards
             * attributes转换为提交用的AttributeBean数组
             */
            var goodsSkus = Gson().fromJson(goodsInfoBean.skus,Array<SkuBean>::class.java)
            var goodsStandards = Gson().fromJson(goodsInfoBean.standards,Array<StandardsBean>::class.java)
            // Runs only when there is at least one sku and more than two standards. It keeps the
            // standards whose id appears in the first sku, in the original order. Standards [1, 2,
            // 3] with a first sku holding [1, 3] become [1, 3].
            if (goodsSkus!=null &&goodsStandards != null&&goodsSkus.isNotEmpty()&&goodsStandards.size>2){
                //有规格的商品
                //遍历合并数组
                val newStandardsBeans = ArrayList<StandardsBean>()
                for (i in goodsStandards) {
                    for (j in goodsSkus[0].standards!!) {
                        if (i.id == j.id) {
                            newStandardsBeans.add(i)
                        }
                    }
                }
                //赋值
                goodsInfoBean.standards = Gson().toJson(newStandardsBeans)
            }

            // Each attribute keeps its id and name, and its checked entries become options of
            // option_id and option_name. With nothing checked it gets an empty list.
            // goodsInfoBean.attributes itself stays unchanged.
            var goodsAttributes = Gson().fromJson(goodsInfoBean.attributes,Array<AttributeAllBean>::class.java)
            val attributeBeans = ArrayList<AttributeBean>()
            if (goodsAttributes != null && goodsAttributes.isNotEmpty()){
                for (i in goodsAttributes){
                    val bean = AttributeBean()
                    bean.id = i.id
                    bean.name = i.name
                    if (i.checked != null && i.checked.size != 0){
                        val optionsIds = ArrayList<AttributeBean.OptionsBean>()
                        for (j in i.checked){
                            val optionsBean = AttributeBean.OptionsBean()
                            optionsBean.id = j.option_id
                            optionsBean.name = j.option_name
                            optionsIds.add(optionsBean)
                        }
                        bean.options = optionsIds
                    }else{
                        bean.options = ArrayList()
                    }
                    attributeBeans.add(bean)
                }
                submitAttributes = Gson().toJson(attributeBeans)
            }
        }


        // Only one request goes out until showErrorAction clears the flag. Further taps do nothing
        // in the meantime.
        if (!isCreateGoods){
            isCreateGoods = true
            when(type){
                0->{
                    //新建
                    mPresenter?.reqGetCreateGoods(goodsInfoBean.store_id!!, goodsInfoBean.category_id.toString()
                            ,goodsInfoBean.name!!, goodsInfoBean.delivery_template_id.toString(),goodsInfoBean.attributes,goodsInfoBean.images
                            ,goodsInfoBean.price,goodsInfoBean.skus!!,goodsInfoBean.service_tag!!,goodsInfoBean.content_desc
                            ,Gson().toJson(goodsInfoBean.image_desc),goodsInfoBean.shop_spu,goodsInfoBean.standards!!,goodsInfoBean.min_price!!,goodsInfoBean.min_plat_member_price!!,goodsInfoBean.is_draft.toString(),not_async)
                }
                1->{
                    //编辑
                    mPresenter?.reqGetUpdateGoods(goodsInfoBean.store_id!!,goodsId,goodsInfoBean.category_id.toString()
                            ,goodsInfoBean.name!!, goodsInfoBean.delivery_template_id.toString(),submitAttributes,goodsInfoBean.images
                            ,goodsInfoBean.price,goodsInfoBean.skus!!,goodsInfoBean.service_tag!!,goodsInfoBean.content_desc
                            ,Gson().toJson(goodsInfoBean.image_desc),goodsInfoBean.shop_spu,goodsInfoBean.standards!!,goodsInfoBean.min_price!!,goodsInfoBean.min_plat_member_price!!,goodsInfoBean.is_draft.toString())
                }
            }
        }
    }

    /**
     * The activity finishes only when the flag shows this instance sent the request.
     */
    override fun reqGetCreateGoodsSuccess(it: ArrayList<Any>?) {
        //创建商品反馈
        if(isCreateGoods){
            ToastUtils.showShort("商品创建成功")
            finish()
        }
    }

    override fun reqGetUpdateGoodsSuccess(it: ArrayList<Any>?) {
        //编辑商品反馈
        if(isCreateGoods){
            ToastUtils.showShort("商品更新成功")
            finish()
        }
    }

    override fun showLoading(isShow: Boolean) {

    }

    /**
     * Clears the guard after a failed request so the user can submit again.
     */
    override fun showErrorAction() {
        isCreateGoods= false
    }

    /**
     * Back never leaves directly. The activity closes only through Cancel in the prompt or after a
     * successful submit.
     */
    override fun onBackPressed() {
        ShowExitDialog()
    }

}
