/*
 * Runs one screen that either creates a library product (goods type 0) or edits an existing one
 * (type 1). It collects the name, barcode, images, category, unit and supplier, plus either one
 * spec with price and stock or a set of standards with SKUs. For an edit, data loaded through the
 * presenter fills the form in onGetGoodsInfo. Picker screens report choices back through the
 * event-bus handlers, which overwrite the shared mGroup_id, mUnit_id, mSupplier_id,
 * mLocalStandards, mStandards and mSkus fields. Picked photos are uploaded one at a time through
 * uploadImg, and each upload callback starts the next. createOrUpdateGoods validates the form and
 * hands it to the presenter, whose success callbacks close the screen.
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
import android.widget.EditText

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.event.eventbus.GoodsScanInfoEvent
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshLibraryGoodsList
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveStandardDetail
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveStandardList
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectGoodsSupplier
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectGoodsUnit
import com.fenvitia.BeanLifeShop.base.util.BigDecimalUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.data.bean.AddLibraryGoodsResponse
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoByCodeBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.bean.UploadTokenBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.Option
import com.fenvitia.BeanLifeShop.data.bean.goods.Sku
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardsListBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.contract.PublishGoodsContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.PublishGoodsPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yilian.cashier.ui.goods.adapter.ImgsListAdapter
import kotlinx.android.synthetic.main.activity_edit_goods_info.*

import java.math.BigDecimal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View for PublishGoodsContract: it sends requests through mPresenter, receives
 * results in the on... overrides, and handles every click itself through onClick.
 */
class EditGoodsInfoActivity : BaseActivity(), PublishGoodsContract.View, View.OnClickListener {
    /**
     * 0 means add a new product and 1 means edit; any other value shows the edit title but loads
     * nothing, and createOrUpdateGoods then does nothing.
     */
    private var mGoodsType: Int = 0
    /**
     * Assigned only in setPresenter; the presenter built in onCreate is not kept here, and every
     * call uses ?. so requests are skipped while this is null.
     */
    private var mPresenter: PublishGoodsContract.Presenter? = null
    /**
     * Standards as received from the detail load or the standards picker; passed back to
     * SelectStandardsActivity so it can show the current selection.
     */
    private var mLocalStandards: ArrayList<StandardLocalBean>? = null
    /**
     * The same standards converted to StandardsListBean with integer ids; serialised to JSON on
     * submit and checked for emptiness in multi-spec mode.
     */
    private var mStandards: ArrayList<StandardsListBean>? = null
    /**
     * SKUs of a multi-spec product, taken from the detail load or from SaveStandardDetail; their
     * prices feed mMinPrice.
     */
    private var mSkus: ArrayList<Sku>? = null
    /**
     * Result of the last gallery pick, read one index at a time during the sequential upload.
     */
    private var mImagePaths: List<LocalMedia>? = null
    /**
     * Backing list of the image grid: uploaded image URLs plus the placeholder tile.
     */
    private var dragImages = ArrayList<ImageBean>()
    private val imgsListAdapter by lazy { ImgsListAdapter(dragImages) }
    /**
     * Marks the placeholder tile: any ImageBean whose logo_name contains this text is treated as
     * the add button, opens the picker when tapped and is left out of the submitted image list.
     */
    private var addImgStr = "android.resource://"
    /**
     * Mirrors ck_format; true makes createOrUpdateGoods use the multi-spec branch.
     */
    private var isCheckMultiple = false
    /**
     * Default ids stand until the presenter or a picker supplies real ones; mGroup_id is parsed
     * with toInt when the group picker opens, so it must stay numeric.
     */
    private var mUnit_id = "1"
    private var mGroup_id = "0"
    /**
     * "-1" works as a sentinel: every submit path stops with a toast while the supplier id still
     * has this value.
     */
    private var mSupplier_id = "-1"
    /**
     * Lowest SKU price as worked out by calculateMinPrice; multi-spec submits send it as the
     * price, so it stays 0 when no SKUs have been set.
     */
    private var mMinPrice = BigDecimal(0)
    /**
     * Required in edit mode: initView dereferences it with !! when mGoodsType is 1.
     */
    private var mGoodsId: String? = null
    private var mPop = false
    private var mPopTo = false
    /**
     * Last scanned code, written back into the barcode field when the lookup result arrives.
     */
    private var scanCode = ""

    private var uploadIndex: Int = -1//记录上传图片的索引

    //支持最大的图片数量
    internal var mSelectMaxNum = 9
    /**
     * Detail of the product being edited; it is null in add mode, so the multi-spec edit branch
     * sends nothing and the standards handlers skip updating it.
     */
    private var mGoodsDetailBean: EditLibraryDetailBean? = null

    companion object {
        private const val DATA_GOODS_TYPE = "goods_type"
        private const val DATA_GOODS_ID = "store_good_id"
        /**
         * goodsType 0 opens the add flow and 1 the edit flow; goodsId is needed for 1 and is only
         * stored for 0.
         */
        fun startEditGoodsInfoActivity(context: Context, goodsId: String, goodsType: Int) {
            val intent = Intent(context, EditGoodsInfoActivity::class.java)
            intent.putExtra(DATA_GOODS_ID, goodsId)
            intent.putExtra(DATA_GOODS_TYPE, goodsType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_goods_info)
        // The new presenter instance is not stored here, so mPresenter is filled only if the
        // presenter calls setPresenter with it.
        PublishGoodsPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    /**
     * Reads the extras, wires the click handlers, installs the input filters and the image grid,
     * then sends the first presenter requests for the chosen mode.
     */
    private fun initView() {
        intent?.apply {
            mGoodsType = getIntExtra(DATA_GOODS_TYPE, 0)
            mGoodsId = getStringExtra(DATA_GOODS_ID)
        }
        iv_back.clickListener(this)
        tv_group_tip.text = "商品分类"

        // Add mode shows the form at once and loads groups, suppliers and units so that their
        // first entries become the defaults; edit mode fills and shows ll_content later, in
        // onGetGoodsInfo.
        if (mGoodsType == 0) {
            tv_title.text = "新增商品"
            ll_content.visibility = View.VISIBLE
            mPresenter?.reqGetGoodsGroups()
            mPresenter?.reqGetGoodsSupplier()
            mPresenter?.reqGetGoodsUnit()
        } else {
            tv_title.text = "编辑商品"
        }

        // Edit mode fetches the detail for the current store; mGoodsId!! throws if the id extra
        // was missing.
        if (mGoodsType == 1) {
            mPresenter?.reqGetGoodsInfo(DataHelpUtil.getInstance().storeId, mGoodsType.toString(), mGoodsId!!)
        }

        //监听输入焦点变换
        tv_name_goods.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            //焦点失去的时候,光标移到最前面
            if (!b) {
                (view as EditText).setSelection(0)
            }
        }
        // Every clickable row routes to onClick, which dispatches on the view id.
        tv_confirm.clickListener(this)

        ll_standards.clickListener(this)
        ll_group.clickListener(this)

        ll_supplier_name.clickListener(this)
        ll_unit.clickListener(this)

        iv_scan_code.clickListener(this)

        // Starts the grid with only the placeholder tile, leaving mSelectMaxNum at 9.
        dragImages.add(ImageBean("", "", addImgStr))
        imgsListAdapter.setNewData(dragImages)

        // The price input is configured for two decimal places and a maximum of 999999.99.
        val filter = MoneyInputFilter()
        filter.setDecimalLength(2)
        filter.setMaxValue(999999.99)
        val filters = arrayOf<InputFilter>(filter)
        tv_price.filters = filters

        // The stock input uses the same filter type, configured with zero decimal places.
        val filter2 = MoneyInputFilter()
        filter2.setDecimalLength(0)
        filter2.setMaxValue(999999.99)
        val filters2 = arrayOf<InputFilter>(filter2)
        tv_total_stock.filters = filters2
        initImgList()
        // Toggling the checkbox swaps the single-spec block (standard, price, stock) for the
        // standards row and sets isCheckMultiple, which decides the submit branch.
        ck_format.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                isCheckMultiple = true
                ll_standard.visibility = View.GONE
                ll_standards.visibility = View.VISIBLE
                ll_total_stock.visibility = View.GONE
                ll_price.visibility = View.GONE
            } else {
                isCheckMultiple = false
                ll_standard.visibility = View.VISIBLE
                ll_standards.visibility = View.GONE
                ll_total_stock.visibility = View.VISIBLE
                ll_price.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills the edit form. is_format 1 is handled as single spec; any other value is multi-spec,
     * where the checkbox is disabled so the product cannot be switched back, the summary and
     * mMinPrice are built, and the standards are copied into mStandards.
     */
    override fun onGetGoodsInfo(goodsDetailBean: EditLibraryDetailBean) {
        goodsDetailBean.apply {
            mGoodsDetailBean = this
            if (is_format == 1) {
                ck_format.isChecked = false
                ll_standards.visibility = View.GONE
                ll_price.visibility = View.VISIBLE
                tv_price.setText(price)
                isCheckMultiple = false
                edit_standard.setText(standard)
                tv_total_stock.setText(total_stock)
            } else {
                ck_format.isEnabled = false
                ck_format.isChecked = true
                ll_price.visibility = View.GONE
                ll_standards.visibility = View.VISIBLE
                setStandards(goodsDetailBean)
                calculateMinPrice(goodsDetailBean)
                isCheckMultiple = true
                // Requires every standard to have non-null options and ids that parse as integers;
                // otherwise the !! or toInt throws.
                mStandards = ArrayList()
                mStandards?.clear()
                standards.map { standard ->
                    val options = ArrayList<Option>()
                    standard.options!!.map { option ->
                        options.add(Option(option.id.toInt(), option.name))
                    }
                    mStandards?.add(StandardsListBean(standard.id.toInt(), standard.name, options, standard.type, standard.use_style, standard.use_type))
                }
            }
            // Runs for both modes after the spec-specific fields are set.
            setCommonGoodsInfo(goodsDetailBean)
            ll_content.visibility = View.VISIBLE
        }

    }

    /**
     * Stores the detail's SKUs in mSkus, then starts mMinPrice at the first SKU's price and
     * replaces it whenever BigDecimalUtil.equalToInt returns 1 for the current value against a
     * later SKU price; with no SKUs, mMinPrice keeps its previous value, and a non-numeric price
     * string makes BigDecimal throw.
     */
    private fun calculateMinPrice(goodsDetailBean: EditLibraryDetailBean) {
        mSkus = goodsDetailBean.skus
        mSkus?.apply {
            if (this.isNotEmpty()) {
                val price = this[0].price
                mMinPrice = BigDecimal(price)
                this.map {
                    if (BigDecimalUtil.equalToInt(mMinPrice, BigDecimal(it.price)) == 1) {
                        mMinPrice = BigDecimal(it.price)
                    }
                }
            }
        }

    }


    /**
     * Builds the text shown in tv_standard and saves valid_standards as mLocalStandards for the
     * picker. For example, Color with Red and Blue plus Size with L gives "Color（Red，Blue）；
     * Size（L）". Blank option names are skipped.
     */
    private fun setStandards(goodsDetailBean: EditLibraryDetailBean?) {
        val standards = StringBuilder()
        goodsDetailBean?.let {
            mLocalStandards = it.valid_standards
            it.standards?.apply {
                if (this.isNotEmpty()) {
                    this.withIndex().forEach { (index, item) ->
                        standards.append(item.name + "（")
                        item.options?.apply {
                            if (this.isNotEmpty()) {
                                this.withIndex().forEach { (index1, item1) ->
                                    if (index1 == this.size - 1) {
                                        if (!item1.name.isNullOrBlank()) {
                                            standards.append("${item1.name}")
                                        }
                                    } else {
                                        if (!item1.name.isNullOrBlank()) {
                                            standards.append("${item1.name}，")
                                        }
                                    }
                                }
                            }
                        }
                        // Closes each group's bracket; every group but the last also gets the "； "
                        // separator.
                        if (index == this.size - 1) {
                            standards.append("）")
                        } else {
                            standards.append("）； ")
                        }
                    }
                }
            }
        }
        tv_standard.text = standards.toString()
    }

    /**
     * Copies the fields shared by both spec modes into the form and the id fields; an empty group
     * list gives group id "-1" and an empty label.
     */
    private fun setCommonGoodsInfo(goodsDetailBean: EditLibraryDetailBean?) {
        goodsDetailBean?.apply {
            mUnit_id = this.unit_id
            mGroup_id = if (groups.isEmpty()) "-1" else this.groups[0].id.toString()
            mSupplier_id = this.supplier_id
            ll_content.visibility = View.VISIBLE
            tv_bar_code_goods.setText(this.shop_spu)
            tv_name_goods.setText(this.name)
            tv_group.text = if (this.groups.isEmpty()) "" else this.groups[0].name
            tv_unit.text = this.unit_name
            tv_stock_unit.text = this.unit_name
            tv_price_unit.text = "元/${this.unit_name}"
            tv_supplier_name.text = this.supplier_name
            // The grid is rebuilt from the product's own images, replacing anything shown before.
            dragImages.clear()
            this.images?.apply {
                this.map {
                    dragImages.add(ImageBean("", "", it))
                }
            }
            // Free slots are counted before the placeholder is added. For example, 3 images leave
            // 6 selectable, while 9 images leave 0 and no placeholder tile, so the picker cannot
            // be opened.
            mSelectMaxNum = 9 - dragImages.size
            if (dragImages.size < 9) {
                dragImages.add(ImageBean("", "", addImgStr))
            }
            imgsListAdapter.setNewData(dragImages)
        }

    }

    /**
     * Only a successful result for CHOOSE_REQUEST starts any work; other request codes and
     * cancelled picks are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            //照片
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    //获取多张照片或视频
                    mImagePaths = PictureSelector.obtainMultipleResult(data)
                    if (!this.mImagePaths.isNullOrEmpty()) {
                        // Set to -1 because uploadImg increments first, so the upload begins at
                        // index 0.
                        uploadIndex = -1
                        uploadImg()
                    }
                }
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_confirm -> {
                createOrUpdateGoods()
            }
            // Opens the standards picker with the current standards and SKUs when mLocalStandards
            // exists; if none are loaded, only the mode flags are sent.
            R.id.ll_standards -> {
                val intent = Intent(this, SelectStandardsActivity::class.java)
                mLocalStandards?.let { localStandards ->

                    val standards = ArrayList<StandardLocalBean>()
                    // Null option fields are replaced in place on the shared mLocalStandards
                    // objects before parcelling, so the picker gets "" and "0" instead of nulls.
                    if (localStandards.size > 0) {
                        localStandards.map { standard ->
                            standard.options?.map { bean ->
                                if (bean.option_name == null) {
                                    bean.option_name = ""
                                }
                                if (bean.standard_id == null) {
                                    bean.standard_id = "0"
                                }
                                if (bean.standard_name == null) {
                                    bean.standard_name = ""
                                }
                            }
                        }
                    }
                    standards.addAll(localStandards)
                    val skus = ArrayList<Sku>()
                    mSkus?.apply { skus.addAll(this) }

                    intent.putParcelableArrayListExtra("standard_list", standards)
                    intent.putParcelableArrayListExtra("standard_skus", skus)
                }
                // is_edit follows the mode, while goods_type is always sent as 1.
                intent.putExtra("is_edit", mGoodsType == 1)
                intent.putExtra("goods_type", 1)
                startActivity(intent)
            }
            // mGroup_id.toInt() throws if the id is not numeric; the "-1" set for an empty group
            // list parses without error.
            R.id.ll_group -> {
                //选择分组
                GoodsGroupManagerActivity.startGoodsGroupManagerActivity(this, 1, mGroup_id.toInt(), 1)
            }
            R.id.ll_unit -> {
                SelectStockUnitActivity.startSelectStockUnitActivity(this, mUnit_id)

            }
            R.id.ll_supplier_name -> {
                SelectSupplierActivity.startSelectSupplierActivity(this, mSupplier_id)
            }
            // Asks for camera permission before opening the scanner; the GoodsScanInfoEvent
            // subscriber below reacts to scanned codes.
            R.id.iv_scan_code -> {
                //创建监听权限的接口对象
                AndPermission.with(this)
                        .runtime()
                        .permission(Permission.CAMERA)
                        .onGranted {
                            //扫一扫二位码图案
                            startActivity(ScanGoodsCodeActivity::class.java)
                        }
                        .onDenied {
                            //拒绝权限做的事情
                            ToastUtils.showLong(getString(R.string.str_camera_permissions_hint))
                        }
                        .start()
            }
        }
    }

    /**
     * Validates the form and submits it. Checks run in order and stop at the first failure with a
     * toast, so the user sees one problem at a time. Images are taken from dragImages in list
     * order, without the placeholder.
     */
    private fun createOrUpdateGoods() {
        val goodsName = tv_name_goods.text.toString().trim()
        if (goodsName.isEmpty()) {
            ToastUtils.showShort("请填写商品名称")
            return
        }
        val imgs = ArrayList<String>()
        dragImages.map {
            if (!it.logo_name.contains(addImgStr)) {
                imgs.add(it.logo_name)
            }
        }
        // mGoodsType picks add (reqAddLibrary) or edit (reqUpdateLibrary), and each then branches
        // on isCheckMultiple.
        when (mGoodsType) {
            0 -> {
                //新增商品
                if (isCheckMultiple) {
                    if (mSupplier_id == "-1") {
                        ToastUtils.showShort("请选择首选供应商")
                        return
                    }
                    if (mStandards == null || mStandards!!.isEmpty()) {
                        ToastUtils.showShort("请选择规格设置")
                        return
                    }
                    // Multi-spec add sends mMinPrice in both price positions, the SKUs and
                    // mStandards as JSON, "0" in the flag slot and empty strings where single-spec
                    // sends stock and standard text.
                    mPresenter?.reqAddLibrary(goodsName, GsonUtils.toJson(imgs), mMinPrice.toString(), GsonUtils.toJson(mSkus), tv_bar_code_goods.text.toString().trim(), mMinPrice.toString(), "0", mUnit_id, mGroup_id,
                            "", GsonUtils.toJson(mStandards), "", mSupplier_id)
                } else {
                    val standard = edit_standard.text.toString().trim()
                    if (standard.isEmpty()) {
                        ToastUtils.showShort("请填写规格型号")
                        return
                    }
                    val price = tv_price.text.toString().trim()
                    if (price.isEmpty()) {
                        ToastUtils.showShort("请填写建议零售价")
                        return
                    }
                    // Parsed with toFloat after the empty check, so "0" or "0.00" is refused; a
                    // string that is not a number would throw here.
                    if (price.toFloat() < 0.01f) {
                        ToastUtils.showShort("建议零售价不能低于0.01元")
                        return
                    }
                    val totalStock = tv_total_stock.text.toString().trim()
                    if (totalStock.isEmpty()) {
                        ToastUtils.showShort("请填写初始库存")
                        return
                    }
                    if (mSupplier_id == "-1") {
                        ToastUtils.showShort("请选择首选供应商")
                        return
                    }
                    // Single-spec add sends the typed price twice, "1" in the flag slot, "[]" for
                    // both SKUs and standards, and the stock and standard text.
                    mPresenter?.reqAddLibrary(goodsName, GsonUtils.toJson(imgs), price, "[]", tv_bar_code_goods.text.toString().trim(), price, "1", mUnit_id, mGroup_id,
                            totalStock, "[]", standard, mSupplier_id)
                }
            }
            1 -> {
                if (isCheckMultiple) {
                    //编辑商品库内容
                    mGoodsDetailBean?.apply {
                        if (mStandards.isNullOrEmpty()) {
                            ToastUtils.showShort("请选择规格设置")
                            return
                        }
                        if (mSupplier_id == "-1") {
                            ToastUtils.showShort("请选择首选供应商")
                            return
                        }
                        // Edit sends the loaded product id, and the argument order differs from
                        // reqAddLibrary, with the barcode last.
                        mPresenter?.reqUpdateLibrary(goodsName, GsonUtils.toJson(imgs), mMinPrice.toString(), GsonUtils.toJson(mSkus), mMinPrice.toString(), mGoodsDetailBean!!.id!!,
                                "0", mUnit_id, mGroup_id, "0", GsonUtils.toJson(mStandards), "", mSupplier_id, tv_bar_code_goods.text.toString().trim())
                    }

                } else {
                    val standard = edit_standard.text.toString().trim()
                    if (standard.isEmpty()) {
                        ToastUtils.showShort("请填写商品规格")
                        return
                    }
                    val price = tv_price.text.toString().trim()
                    if (price.isEmpty()) {
                        ToastUtils.showShort("请填写建议零售价")
                        return
                    }
                    if (price.toFloat() < 0.01f) {
                        ToastUtils.showShort("建议零售价不能低于0.01元")
                        return
                    }
                    val totalStock = tv_total_stock.text.toString().trim()
                    if (totalStock.isEmpty()) {
                        ToastUtils.showShort("请填写初始库存")
                        return
                    }
                    if (mSupplier_id == "-1") {
                        ToastUtils.showShort("请选择首选供应商")
                        return
                    }

                    // Needs mGoodsDetailBean and its id to be non-null; the !! throws otherwise.
                    mPresenter?.reqUpdateLibrary(goodsName, GsonUtils.toJson(imgs), price, "[]", price, mGoodsDetailBean!!.id!!,
                            "1", mUnit_id, mGroup_id, totalStock, "[]", standard, mSupplier_id, tv_bar_code_goods.text.toString().trim())
                }

            }
        }
    }


    /**
     * Advances uploadIndex and uploads that file, using compressPath when the picker compressed
     * it. Once the index passes the end, no request is made and the chain ends. For example, three
     * picked photos upload at indices 0, 1 and 2, and the fourth call stops.
     */
    private fun uploadImg() {
        uploadIndex++
        if (!mImagePaths.isNullOrEmpty() && uploadIndex < this.mImagePaths!!.size) {
            val media = this.mImagePaths!![uploadIndex]
            val path = if (media.isCompressed) {
                // 压缩过
                media.compressPath
            } else {
                media.path
            }
            mPresenter?.reqImgUpload(path)
        }
    }

    /**
     * A failed upload is skipped and the next file is tried, so one error does not halt the batch.
     */
    override fun onImgUploadError() {
        uploadImg()
    }

    /**
     * Drops the placeholder tile wherever it sits, appends the uploaded image, then re-adds
     * the placeholder while under 9. Slots left = 9 minus images.
     */
    override fun onImgUpload(bean: ImageBean) {
        bean.apply {
            val addIndex = dragImages.indexOfFirst { it.logo_name.contains(addImgStr) }
            if (addIndex >= 0) {
                dragImages.removeAt(addIndex)
            }
            dragImages.add(bean)
            mSelectMaxNum = 9 - dragImages.size
            if (dragImages.size < 9) {
                dragImages.add(ImageBean("", "", addImgStr))
            }
            imgsListAdapter.setNewData(dragImages)
            // Requests the next picked file only after this one has finished, which keeps the
            // uploads in sequence.
            uploadImg()
        }
    }

    /**
     * A successful edit shows a toast and closes the screen.
     */
    override fun onUpdateLibrary() {
        ToastUtils.showShort("商品更新成功")
        finish()
    }

    override fun onPublishGoods(is_draft: String) {
        super.onPublishGoods(is_draft)

    }

    /**
     * If SelectGoodsActivity is still in the stack, it is told to refresh its list; otherwise the
     * success screen opens with the new id. The editor closes in both cases.
     */
    override fun onAddLibrary(response: AddLibraryGoodsResponse) {
        ToastUtils.showShort("商品添加成功")
        response.apply {
            if (ActivityUtils.isActivityExistsInStack(SelectGoodsActivity::class.java)) {
                EventBusUtils.post(RefreshLibraryGoodsList())
            } else {
                CreateGoodsSuccessActivity.startCreateGoodsSuccessActivity(this@EditGoodsInfoActivity, response.id)
            }
        }
        finish()
    }

    override fun onGetUploadToken(bean: UploadTokenBean?) {
        super.onGetUploadToken(bean)
    }


    /**
     * Add mode takes the first returned group as the default category; a null or empty list leaves
     * mGroup_id at "0".
     */
    override fun onGetGoodsGroups(it: SelectGroupListBean?) {
        super.onGetGoodsGroups(it)
        it?.apply {
            it.data?.apply {
                if (this.size > 0) {
                    mGroup_id = this[0].id
                    tv_group.text = this[0].name
                }
            }
        }
    }

    /**
     * Takes the first unit as the default and updates all three unit labels, with the price label
     * written as "元/" plus the unit name.
     */
    override fun onGetGoodsUnit(it: java.util.ArrayList<StockUnitBean>?) {
        super.onGetGoodsUnit(it)
        it?.apply {
            if (it.size > 0) {
                tv_unit.text = it[0].name
                tv_stock_unit.text = it[0].name
                tv_price_unit.text = "元/${it[0].name}"
                mUnit_id = it[0].id
            }
        }
    }

    /**
     * Takes the first supplier as the default, which replaces the "-1" sentinel that would block
     * submitting.
     */
    override fun onGetGoodsSupplier(it: java.util.ArrayList<SupplierBean>?) {
        super.onGetGoodsSupplier(it)
        it?.apply {
            if (it.size > 0) {
                tv_supplier_name.text = it[0].name
                mSupplier_id = this[0].id
            }
        }
    }

    /**
     * Only the hide case is handled, and it re-enables the confirm button; showing the loader
     * changes nothing here.
     */
    override fun showLoading(isShow: Boolean) {
        if (!isShow) {
            tv_confirm.isEnabled = true

        }
    }

    override fun setPresenter(presenter: PublishGoodsContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * Tapping the placeholder opens the gallery, limited to mSelectMaxNum images; tapping a real
     * image does nothing.
     */
    private fun initImgList() {
        imgsListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val bean = imgsListAdapter.getItem(position) as ImageBean
            if (bean.logo_name.contains(addImgStr)) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_default_style) // 主题样式设置 具体参考 values/styles
                        .maxSelectNum(mSelectMaxNum)// 最大图片选择数量
                        .loadFrontCamera(false)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .compress(true)// 是否压缩
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)//系统自带 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE or LUBAN_COMPRESS_MODE
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .minimumCompressSize(200)// 小于200kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code
            }
        }

        // The child click removes that tile, then recounts free slots. While a placeholder
        // remains, the size includes it, hence 10 minus size: 5 images plus the placeholder give
        // 10 − 6 = 4. Without one, as after removing from a full grid of 9, the count is 9 − 8 = 1
        // and the placeholder is added back.
        imgsListAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            imgsListAdapter.remove(position)
            var hasAddImg = false
            imgsListAdapter.data.map {
                if ((it as ImageBean).logo_name == addImgStr) {
                    hasAddImg = true
                }
            }
            mSelectMaxNum = if (hasAddImg) {
                10 - dragImages.size
            } else {
                9 - dragImages.size
            }
            if (!hasAddImg) {
                dragImages.add(ImageBean("", "", addImgStr))
                imgsListAdapter.notifyDataSetChanged()
            }
        }
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = imgsListAdapter
        imgsListAdapter.setNewData(dragImages)
        // Enables drag reordering on the grid and redraws the whole grid when a drag ends.
        val callback = ItemDragAndSwipeCallback(imgsListAdapter)
        val helper = ItemTouchHelper(callback)
        imgsListAdapter.enableDragItem(helper)
        helper.attachToRecyclerView(recyclerView)
        imgsListAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, p1: Int) {

            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, p1: Int) {
                imgsListAdapter.notifyDataSetChanged()
            }

        })
    }

    /**
     * Runs the same minimum scan as calculateMinPrice, but over mSkus as already set; used after
     * the standards picker reports new SKUs.
     */
    private fun calculateMinPrice1() {
        mSkus?.apply {
            if (this.isNotEmpty()) {
                val price = this[0].price
                mMinPrice = BigDecimal(price)
                this.map {
                    if (BigDecimalUtil.equalToInt(mMinPrice, BigDecimal(it.price)) == 1) {
                        mMinPrice = BigDecimal(it.price)
                    }
                }
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Only events with code 1018 that carry a SelectGroupBean change the category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<SelectGroupBean>) {
        if (event.code == 1018) {
            if (event.data is SelectGroupBean) {
                tv_group.text = event.data.name
                mGroup_id = event.data.id
            }
        }
    }

    /**
     * A unit chosen in the picker updates the three unit labels and mUnit_id together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SelectGoodsUnit) {
        message.data?.apply {
            tv_unit.text = this.name
            tv_stock_unit.text = this.name
            tv_price_unit.text = "元/${this.name}"
            mUnit_id = this.id
        }
    }

    /**
     * A supplier chosen in the picker replaces mSupplier_id when its data is non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SelectGoodsSupplier) {
        message.data?.apply {
            tv_supplier_name.text = this.name
            mSupplier_id = this.id
        }
    }


    /**
     * New standards from the picker are stored on the loaded detail when editing, and
     * setStandards1 turns them into the summary text and mStandards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SaveStandardList) {
        message.detail?.apply {
            mGoodsDetailBean?.standards = this
            setStandards1(this)
        }
    }

    /**
     * An empty SKU list is ignored, so the earlier SKUs and mMinPrice stay in effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SaveStandardDetail) {
        message.detail?.apply {

            if (this.isNotEmpty()) {
                mGoodsDetailBean?.skus = this
                mSkus = this
                calculateMinPrice1()
            }
        }
    }

    /**
     * Uses the same summary format as setStandards, but blank option names are not filtered out.
     * It also rebuilds mStandards, which requires non-null options and integer ids.
     */
    private fun setStandards1(standards: ArrayList<StandardLocalBean>) {
        val standardDesc = StringBuilder()
        mLocalStandards = standards
        if (standards.isNotEmpty()) {
            standards.withIndex().forEach { (index, item) ->
                standardDesc.append(item.name + "（")
                item.options?.apply {
                    if (this.isNotEmpty()) {
                        this.withIndex().forEach { (index1, item1) ->
                            if (index1 == this.size - 1) {
                                standardDesc.append("${item1.name}")
                            } else {
                                standardDesc.append("${item1.name}，")
                            }
                        }
                    }
                }
                if (index == standards.size - 1) {
                    standardDesc.append("）")
                } else {
                    standardDesc.append("）； ")
                }
            }
        }
        tv_standard.text = standardDesc.toString()
        mStandards = ArrayList()
        mStandards?.clear()
        standards.map { standard ->
            val options = ArrayList<Option>()
            standard.options!!.map { option ->
                options.add(Option(option.id.toInt(), option.name))
            }
            mStandards?.add(StandardsListBean(standard.id.toInt(), standard.name, options, standard.type, standard.use_style, standard.use_type))
        }
    }

    /**
     * Fills the name, standard and image from a barcode lookup. The barcode field is reset to
     * scanCode, and the image list is replaced so that only the looked-up image (if non-empty) and
     * the placeholder remain, which drops earlier uploads.
     */
    override fun onGetGoodsInfoByCode(it: GoodsInfoByCodeBean?) {
        super.onGetGoodsInfoByCode(it)
        it?.apply {
            tv_bar_code_goods.setText("")
            tv_bar_code_goods.setText(scanCode)
            tv_name_goods.setText(it.name)
            edit_standard.setText(it.standard)
            dragImages.clear()
            if (dragImages.size >= 1) {
                dragImages.removeAt(dragImages.size - 1)
            }
            if (it.image.isNotEmpty()) {
                dragImages.add(ImageBean("", "", this.image))
            }
            // Free slots are counted before the placeholder is added again, as in
            // setCommonGoodsInfo.
            mSelectMaxNum = 9 - dragImages.size
            if (dragImages.size < 9) {
                dragImages.add(ImageBean("", "", addImgStr))
            }
            imgsListAdapter.setNewData(dragImages)
        }
    }

    /**
     * Only type-3 scans with a non-empty code are used; the code is shown at once and kept in
     * scanCode for when the lookup returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: GoodsScanInfoEvent) {
        if (message.type == 3) {
            if (message.code.isNotEmpty()) {
                scanCode = message.code
                tv_bar_code_goods.setText(message.code)
                ToastUtils.showShort("商品识别中...")
                mPresenter?.reqGetGoodsInfoByCode(message.code)
            }
        }
    }
}
