/*
 * Drives a screen that publishes a goods-library item to the store front, or edits an item already
 * there, depending on the edit-type extra. initView reads the intent and asks the presenter for
 * the record, and the matching callback fills the form and keeps the loaded bean. Images are
 * picked, then uploaded one at a time through the presenter. Specs, attributes and group come back
 * from other screens as EventBus messages that overwrite the shared fields. publishGoods then
 * reads those fields and the form to build one publish request, and onPublishFrontGoods closes the
 * screen.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.InputFilter
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsList
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveStandardDetail
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectGoodsAttrsList
import com.fenvitia.BeanLifeShop.base.util.BigDecimalUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrsLocalBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.FrontGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PublishFrontGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.ReqAttrBean
import com.fenvitia.BeanLifeShop.data.bean.goods.Sku
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.contract.PublishFrontGoodsContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.PublishFrontGoodsPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.yilian.cashier.ui.goods.adapter.ImgsListAdapter

import java.math.BigDecimal
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_publish_store_front.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View of PublishFrontGoodsContract and as the click listener for every clickable row,
 * switching on the view id in onClick.
 */
class PublishStoreFrontActivity : BaseActivity(), PublishFrontGoodsContract.View, View.OnClickListener {

    /**
     * Goods id from the intent; initView and the add-mode publish dereference it with !!, so
     * callers must always supply it.
     */
    private var mGoodsId: String? = null
    /**
     * Holds TYPE_ADD or TYPE_EDIT; it picks the title, which presenter request is made, and which
     * loaded bean later branches use.
     */
    private var mEditType = ""
    /**
     * Set only in edit mode by onGetFrontGoodsInfo; while non-null, publishGoods sends an update
     * built from it.
     */
    private var mFrontGoodsDetailBean: FrontGoodsDetailBean? = null
    /**
     * Set only in add mode by onGetGoodsLibraryInfo; while non-null, publishGoods sends a new
     * publish built from it.
     */
    private var mEditLibraryDetailBean: EditLibraryDetailBean? = null
    /**
     * The picker result being uploaded; uploadImg walks it by uploadIndex.
     */
    private var mImagePaths: MutableList<LocalMedia>? = null
    /**
     * Backing list of the image grid: uploaded image names, followed by one placeholder entry
     * whose logo_name is addImgStr while fewer than 9 images are held, so the grid never shows
     * more than 9 tiles.
     */
    private var dragImages = ArrayList<ImageBean>()
    private val imgsListAdapter: ImgsListAdapter by lazy { ImgsListAdapter(dragImages) }
    /**
     * Marker value for the add tile; the grid, upload and publish code find the placeholder by
     * comparing logo_name with it, and publish leaves out any entry containing it.
     */
    var addImgStr = "android.resource://"   //加号的url
    /**
     * Filled only through setPresenter; every call goes through ?. so nothing is sent if it is
     * still null.
     */
    private var mPresenter: PublishFrontGoodsContract.Presenter? = null
    /**
     * When true, a successful publish also finishes SelectGoodsActivity.
     */
    private var mPop = false
    /**
     * SKUs of the multi-spec goods, replaced by each load and by SaveStandardDetail.
     */
    private var mSkus: ArrayList<Sku>? = null
    /**
     * Price sent for multi-spec goods, derived from the SKUs by calculateMinPrice; stays 0 when
     * there are none.
     */
    private var mMinPrice = BigDecimal(0)
    /**
     * "-1" means no group; it is passed with toInt() to the group screen and sent as-is in the
     * publish request.
     */
    private var mGroup_id = "-1"
    /**
     * Attribute selection shown in tv_attrs and passed to AttributesListActivity.
     */
    private var mAttrsLocalList = ArrayList<AttrsLocalBean>()
    /**
     * Request form of the attributes: one ReqAttrBean per attribute with its value ids as Ints,
     * sent as JSON on publish.
     */
    private var mReqAttrBeanList = ArrayList<ReqAttrBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_store_front)
        PublishFrontGoodsPresenter(DataSourceImp.getInstance(), this)
        initView()
    }


    private fun initView() {
        val iData = intent
        if (iData != null) {
            // Missing extras give null here; mGoodsId is later forced with !!, so a launch without
            // it crashes in initView.
            mGoodsId = iData.getStringExtra(DATA_GOODS_ID)
            mEditType = iData.getStringExtra(DATA_EDIT_TYPE)
            mPop = iData.getBooleanExtra(DATA_SHOW_SUCCESS, false)
        }


        iv_back.clickListener(this)

        ll_attrs.clickListener(this)

        ll_group.clickListener(this)

        // In edit mode the barcode row loses its drawable and gets no click listener, so the
        // barcode cannot be changed.
        if (mEditType == TYPE_EDIT) {    //编辑状态
            tv_title.text = "编辑门店商品"
            tv_bar_code_goods.setCompoundDrawables(null, null, null, null)
        } else {
            tv_title.text = "发布门店商品"
            // Only in add mode does tapping the barcode row navigate back (see onClick).
            ll_bar_code.clickListener(this)
        }


        tv_name_goods.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Moves the caret to the start when focus leaves so a long name shows its
                // beginning.
                tv_name_goods.setSelection(0)
            }
        }

        tv_confirm.clickListener(this)

        ll_standards.clickListener(this)


        //金钱格式化
        val filter = MoneyInputFilter()
        // Limits the price field to two decimals and a value of at most 999999.99.
        filter.decimalLength = 2
        filter.maxValue = 999999.99
        val filters = arrayOf<InputFilter>(filter)
        tv_price.filters = filters
        // Sets up the grid and its listeners before any load callback can call setNewData on the
        // adapter.
        initImgList()

        if (mEditType == TYPE_EDIT) {
            // Edit mode loads the store-front record; its reply arrives in onGetFrontGoodsInfo.
            mPresenter?.reqGetFrontGoodsInfo(
                DataHelpUtil.getInstance().storeId,
                mGoodsId!!
            )
        } else {
            // Add mode loads the goods-library record (reply in onGetGoodsLibraryInfo) and also
            // the groups, whose first entry becomes the default group.
            mPresenter?.reqGetGoodsLibraryInfo(
                DataHelpUtil.getInstance().storeId,
                mGoodsId!!
            )
            //首次进来在这里加载分组数据
            mPresenter?.reqGetGoodsGroups(2, "1")
        }
    }

    /**
     * Keeps the record for publish and the spec editor, then shows either the single-price rows or
     * the spec summary, then the shared fields and attributes, and reveals the content.
     */
    override fun onGetFrontGoodsInfo(goodsDetailBean: FrontGoodsDetailBean) {
        mFrontGoodsDetailBean = goodsDetailBean

        // is_format() == 1 is the single-price case: the price field is editable and ll_standards
        // is hidden; any other value shows the spec summary and derives the price from the SKUs.
        if (goodsDetailBean.is_format() == 1) {
            ll_standards.visibility = View.GONE
            ll_price.visibility = View.VISIBLE
            ll_standard.visibility = View.VISIBLE
            tv_price.setText(goodsDetailBean.price)
            tv_standard.text = goodsDetailBean.standard
        } else {
            ll_price.visibility = View.GONE
            ll_standards.visibility = View.VISIBLE
            ll_standard.visibility = View.GONE
            setStandards(goodsDetailBean)
            calculateMinPrice(goodsDetailBean)
        }

        setCommonGoodsInfo(goodsDetailBean)

        setAttrsInfo(goodsDetailBean)

        ll_content.visibility = View.VISIBLE
    }


    /**
     * Loads the record's attributes into both mAttrsLocalList and mReqAttrBeanList, then writes
     * the summary text.
     */
    private fun setAttrsInfo(goodsDetailBean: FrontGoodsDetailBean) {
        // Keeps the bean's own list, not a copy, so later changes through either reference affect
        // both.
        mAttrsLocalList = goodsDetailBean.extra_attributes
        mReqAttrBeanList.clear()
        // For every attribute, collects its value ids as Ints; an attribute with null values is
        // sent with an empty id list.
        goodsDetailBean.extra_attributes.map {
            val values = ArrayList<Int>()
            it.values?.map { it1 ->
                values.add(it1.id.toInt())
            }
            mReqAttrBeanList.add(ReqAttrBean(it.id.toInt(), values))
        }

        // Builds "name（v1，v2）； name2（v3）"; e.g. Size with S and M plus Colour with Red gives
        // "Size（S，M）； Colour（Red）". Blank value names are skipped; an attribute with no values
        // still shows "Size（）".
        val sStandardContent = StringBuilder()
        goodsDetailBean.extra_attributes?.let { standards ->
            if (standards.isNotEmpty()) {
                for ((index, standard) in standards.withIndex()) {
                    sStandardContent.append(standard.name + "（")
                    standard.values?.let { options ->
                        if (options.isNotEmpty()) {
                            for ((index1, option) in options.withIndex()) {
                                if (index1 == options.size - 1) {
                                    option.name?.let { name ->
                                        if (name.isNotBlank()) {
                                            sStandardContent.append("$name")
                                        }
                                    }
                                } else {
                                    option.name?.let { name ->
                                        if (name.isNotBlank()) {
                                            sStandardContent.append("$name，")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (index == standards.size - 1) {
                        sStandardContent.append("）")
                    } else {
                        sStandardContent.append("）； ")
                    }
                }
            }
        }

        tv_attrs.text = sStandardContent.toString()
    }


    /**
     * Add-mode counterpart of onGetFrontGoodsInfo; a null bean is still stored, which clears any
     * earlier one, and leaves the content hidden.
     */
    override fun onGetGoodsLibraryInfo(bean: EditLibraryDetailBean?) {
        super.onGetGoodsLibraryInfo(bean)
        mEditLibraryDetailBean = bean

        if (bean == null) {
            return
        }

        // Same single-price versus multi-spec split as the edit path; group and attributes are not
        // taken from this record.
        if (bean.is_format() == 1) {
            ll_standards.visibility = View.GONE
            ll_price.visibility = View.VISIBLE
            ll_standard.visibility = View.VISIBLE
            tv_price.setText(bean.price)
            tv_standard.text = bean.standard
        } else {
            ll_price.visibility = View.GONE
            ll_standards.visibility = View.VISIBLE
            ll_standard.visibility = View.GONE
            setStandards(bean)
            calculateMinPrice(bean)
        }

        setCommonGoodsInfo(bean)

        ll_content.visibility = View.VISIBLE
    }


    /**
     * 规格多选时候设置价格
     * 默认取第一个SKU的价格，再遍历所有SKU比较
     */
    private fun calculateMinPrice(goodsDetailBean: EditLibraryDetailBean) {
        // Also stores the SKUs in mSkus so the field matches the bean.
        mSkus = goodsDetailBean.skus
        mSkus?.let {
            if (it.isNotEmpty()) {
                // BigDecimal(String) throws NumberFormatException if a SKU price is not a number.
                mMinPrice = BigDecimal(it[0].price)
                it.map {
                    if (BigDecimalUtil.equalToInt(mMinPrice, BigDecimal(it.price)) == 1) {
                        mMinPrice = BigDecimal(it.price)
                    }
                }
            }
        }
    }

    /**
     * Same rule as the EditLibraryDetailBean overload, applied to a store-front record.
     */
    private fun calculateMinPrice(goodsDetailBean: FrontGoodsDetailBean) {
        mSkus = goodsDetailBean.skus
        mSkus?.let {
            if (it.isNotEmpty()) {
                mMinPrice = BigDecimal(it[0].price)
                it.map {
                    if (BigDecimalUtil.equalToInt(mMinPrice, BigDecimal(it.price)) == 1) {
                        mMinPrice = BigDecimal(it.price)
                    }
                }
            }
        }
    }


    /**
     * Writes the spec summary into tv_standards in the same "name（a，b）； name2（c）" form used for
     * attributes, using each spec's options.
     */
    private fun setStandards(goodsDetailBean: EditLibraryDetailBean) {
        val sStandardContent = StringBuilder()
        goodsDetailBean.standards?.let { standards ->
            if (standards.isNotEmpty()) {
                for ((index, standard) in standards.withIndex()) {
                    sStandardContent.append(standard.name + "（")
                    standard.options?.let { options ->
                        if (options.isNotEmpty()) {
                            for ((index1, option) in options.withIndex()) {
                                if (index1 == options.size - 1) {
                                    option.name?.let { name ->
                                        if (name.isNotBlank()) {
                                            sStandardContent.append("$name")
                                        }
                                    }
                                } else {
                                    option.name?.let { name ->
                                        if (name.isNotBlank()) {
                                            sStandardContent.append("$name，")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (index == standards.size - 1) {
                        sStandardContent.append("）")
                    } else {
                        sStandardContent.append("）； ")
                    }
                }
            }
        }

        tv_standards.text = sStandardContent.toString()
    }


    /**
     * Store-front overload of the spec summary, identical in output format.
     */
    private fun setStandards(goodsDetailBean: FrontGoodsDetailBean) {
        val sStandardContent = StringBuilder()
        goodsDetailBean.standards?.let { standards ->
            if (standards.isNotEmpty()) {
                for ((index, standard) in standards.withIndex()) {
                    sStandardContent.append(standard.name + "（")
                    standard.options?.let { options ->
                        if (options.isNotEmpty()) {
                            for ((index1, option) in options.withIndex()) {
                                if (index1 == options.size - 1) {
                                    option.name?.let { name ->
                                        if (name.isNotBlank()) {
                                            sStandardContent.append("$name")
                                        }
                                    }
                                } else {
                                    option.name?.let { name ->
                                        if (name.isNotBlank()) {
                                            sStandardContent.append("$name，")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (index == standards.size - 1) {
                        sStandardContent.append("）")
                    } else {
                        sStandardContent.append("）； ")
                    }
                }
            }
        }

        tv_standards.text = sStandardContent.toString()
    }


    /**
     * Fills the fields shared by both modes from a library record; unlike the store-front overload
     * it sets no group and always clears the discount box.
     */
    private fun setCommonGoodsInfo(goodsDetailBean: EditLibraryDetailBean?) {
        if (goodsDetailBean == null) {
            return
        }

        ll_content.visibility = View.VISIBLE

        tv_bar_code_goods.text = goodsDetailBean.shop_spu
        tv_name_goods.setText(goodsDetailBean.name)

        tv_unit.text = goodsDetailBean.unit_name

        //是否折扣商品，设置为非折扣商品
        ck_type.isChecked = false

        // Rebuilds the grid from the record's image names; a null image list leaves only the
        // placeholder.
        dragImages.clear()
        goodsDetailBean.images?.map {
            dragImages.add(ImageBean("", "", it))
        }

        // Remaining picker quota; e.g. 6 images gives 3, then the placeholder makes 7 tiles. With
        // 9 images the quota is 0 and no placeholder is added.
        mSelectMaxNum = 9 - dragImages.size
        if (dragImages.size < 9) {
            dragImages.add(ImageBean("", "", addImgStr))
        }

        imgsListAdapter.setNewData(dragImages)
    }

    /**
     * Fills the shared fields from a store-front record, including its first group and its
     * member-discount flag.
     */
    private fun setCommonGoodsInfo(goodsDetailBean: FrontGoodsDetailBean?) {
        if (goodsDetailBean == null) {
            return
        }

        ll_content.visibility = View.VISIBLE

        tv_bar_code_goods.text = goodsDetailBean.shop_spu
        tv_name_goods.setText(goodsDetailBean.name)

        // Only the first group is used; with none the label is empty and mGroup_id returns to
        // "-1".
        tv_group.text = if (goodsDetailBean.groups.isNotEmpty()) goodsDetailBean.groups[0].name else ""
        mGroup_id = if (goodsDetailBean.groups.isNotEmpty()) goodsDetailBean.groups[0].id else "-1"

        tv_unit.text = goodsDetailBean.unit_name

        //是否使用会员折扣
        ck_type.isChecked = goodsDetailBean.use_member_discount == 1

        dragImages.clear()
        goodsDetailBean.images?.map {
            dragImages.add(ImageBean("", "", it))
        }

        mSelectMaxNum = 9 - dragImages.size
        if (dragImages.size < 9) {
            dragImages.add(ImageBean("", "", addImgStr))
        }

        imgsListAdapter.setNewData(dragImages)
    }

    /**
     * Index of the picked image being uploaded; -1 before the first, since uploadImg increments
     * before reading.
     */
    private var uploadIndex = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code passed to forResult in initImgList.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            mImagePaths = PictureSelector.obtainMultipleResult(data)
            // An empty result starts no upload.
            if (mImagePaths != null && mImagePaths?.isNotEmpty()!!) {
                // Resetting to -1 makes the next uploadImg start with the first picked image.
                uploadIndex = -1
                uploadImg()
            }
        }
    }

    /**
     * 逐张上传图片
     */
    private fun uploadImg() {
        // Sends one picked image per call; onImgUpload and onImgUploadError each call back here,
        // so the uploads run in order and stop once the index passes the last image.
        uploadIndex++
        if (mImagePaths != null && mImagePaths?.isNotEmpty()!! && uploadIndex < mImagePaths!!.size) {
            val media = mImagePaths!![uploadIndex]
            var path = ""
            // Uses the compressed file when the picker produced one, otherwise the original path.
            if (media.isCompressed) {
                path = media.compressPath
            } else {
                path = media.path
            }
            mPresenter?.reqImgUpload(path)
        }
    }

    override fun onImgUpload(bean: ImageBean) {
        // This drops the placeholder wherever it sits. The new image then goes at the end, and a
        // placeholder is added back if there is still room.
        val addIndex = dragImages.indexOfFirst { it.logo_name == addImgStr }
        if (addIndex >= 0) {
            dragImages.removeAt(addIndex)
        }

        // Example: 3 images plus placeholder; the placeholder is removed (3), the upload is added
        // (4), the quota becomes 5, and a new placeholder makes 5 tiles.
        dragImages.add(bean)
        //如果添加后，图片张数小于9张, 那么就把加号图片设置为最后一个
        mSelectMaxNum = 9 - dragImages.size

        if (dragImages.size < 9) {
            dragImages.add(ImageBean("", "", addImgStr))
        }
        imgsListAdapter.setNewData(dragImages)
        // Moves on to the next picked image.
        uploadImg()
    }

    override fun onImgUploadError() {
        // A failed upload is skipped and the chain continues with the next image.
        uploadImg()
    }

    /**
     * How many images the picker may return; it is kept in step with dragImages after every load,
     * upload and removal.
     */
    var mSelectMaxNum = 9

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_attrs -> {
                // Sends the current attribute list; the new selection returns as a
                // SelectGoodsAttrsList event handled by onMessage.
                startActivity(Intent(this, AttributesListActivity::class.java).apply {
                    putParcelableArrayListExtra("attrsLocal_list", mAttrsLocalList)
                })
            }
            R.id.ll_group -> {
                // Opens group management with the current group id, "-1" meaning none;
                // onMessageEvent applies a chosen group to the same label and field.
                GoodsGroupManagerActivity.startGoodsGroupManagerActivity(this, 1, mGroup_id.toInt(), 2)
            }
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_confirm -> {
                publishGoods()
            }
            // Opens the spec editor with the specs and SKUs of whichever record this mode loaded;
            // the edited SKUs return as a SaveStandardDetail event.
            R.id.ll_standards -> {
                if (mEditType == TYPE_EDIT) {
                    mFrontGoodsDetailBean?.let { it ->
                        val standards = it.standards
                        if (standards != null) {
                            val standardLocals = ArrayList<StandardLocalBean>()
                            for (standard in standards) {
                                // Replaces null option fields with "" or "0" before the options
                                // are handed to the editor screen.
                                standard.options?.forEach {
                                    if (it.option_name == null) {
                                        it.option_name = ""
                                    }
                                    if (it.standard_id == null) {
                                        it.standard_id = "0"
                                    }
                                    if (it.standard_name == null) {
                                        it.standard_name = ""
                                    }
                                }
                            }

                            // The loaded specs go into a new list, but the options inside are the
                            // same objects just filled in above.
                            standardLocals.addAll(standards)
                            EditStandardDetailActivity.startEditStandardDetailActivity(this@PublishStoreFrontActivity, standardLocals, it.skus, 2)
                        }
                    }
                } else {
                    // Add-mode branch, same preparation on the goods-library record.
                    mEditLibraryDetailBean?.let { it ->
                        val standards = it.standards
                        if (standards != null) {
                            val standardLocals = ArrayList<StandardLocalBean>()
                            for (standard in standards) {
                                standard.options?.forEach {
                                    if (it.option_name == null) {
                                        it.option_name = ""
                                    }
                                    if (it.standard_id == null) {
                                        it.standard_id = "0"
                                    }
                                    if (it.standard_name == null) {
                                        it.standard_name = ""
                                    }
                                }
                            }

                            standardLocals.addAll(standards)
                            EditStandardDetailActivity.startEditStandardDetailActivity(this@PublishStoreFrontActivity, standardLocals, it.skus, 2)
                        }
                    }
                }
            }
            R.id.ll_bar_code -> {
                // The row is only made clickable in add mode, and this check keeps the click from
                // doing anything in edit mode.
                if (mEditType != TYPE_EDIT) {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Builds one publish request from the loaded record and the form; only one of the two beans is
     * loaded in a given mode, so only one block runs.
     */
    private fun publishGoods() {
        mEditLibraryDetailBean?.let {

            // Image names in grid order, which drag-and-drop may have changed, without the
            // placeholder.
            val imgList = mutableListOf<String>()
            for (bean in dragImages) {
                if (!bean.logo_name.contains(addImgStr)) {
                    imgList.add(bean.logo_name)
                }
            }

            var price = ""
            // Single-price goods send the typed price; multi-spec goods send mMinPrice.
            if (it.is_format() == 1) {
                price = tv_price.text.toString()
                // This compares the text as a string, not as a number.
                if (price.isNullOrBlank() || price < "0.01") {
                    ToastUtils.showShort("价格不能小于0.01")
                    // Leaves only this block; the next block does nothing when
                    // mFrontGoodsDetailBean is null, as in add mode.
                    return@let
                }
            } else {
                // toString keeps the SKU price's scale, e.g. BigDecimal("12.50") is sent as
                // "12.50".
                price = mMinPrice.toString()
            }

            //真正调用发布
            mPresenter?.reqPublishFrontGoods(
                PublishFrontGoodsBean(
                    DataHelpUtil.getInstance().storeId,
                    tv_name_goods.text.toString(),
                    GsonUtils.toJson(imgList),
                    price,
                    GsonUtils.toJson(it.skus),
                    price,
                    it.is_format().toString(),
                    it.unit_id,
                    mGroup_id,
                    it.supplier_id,
                    GsonUtils.toJson(mReqAttrBeanList),
                    "0",
                    mGoodsId!!,
                    if (ck_type.isChecked) "1" else "0"
                )
            )

            // Blocks a second submit; showLoading(false) enables the button again.
            tv_confirm.isEnabled = false
        }

        // Edit-mode request; it differs from the add-mode one only in passing the record's id and
        // goods_id where that one passes "0" and the intent's goods id.
        mFrontGoodsDetailBean?.let {

            val imgList = mutableListOf<String>()
            for (bean in dragImages) {
                if (!bean.logo_name.contains(addImgStr)) {
                    imgList.add(bean.logo_name)
                }
            }

            var price = ""
            if (it.is_format() == 1) {
                price = tv_price.text.toString()
                if (price.isNullOrBlank() || price < "0.01") {
                    ToastUtils.showShort("价格不能小于0.01")
                    // Leaves publishGoods entirely, so the button stays enabled for another try.
                    return
                }
            } else {
                price = mMinPrice.toString()
            }

            //真正调用发布
            mPresenter?.reqPublishFrontGoods(
                PublishFrontGoodsBean(
                    DataHelpUtil.getInstance().storeId,
                    tv_name_goods.text.toString(),
                    GsonUtils.toJson(imgList),
                    price,
                    GsonUtils.toJson(it.skus),
                    price,
                    it.is_format().toString(),
                    it.unit_id,
                    mGroup_id,
                    it.supplier_id,
                    GsonUtils.toJson(mReqAttrBeanList),
                    it.id,
                    it.goods_id,
                    if (ck_type.isChecked) "1" else "0"
                )
            )

            tv_confirm.isEnabled = false
        }
    }

    /**
     * Runs after a successful publish: shows a toast chosen by the mode, asks goods lists to
     * refresh, and closes the screen.
     */
    override fun onPublishFrontGoods() {
        super.onPublishFrontGoods()
        when (mEditType) {
            TYPE_ADD -> ToastUtils.showShort("商品发布成功")
            TYPE_EDIT -> ToastUtils.showShort("商品更新成功")
        }

        if (mPop) {
            // When the launcher passed showSuccess, SelectGoodsActivity is closed as well, so the
            // user does not return to it.
            ActivityUtils.finishActivity(SelectGoodsActivity::class.java)
        }

        EventBus.getDefault().post(RefreshGoodsList())
        finish()
    }

    override fun onGetGoodsGroups(groupListBean: SelectGroupListBean) {
        super.onGetGoodsGroups(groupListBean)
        // This takes the first group as the default; an empty list leaves the group unset.
        groupListBean.data.firstOrNull()?.let {
            tv_group.text = it.name
            mGroup_id = it.id
        }
    }

    /**
     * Only the end of loading matters here: it re-enables the confirm button that publishGoods
     * disabled.
     */
    override fun showLoading(isShow: Boolean) {
        if (!isShow) {
            tv_confirm.isEnabled = true
        }
    }

    override fun setPresenter(presenter: PublishFrontGoodsContract.Presenter?) {
        mPresenter = presenter
    }


    /**
     * Sets up the 3-column image grid: tapping the placeholder opens the picker, a child click
     * removes an image, and items can be dragged to reorder.
     */
    private fun initImgList() {
        imgsListAdapter.setOnItemClickListener { adapter, view, position ->
            val o = imgsListAdapter.getItem(position) as ImageBean
            // Only the placeholder tile opens the picker; taps on real images do nothing.
            if (o.logo_name.contains(addImgStr)) {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)//主题样式
                    .maxSelectNum(mSelectMaxNum)// 最大图片选择张数
                    .loadFrontCamera(false)
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .compress(true)// 是否压缩
                    .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .minimumCompressSize(200)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }

        // Removal keeps the rule that a placeholder is present whenever there are fewer than 9
        // images.
        imgsListAdapter.setOnItemChildClickListener { adapter, view, position ->
            imgsListAdapter.remove(position)
            var isContains = false
            imgsListAdapter.data.map {
                if (it.logo_name == addImgStr) {
                    isContains = true
                    return@map
                }
            }

            // The quota counts images only; with a placeholder present its tile is offset by using
            // 10, e.g. 4 images plus placeholder (5 tiles) gives 10 - 5 = 5.
            mSelectMaxNum = if (isContains) {
                10 - dragImages.size
            } else {
                9 - dragImages.size
            }
            // After removing from a full grid of 9, e.g. 8 images remain, so the quota is 1 and
            // the placeholder comes back.
            if (!isContains) {
                dragImages.add(ImageBean("", "", addImgStr))
                imgsListAdapter.notifyDataSetChanged()
            }
        }

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = imgsListAdapter
        // Uses the same dragImages list for the adapter, so changes to dragImages are what the
        // grid shows after each refresh.
        imgsListAdapter.setNewData(dragImages)
        //拖动
        val callback = ItemDragAndSwipeCallback(imgsListAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        // Long-press drag reorders the adapter's data in place; that order is what publishGoods
        // uploads.
        imgsListAdapter.enableDragItem(itemTouchHelper)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        imgsListAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(source: RecyclerView.ViewHolder?,
                                          from: Int,
                                          target: RecyclerView.ViewHolder?, to: Int) {
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?,
                                         position: Int) {

            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?,
                                       position: Int) {
                // Rebinds every tile once a drag ends so all positions match the new order.
                imgsListAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * The spec editor's result: new SKUs replace those of the record loaded in this mode and the
     * price sent for multi-spec goods is recomputed; a null or empty list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SaveStandardDetail) {
        if (mEditType == TYPE_EDIT) {
            mFrontGoodsDetailBean?.let {
                val detail = message.detail
                if (detail != null && detail.isNotEmpty()) {
                    it.skus = detail
                    mSkus = detail
                    calculateMinPrice(it)
                }
            }
        } else {
            mEditLibraryDetailBean?.let {
                val detail = message.detail
                if (detail != null && detail.isNotEmpty()) {
                    it.skus = detail
                    mSkus = detail
                    calculateMinPrice(it)
                }
            }
        }
    }

    /**
     * Receives the attribute selection from AttributesListActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SelectGoodsAttrsList) {
        setAttr(message)
    }

    /**
     * Same work as setAttrsInfo, fed from the event; message.data must not be null, or the !!
     * throws.
     */
    private fun setAttr(message: SelectGoodsAttrsList) {
        mAttrsLocalList = message.data!!
        mReqAttrBeanList.clear()
        message.data?.map {
            val values = ArrayList<Int>()
            it.values?.map { it1 ->
                values.add(it1.id.toInt())
            }
            mReqAttrBeanList.add(ReqAttrBean(it.id.toInt(), values))
        }

        val sStandardContent = StringBuilder()
        message.data?.let { standards ->
            if (standards.isNotEmpty()) {
                for ((index, standard) in standards.withIndex()) {
                    sStandardContent.append(standard.name + "（")
                    standard.values?.let { options ->
                        if (options.isNotEmpty()) {
                            for ((index1, option) in options.withIndex()) {
                                if (index1 == options.size - 1) {
                                    option.name?.let { name ->
                                        if (name.isNotBlank()) {
                                            sStandardContent.append("$name")
                                        }
                                    }
                                } else {
                                    option.name?.let { name ->
                                        if (name.isNotBlank()) {
                                            sStandardContent.append("$name，")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (index == standards.size - 1) {
                        sStandardContent.append("）")
                    } else {
                        sStandardContent.append("）； ")
                    }
                }
            }
        }

        tv_attrs.text = sStandardContent.toString()
    }

    /**
     * Only code 1018 is handled; it sets the group label and the id sent on publish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMsg: EventMessage<SelectGroupBean>) {
        when (eventMsg.code) {
            1018 -> {
                eventMsg.data?.let {
                    tv_group.text = it.name
                    mGroup_id = it.id
                }
            }
        }
    }

    /**
     * Makes BaseActivity register this screen with EventBus so the three handlers above receive
     * events.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * Values for editType: TYPE_ADD publishes from the goods library, TYPE_EDIT updates a
         * store-front item.
         */
        const val TYPE_ADD = "1"
        const val TYPE_EDIT = "2"
        private const val DATA_GOODS_ID = "store_good_id"
        private const val DATA_EDIT_TYPE = "edit_type"
        private const val DATA_SHOW_SUCCESS = "show_success"
        private const val DATA_GOODS_TYPE = "goods_type"
        /**
         * goodsType is stored as a String extra; this screen does not read it back. isCopy (named by
         * GoodsDetailActivity's edit call) is not passed on: editType already tells add from edit.
         */
        fun startPublishStoreFrontActivity(context: Context, goodsId: String, editType: String, goodsType: Int, showSuccess: Boolean = false, isCopy: Boolean = false) {
            // goodsType is sent as its String form.
            context.startActivity(Intent(context, PublishStoreFrontActivity::class.java).apply {
                putExtra(DATA_GOODS_ID, goodsId)
                putExtra(DATA_EDIT_TYPE, editType)
                putExtra(DATA_GOODS_TYPE, goodsType.toString())
                putExtra(DATA_SHOW_SUCCESS, showSuccess)
            })
        }
    }
}
