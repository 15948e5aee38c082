/*
 * Drives a form that publishes a new online-shop goods item or edits an existing one, then submits
 * it through the presenter. startPublishOnlineActivity packs the extras, and initView reads them,
 * wires the views and either requests the online detail (edit type "2") or fills the form from
 * library goods. Presenter callbacks, onActivityResult branches and EventBus subscribers write
 * picked values into the m-prefixed fields and the views. publishGoods later reads the same fields
 * back to validate them and build PostOnlineGoodsBean. dragImages and videolist are shared with
 * their adapters, and each keeps an add placeholder tagged by addImgStr.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.gson.Gson
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.event.eventbus.ExpressFee
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsList
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveOnlineStandardDetail
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveStandardList
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupBean
import com.fenvitia.BeanLifeShop.data.bean.UploadTokenBean
import com.fenvitia.BeanLifeShop.data.bean.VideoBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.FreightItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.GoodsTypeItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsSku
import com.fenvitia.BeanLifeShop.data.bean.goods.Option
import com.fenvitia.BeanLifeShop.data.bean.goods.PostOnlineGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PostOnlineSkuBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PostOnlineSkuStandardBean
import com.fenvitia.BeanLifeShop.data.bean.goods.ShipMethodItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.Sku
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardsListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.contract.PublishGoodsOnlineContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.PublishGoodsOnlinePresenter
import com.fenvitia.BeanLifeShop.view.goodsdesc.NewEditGoodsMsgActivity
import com.fenvitia.BeanLifeShop.view.home.goodsManager.activity.SelectGoodsTypeActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qiniu.android.common.FixedZone
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.yilian.cashier.ui.goods.adapter.ImgsListAdapter
import com.yilian.cashier.ui.goods.adapter.VideoListAdapter

import java.io.File
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_publish_new_online.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Serves as the contract View, so the presenter reports results through the on* overrides. It is
 * also the single click listener for every tappable row wired in initView, and onClick dispatches
 * on the view id.
 */
class PublishNewOnlineActivity : BaseActivity(), PublishGoodsOnlineContract.View, View.OnClickListener {
    /**
     * Assigned only in setPresenter. Every request goes through mPresenter?., so a request made
     * while this is still null is silently skipped.
     */
    private var mPresenter: PublishGoodsOnlineContract.Presenter? = null
    /**
     * The library goods the form was filled from, whether it came from the intent or was loaded by
     * id. Besides filling the form, changeLayout reads its is_format to decide whether the weight
     * and stock rows show.
     */
    private var mEditLibraryDetailBean: EditLibraryDetailBean? = null
    /**
     * The list backing the image grid, shared with imgsListAdapter. While it holds fewer than 9
     * real images, its last entry is an add placeholder whose logo_name equals addImgStr, and
     * publishGoods must skip that entry.
     */
    private var dragImages = ArrayList<ImageBean>()
    /**
     * Holds exactly one entry: the add placeholder, a locally picked video, or the uploaded
     * video's display URL. upload reads videolist[0].imgUrl, so the list must never be left empty.
     */
    private var videolist=ArrayList<VideoBean>()
    /**
     * The adapter is built lazily on first use, around the same dragImages instance, so changes to
     * that list appear after setNewData or notifyDataSetChanged.
     */
    private val imgsListAdapter: ImgsListAdapter by lazy {
        ImgsListAdapter(dragImages)
    }
    private val videoListAdapter:VideoListAdapter by lazy {
        VideoListAdapter(videolist)
    }
    /**
     * Marker string stored in logo_name to tag the add placeholder in both lists. Click handlers,
     * onImgUpload and publishGoods find the placeholder by comparing against it for equality.
     */
    var addImgStr="android.resource://"
    /**
     * Filled only from the first sku of a loaded type "5" item. publishGoods dereferences both
     * this and mGoodsCouponSkuId with !! in edit mode, so onGetGoodsOnlineInfo must have run
     * first.
     */
    private var mDdistributeGoodsSkuId:String?=null
    private var mGoodsCouponSkuId:String?=null
    /**
     * Compared against "1" and "2". "2" selects the edit path, which loads the online item and
     * sends existing ids. "1" sends "0" for the goods and sku ids.
     */
    private var mEditType = ""
    private var mId: String? = null
    private var mGoodsId: String? = null
    private var mGoodsType = "2"
    /**
     * Request codes that route results in onActivityResult. Each one has to stay distinct from the
     * others, from PictureConfig.CHOOSE_REQUEST and from 189.
     */
    private var chooseGoodsRequestCode = 101
    private var chooseCategoryRequestCode = 100
    private var isSelectType = false
    /**
     * 0 means no category has been picked, and publishGoods refuses to submit while it is 0.
     */
    private var mCategoryId = 0
    /**
     * Hyphen-joined level names and level ids. The names are shown with "-" replaced by ">", and
     * both strings are sent as they are.
     */
    private var mShowCategoryNames = ""
    private var mShowCategoryIds = ""
    /**
     * Blank until a type is loaded or picked, and publishGoods stops while it is blank. "5"
     * switches the form to the coupon layout in changeLayout and to the single coupon sku in
     * publishGoods.
     */
    private var mOnlineGoodsType = ""
    private var mGoodsName = ""
    /**
     * A freight id of "0" goes with a uniform price held in mFreightPrice. Any other id clears the
     * price to "" when the picker returns.
     */
    private var mFreightId = ""
    private var mFreightPrice = ""
    /**
     * Comma-joined delivery type ids, for example "1,2". It is set by getShipMethod and by the
     * ship-method picker result.
     */
    private var mShipMethodsId = ""
    private var mCouponId = ""
    private var mCouponDesc = ""
    private var mCouponTotalStock = ""
    private var mContentDesc = ""
    private var mContent = ""
    /**
     * Comma-joined group ids. It is blank when nothing is loaded and "0" when the group event
     * brings an empty list. onClick(ll_group) passes only the first id on.
     */
    private var mGroupId = ""
    /**
     * Holds the upload key of the video, not the display URL. It is sent as the video field and
     * cleared when the video is deleted.
     */
    private var mVideoDesc=""

    /**
     * Sale start as a seconds timestamp string. "0" means unset, and publishGoods then substitutes
     * the current time.
     */
    private var mStart_sell_time = "0"
    /**
     * Cursor into mImagePaths for the one-at-a-time upload chain. It is reset to -1 before a chain
     * starts because uploadImg increments it before reading.
     */
    private  var uploadIndex=-1

    private var pvTime: TimePickerView? = null
    private var mPop = false
    /**
     * How many more images the gallery may pick. It is normally 9 minus the current entry count,
     * for example 9 - 4 = 5.
     */
    var mSelectMaxNum = 9
    /**
     * The sku rows that publishGoods serializes. They are rebuilt from loaded data and replaced
     * wholesale by the SaveOnlineStandardDetail event.
     */
    private var mSkus: ArrayList<OnlineGoodsSku>? = null
    /**
     * The standards list as loaded or as returned by the standards event. It is handed to
     * SelectOnlineStandardsActivity when the standards row is tapped.
     */
    private var mLocalStandards: java.util.ArrayList<StandardLocalBean>? = null
    /**
     * The standards converted to StandardsListBean. They are serialized as the standards JSON only
     * when the multi-standard checkbox is checked.
     */
    private var mStandards: java.util.ArrayList<StandardsListBean> = java.util.ArrayList()
    private var chooseGoodsTypeRequestCode = 103
    private var chooseShipMethodRequestCode = 104
    private var chooseGoodsFreightRequestCode = 105
    private var chooseCouponRequestCode = 106

    companion object {
        private const val DATA_GOODS_ID = "store_good_id"
        private const val DATA_EDIT_TYPE = "edit_type"
        private const val DATA_GOODS_TYPE = "goods_type"
        private const val DATA_SHOW_SUCCESS = "show_success"
        private const val EDIT_LIBRARY_DETAIL_BEAN = "editLibraryDetailBean"
        private const val NOT_ASYNC = "not_async"

        /**
         * mGoodsDetailBean is library goods to start from (null when editing); isCopy (named by
         * GoodsDetailActivity's edit call) is not passed on: editType already tells add from edit.
         */
        fun startPublishOnlineActivity(
                context: Context,
                goodsId: String,
                editType: String,
                goodsType: Int,
                showSuccess: Boolean = false,
                mGoodsDetailBean: EditLibraryDetailBean? = null,
                isCopy: Boolean = false
        ) {
            val intent = Intent(context, PublishNewOnlineActivity::class.java)
            intent.putExtra(DATA_GOODS_ID, goodsId)
            intent.putExtra(DATA_EDIT_TYPE, editType)
            // Sent as a String because initView reads this extra back with getStringExtra.
            intent.putExtra(DATA_GOODS_TYPE, goodsType.toString())
            intent.putExtra(DATA_SHOW_SUCCESS, showSuccess)
            // May be null. initView then decides between loading the goods by id and leaving the
            // form blank.
            intent.putExtra(EDIT_LIBRARY_DETAIL_BEAN, mGoodsDetailBean)
            context.startActivity(intent)
        }

        /**
         * Unlike the other request codes this one is public. onActivityResult matches the
         * goods-detail editor's result against it to store mContent.
         */
        const val chooseDescRequestCode = 102  //编辑商品详情
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_new_online)
        // The presenter is built before initView because initView may issue the first requests.
        // The instance is not kept here; mPresenter is filled only through setPresenter.
        PublishGoodsOnlinePresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    private fun initView() {
        // Reads the extras written by startPublishOnlineActivity under the same keys.
        intent?.let {
            mId = it.getStringExtra(DATA_GOODS_ID)
            mEditType = it.getStringExtra(DATA_EDIT_TYPE)
            mGoodsType = it.getStringExtra(DATA_GOODS_TYPE)
            mPop = it.getBooleanExtra(DATA_SHOW_SUCCESS, false)
            mEditLibraryDetailBean = it.getParcelableExtra(EDIT_LIBRARY_DETAIL_BEAN)
        }
        // When the name field loses focus the cursor moves back to position 0, so a long name
        // shows its beginning rather than its end.
        tv_name_goods.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus){
                tv_name_goods.setSelection(0)
            }
        }
        clickListener(iv_back, this)
        clickListener(tv_submit, this)
        clickListener(ll_goods_type, this)
        clickListener(ll_standard, this)
        clickListener(ll_goods_category, this)
        clickListener(ll_goods_detail, this)
        clickListener(tv_draft_box, this)
        clickListener(tv_time, this)
        clickListener(ll_goods_ship_way, this)
        clickListener(ll_goods_ship_fee, this)
        clickListener(ll_bar_code, this)
        clickListener(ll_coupon_value, this)
        clickListener(fl_check_multi_standard, this)
        clickListener(ll_group, this)
        // Price and weight each get their own filter instance, limited to 2 decimals and
        // 999999.99.
        val moneyInputFilter = MoneyInputFilter()
        moneyInputFilter.setDecimalLength(2)
        moneyInputFilter.setMaxValue(999999.99)
        tv_price.filters = arrayOf(moneyInputFilter)
        val moneyInputFilter1 = MoneyInputFilter()
        moneyInputFilter1.setDecimalLength(2)
        moneyInputFilter1.setMaxValue(999999.99)
        tv_set_weight.filters = arrayOf(moneyInputFilter1)
        // Must run before the load branch below. onGetGoodsLibraryInfo may run synchronously there
        // and fill dragImages, and a later initImgList would clear those images back to the
        // placeholder.
        initImgList()
        // The edit path locks the barcode and type rows, hiding their arrows, and loads the online
        // item by mId, which must be non-null here.
        if (mEditType == "2") {
            tv_title.text = "编辑网店商品"
            tv_submit.text = "保存"
            ll_bar_code.isClickable = false
            ll_goods_type.isClickable = false
            tv_bar_code_goods.setCompoundDrawables(null, null, null, null)
            tv_goods_type.setCompoundDrawables(null, null, null, null)
            mPresenter?.reqGetGoodsOnlineInfo(
                    DataHelpUtil.getInstance().getStoreId(),
                    mId!!
            )
        } else {
            // The new-item path defaults to freight id "0" with a price of "0.00". A passed
            // library bean fills the form at once and locks the barcode; otherwise a non-blank id
            // triggers a library request; otherwise the form stays blank.
            tv_title.text = "发布网店商品"
            mFreightId = "0"
            mFreightPrice = "0.00"
            tv_goods_ship_fee.text = "统一运费0元"
            if (mEditLibraryDetailBean == null) {
                if (!mId.isNullOrBlank()){
                    mGoodsId = mId
                    mPresenter?.reqGetGoodsLibraryInfo(
                            DataHelpUtil.getInstance().getStoreId(),
                            mId!!)
                }
            } else {
                mGoodsId = mEditLibraryDetailBean?.id
                onGetGoodsLibraryInfo(mEditLibraryDetailBean)
                ll_bar_code.isClickable = false
                tv_bar_code_goods.setCompoundDrawables(null, null, null, null)

            }
        }
    }

    /**
     * Fills the whole form from a loaded online item. A null argument changes nothing.
     */
    override fun onGetGoodsOnlineInfo(onlineGoodsDetailBean: OnlineGoodsDetailBean?) {
        onlineGoodsDetailBean?.let {
            mGoodsId = it.goods_id
            mOnlineGoodsType = it.goods_type.toString()
            tv_goods_type.text = it.goods_type_name
            tv_bar_code_goods.text = it.shop_spu
            tv_bar_code_coupon.setText(it.shop_spu)
            tv_name_goods.setText(it.name)
            val categoryNames = it.category_names
            if (categoryNames != null) {
                mCategoryId = it.category_id
                mShowCategoryNames =
                        categoryNames.level1_name + "-" + categoryNames.level2_name
                // Built from the level1 and level2 ids, as the category picker builds it.
                mShowCategoryIds =
                        categoryNames.level1_id.toString() + "-" + categoryNames.level2_id.toString()
                tv_goods_category.text =
                        categoryNames.level1_name + ">" + categoryNames.level2_name
            }
            setImagesVideo(it.images,it.video_desc)
            mVideoDesc=it.video_desc
            // The checkbox means multi-standard, so is_format 1 leaves it unchecked. The toggle
            // stays clickable only for single-standard items, so multi-standard items cannot be
            // switched back.
            ck_type_multi_standard.isChecked = it.is_format != 1
            onlineGoodsStandardSetting(ck_type_multi_standard.isChecked)
            fl_check_multi_standard.isClickable = it.is_format == 1
            if (it.is_format == 1) {
                // For type 5 the first sku carries the coupon data, so skus must hold at least one
                // entry. The coupon barcode is made read-only and the coupon row locked, so the
                // linked coupon cannot change while editing.
                if (it.goods_type == 5){
                    val skusBean = it.skus!![0]
                    mGoodsCouponSkuId=skusBean.id.toString()  //虚拟券关联优惠券规格id
                    mDdistributeGoodsSkuId=skusBean.distribute_goods_sku_id.toString() //规格id
                    changeLayout()
                    tv_bar_code_coupon.isFocusable=false
                    tv_bar_code_coupon.isFocusableInTouchMode=false
                    tv_coupon_value.text=skusBean.standard_desc
                    mCouponId=skusBean.coupon_id
                    mCouponDesc=skusBean.standard_desc
                    mCouponTotalStock=skusBean.total_stock
                    tv_price.setText(skusBean.price)
                    ll_coupon_stock.visibility=View.VISIBLE
                    et_stock_coupon.setText(skusBean.stock)
                    // A blank total stock shows an empty value after the label.
                    tv_coupon_total_stock.text = "当前优惠券库存：${if (mCouponTotalStock.isNullOrBlank()) "" else mCouponTotalStock}"
                    ll_coupon_value.isClickable=false
                    tv_coupon_value.setCompoundDrawables(null, null, null, null)
                }else{
                    // For single-standard items the first sku's price, stock and weight go into
                    // the plain fields. A weight of "-1" or "-1.00" is shown as empty, because
                    // publishGoods sends "-1" when the weight is left blank.
                    it.skus?.let { skus->
                        if (skus!=null&&skus.isNotEmpty()){
                            tv_price.setText(skus[0].price)
                            tv_stock.setText(skus[0].stock)
                            val weight=skus[0].weight
                            tv_set_weight.setText(if (weight=="-1"||weight=="-1.00") "" else weight)
                        }
                    }
                    // The skus are copied into a new list, so clearing mSkus later does not clear
                    // the detail bean's list.
                    mSkus = ArrayList(it.skus!!)
                }
            } else {
                // Multi-standard items build the standards summary, mStandards and mSkus from the
                // three lists in the detail.
                setOnlineStandardsInfo(it.valid_standards, it.skus, it.standards)
            }

            // Group names are joined with "-" for display and ids with "," for mGroupId. For
            // example, groups (3, "A") and (7, "B") give "A-B" and "3,7".
            val systemGroupNames = it.system_group_names
            if (!systemGroupNames.isNullOrEmpty()) {
                val stringBuilder = StringBuilder()
                val stringBuilder1 = StringBuilder()
                systemGroupNames?.let { sns ->
                    sns.forEachIndexed { index, systemGroupNamesBean ->
                        if (index != sns.size - 1) {
                            stringBuilder.append(systemGroupNamesBean.name + "-")
                            stringBuilder1.append(systemGroupNamesBean.id.toString() + ",")
                        } else {
                            stringBuilder.append(systemGroupNamesBean.name)
                            stringBuilder1.append(systemGroupNamesBean.id.toString())
                        }
                    }
                }
                val nameStr = stringBuilder.toString()
                tv_group.text = if (nameStr.isNullOrBlank()) "未分组" else nameStr
                mGroupId = stringBuilder1.toString()
            } else {
                tv_group.text = "未分组"
            }

            // The image and content descriptions are kept to be sent back unchanged. The detail
            // row shows a marker text only when content exists.
            mImageDescList = it.image_desc
            mContentDesc = it.content_desc
            mContent = it.content
            tv_goods_detail.text = if (mContent.isEmpty()) "" else "已添加"
            // A blank template name means uniform freight, so the label is built from
            // freight_price instead.
            mFreightId = it.delivery_template_id.toString()
            mFreightPrice = it.freight_price
            tv_goods_ship_way.text = getShipMethod(it.delivery_type)
            tv_goods_ship_fee.text =
                    if (it.delivery_template_name.isNullOrBlank()) "统一运费${it.freight_price}元" else it.delivery_template_name
            ck_type.isChecked = it.use_member_discount == 1
            // start_sell_time is in seconds, so it is compared with the current millis divided by
            // 1000. A past start shows the immediate label; a future one shows the formatted time.
            tv_time.text =
                    if (it.start_sell_time <= System.currentTimeMillis() / 1000) "立即" else TimeUtils.getStrTime(
                            it.start_sell_time.toString()
                    )
            mStart_sell_time = it.start_sell_time.toString()
            if (mEditType!! == "2") {
                // mStart_sell_time holds the loaded start time, so this compares it with now.
                if (mStart_sell_time.toLong()< TimeUtils.getTimesNow().toLong()) {
                    tv_time.setCompoundDrawables(null, null, null, null)
                }
            }
            // When distribute_goods_id is positive and distribute_status is 0, nearly every input
            // is locked. Only the name, images, video and detail content stay editable.
            if (it.distribute_goods_id > 0 && it.distribute_status == 0) {
                ll_goods_category.isClickable = false
                tv_goods_category.setCompoundDrawables(null, null, null, null)
                ll_group.isClickable = false
                tv_group.setCompoundDrawables(null, null, null, null)
                fl_check_multi_standard.isClickable = false
                ll_standard.isClickable = false
                tv_standard.setCompoundDrawables(null, null, null, null)
                ll_coupon_value.isClickable = false
                tv_coupon_value.setCompoundDrawables(null, null, null, null)
                tv_stock.isFocusable = false
                tv_stock.isFocusableInTouchMode = false
                et_stock_coupon.isFocusable = false
                et_stock_coupon.isFocusableInTouchMode = false
                tv_price.isFocusable = false
                tv_price.isFocusableInTouchMode = false
                tv_set_weight.isFocusable = false
                tv_set_weight.isFocusableInTouchMode = false
                ll_goods_ship_way.isClickable = false
                tv_goods_ship_way.setCompoundDrawables(null, null, null, null)
                ll_goods_ship_fee.isClickable = false
                tv_goods_ship_fee.setCompoundDrawables(null, null, null, null)
                tv_time.isClickable = false
                tv_time.setCompoundDrawables(null, null, null, null)
                ck_type.isEnabled = false
            }
        }

    }

    /**
     * Turns comma-joined delivery ids into "/"-joined labels and, as a side effect, stores the raw
     * ids in mShipMethodsId. Any id other than "1" or "2" maps to the third label, for example
     * "1,3" gives label1/label3. An empty string still splits into one entry and so yields the
     * third label.
     */
    private fun getShipMethod(deliveryType: String?): CharSequence? {
        val stringBuilder = StringBuilder()
        mShipMethodsId = deliveryType?: ""
        deliveryType?.split(",")?.let {
            if (it.isNotEmpty()){
                it.forEachIndexed { index, s ->
                    val shipMethod = when(s){
                        "1"->"快递发货"
                        "2"->"同城配送"
                        else -> "上门自提"
                    }
                    if (index==it.size-1){
                        stringBuilder.append(shipMethod)
                    }else{
                        stringBuilder.append("$shipMethod/")
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Fills the form from library goods. The common fields are set first, then the sku data.
     * is_format 1 keeps the standards toggle clickable and copies the skus, and 0 locks the toggle
     * and builds the standards. Any other value leaves mSkus untouched.
     */
    override fun onGetGoodsLibraryInfo(goodsDetailBean: EditLibraryDetailBean?) {
        if (goodsDetailBean == null) return
        mEditLibraryDetailBean = goodsDetailBean
        ck_type_multi_standard.isChecked = goodsDetailBean.is_format == 0
        onlineGoodsStandardSetting(goodsDetailBean.is_format == 0)
        setCommonGoodsInfo(goodsDetailBean)
        mEditLibraryDetailBean?.let {
            when (it.is_format) {
                1 -> {
                    fl_check_multi_standard.isClickable = true
                    setSkusInfo(it.skus)
                }
                0 -> {
                    fl_check_multi_standard.isClickable = false
                    setStandardsInfo(it.valid_standards, it.skus, it.standards)
                }
            }
        }
    }

    /**
     * Builds a summary such as "Color(Red，Blue); Size(L)", with blank option names skipped, and
     * converts the standards for posting. standards, every options list and skus are dereferenced
     * with !!, and every id must parse as an Int.
     */
    private fun setOnlineStandardsInfo(
            validStandards: ArrayList<StandardLocalBean>?,
            skus: ArrayList<OnlineGoodsSku>?,
            standards: ArrayList<StandardLocalBean>?
    ) {
        val standardName = StringBuilder()
        mLocalStandards = validStandards
        if (!standards.isNullOrEmpty()) {
            standards.forEachIndexed { index, localStandardBean ->
                standardName.append(localStandardBean.name + "(")
                localStandardBean.options?.let {
                    it.forEachIndexed { i, storeGoodsStandardLocalOptionBean ->
                        if (i == it.size - 1) {
                            if (!storeGoodsStandardLocalOptionBean.name.isNullOrBlank()){
                                standardName.append(storeGoodsStandardLocalOptionBean.name)
                            }
                        } else {
                            if (!storeGoodsStandardLocalOptionBean.name.isNullOrBlank()){
                                standardName.append(storeGoodsStandardLocalOptionBean.name + "，")
                            }
                        }
                    }
                }
                if (index == standards.size - 1) {
                    standardName.append(")")
                } else {
                    standardName.append("); ")
                }
            }
        }
        tv_standard.text = standardName.toString()
        mStandards = ArrayList()
        mStandards.clear()
        standards!!.forEach {
            val optionList = ArrayList<Option>()
            it.options!!.forEach {
                val optionsBean = Option(it.id.toInt(), it.name)
                optionList.add(optionsBean)
            }
            val standardsListBean = StandardsListBean(it.id.toInt(), it.name, optionList, it.type,it.use_style,it.use_type)
            mStandards!!.add(standardsListBean)
        }
        // Keeps a new list copied from the loaded online skus.
        mSkus = ArrayList(skus!!)
    }

    /**
     * Same as setOnlineStandardsInfo but for library data. Standards are separated by ");" without
     * a space, and the library skus are converted through setSkusInfo.
     */
    private fun setStandardsInfo(
            validStandards: ArrayList<StandardLocalBean>?,
            skus: ArrayList<Sku>?,
            standards: ArrayList<StandardLocalBean>?
    ) {
        val standardName = StringBuilder()
        mLocalStandards = validStandards
        if (!standards.isNullOrEmpty()) {
            standards.forEachIndexed { index, localStandardBean ->
                standardName.append(localStandardBean.name + "(")
                localStandardBean.options?.let {
                    it.forEachIndexed { i, storeGoodsStandardLocalOptionBean ->
                        if (i == it.size - 1) {
                            if (!storeGoodsStandardLocalOptionBean.name.isNullOrBlank()){
                                standardName.append(storeGoodsStandardLocalOptionBean.name)
                            }
                        } else {
                            if (!storeGoodsStandardLocalOptionBean.name.isNullOrBlank()){
                                standardName.append(storeGoodsStandardLocalOptionBean.name + "，")
                            }
                        }
                    }
                }
                if (index == standards.size - 1) {
                    standardName.append(")")
                } else {
                    standardName.append(");")
                }
            }
        }
        tv_standard.text = standardName.toString()
        mStandards = ArrayList()
        mStandards.clear()
        standards!!.forEach {
            val optionList = ArrayList<Option>()
            it.options!!.forEach {
                val optionsBean = Option(it.id.toInt(), it.name)
                optionList.add(optionsBean)
            }
            val standardsListBean = StandardsListBean(it.id.toInt(), it.name, optionList, it.type,it.use_style,it.use_type)
            mStandards!!.add(standardsListBean)
        }
        setSkusInfo(skus)
    }

    /**
     * Converts library skus into OnlineGoodsSku with weight "-1". A null or empty input leaves
     * mSkus as an empty list. Every sku name must be non-null because of the !!.
     */
    private fun setSkusInfo(skus: ArrayList<Sku>?) {
        mSkus = ArrayList()
        if (!skus.isNullOrEmpty()) {
            skus!!.forEach {
                val onlineGoodsSku = OnlineGoodsSku(it.id,it.goods_id, weight = "-1",shop_sku = it.shop_sku,
                        price = it.price,standard_desc = it.standard_desc,stock = it.stock,default_image = it.default_image,
                        name = it.name!!, standards = it.standards)
                mSkus!!.add(onlineGoodsSku)
            }
        }
    }

    /**
     * Uploads mImagePaths one at a time. Each call moves the cursor forward and requests one
     * upload, and onImgUpload and onImgUploadError both call it again. For 3 picks the indices are
     * 0, 1 and 2, and at 3 the chain stops. The compressed file is preferred when one exists.
     */
    private fun uploadImg() {
        uploadIndex++
        mImagePaths?.let {
            if (!it.isNullOrEmpty()){
                if (uploadIndex<it!!.size){
                    val localMedia = it!![uploadIndex]
                    val imgPath = if (localMedia.isCompressed) {
                        localMedia.compressPath
                    } else {
                        localMedia.path
                    }
                    mPresenter?.reqImgUpload(imgPath)
                }
        }}

    }


    override fun onImgUpload(bean: ImageBean) {
        // The add placeholder is dropped wherever it sits, the uploaded image appended, and the
        // placeholder re-added only while fewer than 9 images exist.
        val addIndex = dragImages.indexOfFirst { it.logo_name == addImgStr }
        if (addIndex >= 0) {
            dragImages.removeAt(addIndex)
        }
        dragImages.add(bean)
        // Computed before the placeholder goes back, so 4 real images leave room for 5 more. At 9
        // images the value is 0 and no placeholder is added.
        mSelectMaxNum = 9 - dragImages.size
        if (dragImages.size<9){
            dragImages.add(ImageBean("","",addImgStr))//最后一个位置添加默认图片
        }
        imgsListAdapter.setNewData(dragImages)
        // Starts the next upload in the chain.
        uploadImg()
    }

    /**
     * A failed image is skipped and the chain goes on with the next one.
     */
    override fun onImgUploadError() {
        uploadImg()
    }

    /**
     * Shows the message for the current edit type. If the screen was opened with showSuccess, it
     * also closes SelectGoodsActivity, then broadcasts RefreshGoodsList before finishing.
     */
    override fun onPublishGoods() {
        when (mEditType) {
            "1" -> ToastUtils.showShort("商品发布成功")
            "2" -> ToastUtils.showShort("商品更新成功")
        }
        if (mPop) {
            ActivityUtils.finishActivity(SelectGoodsActivity::class.java)
        }
        EventBus.getDefault().post(RefreshGoodsList())
        finish()
    }

    /**
     * Fills the barcode, name, group names, price, total stock and images from library goods;
     * goodsDetailBean must be non-null. Group names are joined with "-", but mGroupId is not set
     * here. tv_group changes only when at least one group exists.
     */
    private fun setCommonGoodsInfo(goodsDetailBean: EditLibraryDetailBean?) {
        tv_bar_code_goods.text = goodsDetailBean!!.shop_spu
        tv_name_goods.setText(goodsDetailBean.name)
        goodsDetailBean?.let {
            it.groups?.run {
                if (!isEmpty()) {
                    val sBuilder = StringBuilder()
                    forEachIndexed { index, it ->
                        if (index != size - 1) {
                            sBuilder.append("${it.name}-")
                        } else {
                            sBuilder.append(it.name)
                        }
                    }
                    tv_group.text = sBuilder.toString()
                }
            }
        }

        tv_price.setText(goodsDetailBean.price)
        tv_stock.setText(goodsDetailBean.total_stock)
        // An empty video URL puts the add placeholder back into the video list.
        setImagesVideo(goodsDetailBean.images,"")//商品图片

    }
    /**
     * Rebuilds both media lists from loaded data, storing each image string in logo_name. The
     * video is shown as ConfigUtil.imgUrl plus its key, while callers keep the bare key in
     * mVideoDesc. For example, 9 images leave no placeholder and mSelectMaxNum at 0.
     */
    private fun setImagesVideo(images: List<String>?,videoUrl:String?){
        dragImages.clear()
        images?.let {
            it.forEach {
                dragImages.add(ImageBean("", "", it))
            }
        }
        mSelectMaxNum = 9 - dragImages.size
        if (dragImages.size<9){
            dragImages.add(ImageBean("","",addImgStr))
        }
        imgsListAdapter.setNewData(dragImages)
        videolist.clear()
        if (!videoUrl.isNullOrBlank()){
            videolist.add(VideoBean("", "", ConfigUtil.imgUrl+videoUrl))
        }else{
            videolist.add(VideoBean("","",addImgStr))
        }
        videoListAdapter.setNewData(videolist)
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers leave the form unchanged. The request
     * code picks which fields the returned extras update.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择
                mImagePaths = PictureSelector.obtainMultipleResult(data)
                mImagePaths?.let {
                if (!it.isNullOrEmpty()){
                    uploadIndex=-1
                    uploadImg()
                }}

            } else if (requestCode == chooseCouponRequestCode) {  //选择优惠券回调
                // A blank stock becomes "0". The stock field then accepts whole numbers up to that
                // value, for example at most 50 when the stock is "50", and any earlier entry is
                // cleared.
                data?.let {
                    mCouponId = it.getStringExtra("coupon_id")
                    mCouponTotalStock=it.getStringExtra("coupon_stock")
                    mCouponDesc = it.getStringExtra("coupon_info")
                    mCouponTotalStock=if (mCouponTotalStock.isNullOrBlank()) "0" else mCouponTotalStock
                    tv_coupon_total_stock.text = "当前优惠券库存：${mCouponTotalStock}"
                    tv_coupon_value.text =mCouponDesc
                    ll_coupon_stock.visibility = View.VISIBLE
                    val moneyInputFilter = MoneyInputFilter()
                    moneyInputFilter.setDecimalLength(0)
                    moneyInputFilter.setMaxValue(mCouponTotalStock.toDouble())
                    et_stock_coupon.filters = arrayOf(moneyInputFilter)
                    et_stock_coupon.setText("")
                }

            }else if (requestCode == chooseGoodsRequestCode){ //选择商品
                // Picking other goods clears the standards summary, the skus and the local
                // standards, then loads the new goods. onGetGoodsLibraryInfo then refills them.
                data?.let {
                    tv_standard.text=""
                    mSkus?.clear()
                    mLocalStandards?.clear()
                    mGoodsId = it.getStringExtra("goods_id")
                    mGoodsId?.let {
                        mPresenter?.reqGetGoodsLibraryInfo(
                                DataHelpUtil.getInstance().getStoreId(),
                                it
                        )
                    }

                }

            } else if (requestCode == chooseGoodsFreightRequestCode) { //修改运费
                data?.let {
                    // Freight id "0" takes the uniform price from the bean, which must be non-null
                    // there. Any other id is a template, so the price becomes "".
                    val freightItemBean =
                            it.getParcelableExtra<FreightItemBean>("goods_freight")
                    mFreightId = freightItemBean.id
                    if (mFreightId == "0") {
                        mFreightPrice = freightItemBean.price!!

                    } else {
                        mFreightPrice = ""
                    }
                    tv_goods_ship_fee.text = freightItemBean.name
                }
            } else if (requestCode == chooseShipMethodRequestCode) {   //选择配送方式
                data?.let {
                    // Names are joined with "/" and ids with ",", so ids 1 and 2 give "1,2". An
                    // empty or missing list keeps the previous choice.
                    val shipWayList =
                            it.getParcelableArrayListExtra<ShipMethodItemBean>("goods_ship_method")
                    if (!shipWayList.isNullOrEmpty()) {
                        val nameStringBuilder = StringBuilder()
                        val idStringBuilder = StringBuilder()
                        shipWayList.forEachIndexed { index, shipMethodItemBean ->
                            if (index == shipWayList.size - 1) {
                                nameStringBuilder.append(shipMethodItemBean.name)
                                idStringBuilder.append(shipMethodItemBean.id)
                            } else {
                                nameStringBuilder.append(shipMethodItemBean.name + "/")
                                idStringBuilder.append(shipMethodItemBean.id.toString() + ",")

                            }
                        }
                        tv_goods_ship_way.text = nameStringBuilder.toString()
                        mShipMethodsId = idStringBuilder.toString()
                    }
                }

            } else if (requestCode == chooseGoodsTypeRequestCode) {   //选择商品类型
                data?.let {
                    val goodsTypeItemBean =
                            it.getParcelableExtra<GoodsTypeItemBean>("goods_type")
                    goodsTypeItemBean?.let {
                        // The form is cleared only when switching into or out of type "5". A
                        // switch between two other types keeps what was entered.
                        if (mOnlineGoodsType !="5"&&it.id=="5"||mOnlineGoodsType=="5"&&it.id!="5"){
                            resetFormData()
                        }
                        mOnlineGoodsType = it.id
                        tv_goods_type.text = it.name
                        changeLayout()
                    }
                }
            } else if (requestCode == chooseCategoryRequestCode) {    //选择网店分类
                data?.let {
                    // Stores the names, ids and leaf id as returned, shows the names with ">"
                    // between levels and switches the label to the filled-in colour.
                    mShowCategoryNames = it.getStringExtra("show_category_names")
                    mShowCategoryIds = it.getStringExtra("show_category_ids")
                    mCategoryId = it!!.getIntExtra("category_id", 0)
                    isSelectType = true
                    tv_goods_category.text = mShowCategoryNames.replace("-",">")
                    tv_goods_category.setTextColor(ContextCompat.getColor(this@PublishNewOnlineActivity,R.color.color_000000))
                }

            } else if (requestCode == chooseDescRequestCode) {    //编辑商品详描述
                data?.let {
                    mContent = it.getStringExtra("goodsInfo")
                    tv_goods_detail.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
                    tv_goods_detail.text="已添加"
                }
            }else if (requestCode==189){   //选择视频
                val mediaList = PictureSelector.obtainMultipleResult(data)
                videolist.clear()
                videolist.add(VideoBean(mediaList[0].path,mediaList[0].path, mediaList[0].path))
                mPresenter?.reqGetUploadToken()
            }
        }
    }


    /**
     * Switches the visible rows by goods type. Types other than "5" show the barcode, shipping and
     * standard rows, plus weight and stock unless the library bean is multi-standard. Type "5"
     * shows the coupon rows and only unchecks the standards checkbox, without calling
     * onlineGoodsStandardSetting.
     */
    private fun changeLayout() {

        if (mOnlineGoodsType!="5") {
            ll_bar_code_coupon.visibility=View.GONE
            ll_coupon_value.visibility=View.GONE
            ll_coupon_stock.visibility=View.GONE
            ll_bar_code.visibility=View.VISIBLE
            ll_goods_ship_way.visibility=View.VISIBLE
            ll_goods_ship_fee.visibility=View.VISIBLE
            ll_set_standard.visibility = View.VISIBLE
            if (mEditLibraryDetailBean==null){
                ll_set_weight.visibility=View.VISIBLE
                ll_stock.visibility=View.VISIBLE

            }else{
                if (mEditLibraryDetailBean?.is_format==1){
                    ll_set_weight.visibility=View.VISIBLE
                    ll_stock.visibility=View.VISIBLE

                }else{
                    ll_set_weight.visibility=View.GONE
                    ll_stock.visibility=View.GONE
                }
            }

        }else{
            ll_bar_code_coupon.visibility=View.VISIBLE
            ll_coupon_value.visibility=View.VISIBLE
            ll_bar_code.visibility=View.GONE
            ll_stock.visibility=View.GONE
            ll_set_weight.visibility=View.GONE
            ll_goods_ship_way.visibility=View.GONE
            ll_goods_ship_fee.visibility=View.GONE
            ll_set_standard.visibility = View.GONE
            ck_type_multi_standard.isChecked = false

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_submit -> {  //发布商品
                publishGoods()
            }
            R.id.tv_time -> {      //销售开始时间
                // In edit mode, once the loaded start time has passed, the picker does not open.
                if (mEditType!! == "2") {
                    if (mStart_sell_time.toLong()<TimeUtils.getTimesNow().toLong()) {
                        return
                    }
                }
                SoftKeyboardUtil.hideSoftKeyboard(this)
                initTimePicker()
            }
            R.id.ll_goods_type -> {   //选择商品类型
                startActivityForResult(GoodsTypeListActivity::class.java, chooseGoodsTypeRequestCode)
            }
            R.id.ll_bar_code -> {
                // SelectGoodsActivity gets type 3 and NOT_ASYNC "1". Its result comes back under
                // chooseGoodsRequestCode with a goods_id.
                val bundle = Bundle()
                bundle.putInt("type",3)
                bundle.putString(NOT_ASYNC,"1")
                startActivityForResult(SelectGoodsActivity::class.java, chooseGoodsRequestCode,bundle)
            }
            R.id.ll_goods_category->{  //选择网店分类
                startActivityForResult(SelectGoodsTypeActivity::class.java, chooseCategoryRequestCode)
            }
            R.id.tv_draft_box -> {
                publishGoods("1")
            }
            R.id.ll_goods_detail -> {  //编辑商品描述
                NewEditGoodsMsgActivity.startNewEditGoodsMsgActivity(this,mContent,1,"")

            }
            R.id.ll_goods_ship_way -> {  //选择配送方式
                val bundle = Bundle()
                // The current comma-joined ids are passed under ShipMethodsId.
                bundle.putString("ShipMethodsId", mShipMethodsId)
                startActivityForResult(
                        SelectShipMethodActivity::class.java, chooseShipMethodRequestCode,bundle)
            }
            R.id.ll_goods_ship_fee -> {  //修改运费
                val bundle = Bundle()
                // A blank price is sent as "0.00", along with the current freight id.
                bundle.putString("UniformFreight",
                        if (mFreightPrice.isBlank()) "0.00" else mFreightPrice
                        )
                bundle.putString("FreightId",mFreightId)
                startActivityForResult(
                        SelectGoodsFreightActivity::class.java,chooseGoodsFreightRequestCode,
                        bundle)
            }
            R.id.ll_coupon_value->{
                var bundle = Bundle()
                bundle.putString("CouponId",mCouponId)
                startActivityForResult(SelectGoodsCouponActivity::class.java,chooseCouponRequestCode, bundle)
            }
            R.id.fl_check_multi_standard -> {
                // Flips the checkbox and applies the matching row visibility at once.
                ck_type_multi_standard.isChecked = !ck_type_multi_standard!!.isChecked
                onlineGoodsStandardSetting(ck_type_multi_standard!!.isChecked)
            }
            // Null option fields are filled with "" or "0" in place before the list is parcelled,
            // and a null mLocalStandards sends an empty list. This is a plain startActivity, so
            // new standards and skus arrive only through the SaveStandardList and
            // SaveOnlineStandardDetail subscribers.
            R.id.ll_standard -> {  //选择规格
                val intent = Intent(this, SelectOnlineStandardsActivity::class.java)
                var list = ArrayList<StandardLocalBean>()

                mLocalStandards?.let {
                    if (it.size > 0) {
                        it.forEach {
                            it?.options?.let {
                                it.forEach {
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

                        }

                    }
                    list.addAll(it)
                }
                intent.putParcelableArrayListExtra("standard_list", list)
                intent.putParcelableArrayListExtra("standard_skus", mSkus)
                intent.putExtra("is_edit", mEditType == "2")
                startActivity(intent)
            }
            R.id.ll_group -> {   //选择分组
                val bundle = Bundle()
                // A comma-joined list passes its first id.
                bundle.putInt("selectid",if (mGroupId.isNullOrBlank()) -1 else mGroupId.substringBefore(",").trim().toInt())
                // Plain startActivity. The chosen groups come back only through the EventMessage
                // subscriber with code 1019.
                startActivity(OnlineGoodsGroupManagerActivity::class.java,bundle)

            }
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns without sending
     * anything. Once all pass, it builds the sku list, the image list and the start time into
     * PostOnlineGoodsBean, sends it and disables submit.
     */
    private fun publishGoods(is_draft:String?="0") {
        // A checked box means multi-standard and maps to is_format 0; unchecked maps to 1.
        val is_format = if (ck_type_multi_standard!!.isChecked) 0 else 1

        if (mOnlineGoodsType.isBlank()){
            ToastUtils.showShort("请选择商品类型")
            return
        }
        // Types other than "5" need goods picked, which the barcode text stands for.
        if (mOnlineGoodsType!="5"&&tv_bar_code_goods.text.toString().isBlank()) {
            ToastUtils.showShort("请选择商品")
            return
        }

        if (is_format == 1&&mOnlineGoodsType!="5") {
            val priceText = tv_price.text.toString()
            if (priceText.isEmpty()) {
                ToastUtils.showShort("请输入价格")
                return
            }
            if (priceText.isNullOrBlank()||priceText<"0.01"){
                ToastUtils.showShort("价格不能小于0.01")
                return
            }
        }

        mGoodsName = tv_name_goods!!.text.toString()
        if (mGoodsName.isBlank()) {
            ToastUtils.showShort("请填写商品名称")
            return
        }
        if (mCategoryId==0){
            ToastUtils.showShort("请选择商品类目")
            return
        }
        // A multi-standard item needs a non-blank standards summary.
        if (is_format==0){
            if (tv_standard!!.text.toString().isBlank()) {
                ToastUtils.showShort("请设置规格")
                return
            }
        }
        // Shipping methods and a freight id are required for every type except "5".
        if (mOnlineGoodsType!="5"){
            if (mShipMethodsId.isBlank()) {
                ToastUtils.showShort("请选择配送方式")
                return
            }
            if (mFreightId.isBlank()) {
                ToastUtils.showShort("请设置运费")
                return
            }
        }
        // Type "5" needs a linked coupon id other than "0", a price and a coupon stock.
        if (mOnlineGoodsType == "5") {
            if (mCouponId.isBlank()) {
                ToastUtils.showShort("请选择优惠券")
                return
            }else if (mCouponId=="0"){
                ToastUtils.showShort("该商品未关联优惠券")
                return
            }
            val price = tv_price.text.toString()
            if (price.isEmpty()) {
                ToastUtils.showShort("请输入价格")
                return
            }
            if (price.isNullOrBlank()||price<"0.01"){
                ToastUtils.showShort("价格不能小于0.01")
                return
            }
            val stockCoupon = et_stock_coupon.text.toString()
            if (stockCoupon.isEmpty()) {
                ToastUtils.showShort("请输入库存")
                return
            } else if (stockCoupon.isNullOrBlank() || stockCoupon <= "0") {
                ToastUtils.showShort("库存要大于0")
                return
            }
        }

        // New items send "0" as their id; edits send the loaded mId.
        val gid = if (mEditType!! == "1") "0" else mId!!
        // For single-standard items a blank weight is sent as "-1".
        var weight = tv_set_weight.text.toString()
        if (is_format==1){
            if (weight.isBlank()){
                weight="-1"
            }
        }
        var skuList = ArrayList<PostOnlineSkuBean>()
        // Type "5" sends one sku built from the coupon fields, with goods and sku ids "0", weight
        // "-1" and no standards. In edit mode it also sends the loaded coupon sku ids.
        if (mOnlineGoodsType=="5"){
            val sku_id=if (mEditType!! == "1") "0" else mGoodsCouponSkuId!!
            val standard_desc=mCouponDesc
            val price = tv_price.text.toString()
            val stock=et_stock_coupon.text.toString()
            val virtual_code_id=mCouponId
            val distribute_goods_sku_id=if (mEditType!! == "1") "0" else mDdistributeGoodsSkuId!!
            val standardList=ArrayList<PostOnlineSkuStandardBean>()

            val postOnlineSkuBean=PostOnlineSkuBean(sku_id,"0","0",standard_desc
                    ,price,"-1",stock,virtual_code_id,distribute_goods_sku_id,standardList)
            skuList.add(postOnlineSkuBean)
        }else{
            // For other types each mSkus row becomes one PostOnlineSkuBean, carrying its standards
            // converted field by field. Every row's standards list must be non-null.
            mSkus!!.forEach {
                var standardList = ArrayList<PostOnlineSkuStandardBean>()
                it.standards!!.forEach {
                    val postOnlineSkuStandardBean = PostOnlineSkuStandardBean(
                            it.id,
                            it.name,
                            it.option_desc,
                            it.option_id,
                            it.option_name,
                            it.parent_option_id,
                            it.parent_option_name
                    )
                    standardList.add(postOnlineSkuStandardBean)
                }
                // New items send "0" as the row id, while edits send the sku's own id.
                val sucId = if (mEditType == "1") {
                    "0"
                } else {
                    it.id.toString()
                }
                // A sku without standards takes its id from it.id when new and from sku_id when
                // editing. A new sku with standards takes sku_id, falling back to it.id when
                // sku_id is 0. An edited sku with standards needs sku_id or
                // distribute_goods_sku_id above 0, otherwise publishing stops.
                var sky_id:String?=null
                if (standardList.isEmpty()) {  //无规格(单规格)
                    sky_id =if (mEditType == "1") it.id.toString() else it.sku_id.toString()
                } else {  //有规格
                    if (mEditType == "1") {
                        sky_id = if (it.sku_id==0) it.id.toString() else it.sku_id.toString()
                    }else{
                        if (it.sku_id<=0&&it.distribute_goods_sku_id<=0){
                            ToastUtils.showShort("有规格没有关联商品")
                            return
                        }
                        sky_id=it.sku_id.toString()
                    }
                }
                val goodsId = it.goods_id.toString();
                val standardDesc = it.standard_desc
                // Single-standard items use the form's price, weight and stock for every row.
                // Multi-standard items use each sku's own values, with a blank weight sent as
                // "-1".
                val price = if (is_format == 1) tv_price.text.toString() else it.price
                val weights = if (is_format == 1) weight else (if (it.weight.isNullOrBlank()) "-1" else it.weight)
                val stock = if (is_format == 1) tv_stock.text.toString() else it.stock
                val virtual_code_id=if (mOnlineGoodsType!="5") "0" else ""
                val distribute_goods_sku_id= if (mEditType == "1") "0" else it.distribute_goods_sku_id.toString()
                val postOnlineSkuBean = PostOnlineSkuBean(
                        sucId,
                        sky_id,
                        goodsId,
                        standardDesc,
                        price,
                        weights,
                        stock,
                        virtual_code_id,
                        distribute_goods_sku_id,
                        standardList
                )
                skuList.add(postOnlineSkuBean)
            }
        }
        var list: ArrayList<String?> = ArrayList<String?>()
        if (!dragImages.isNullOrEmpty()){   //商品图片
            // Below 9 entries the last item is the add placeholder and is skipped; at 9 or more
            // the placeholder is skipped and at most the first 9 are sent.
            if (dragImages.size<9){
                dragImages.forEachIndexed { index, imageBean ->
                    if (index<dragImages.size-1){
                        list.add(imageBean.logo_name)
                    }
                }
            }else if (dragImages.size>=9){
                dragImages.forEachIndexed { index, imageBean ->
                    if (index<9&&imageBean.logo_name!=addImgStr){
                        list.add(imageBean.logo_name)
                    }
                }
            }
        }
        // Edit types "1" and "2" send the current time in place of an unset "0". Any other edit
        // type sends "0".
        val start_sell_time = when (mEditType) {
            "1", "2" -> if (mStart_sell_time!! == "0") TimeUtils.getTimesNow() else mStart_sell_time!!
            else -> "0"
        }
        val postData: PostOnlineGoodsBean
        GsonUtils.toJson(skuList)
        // Type "5" sends an empty goods id, no ship methods, an empty freight and "[]" standards.
        // Other types need mGoodsId set because of the !!, and send the mStandards JSON only when
        // multi-standard.
        if (mOnlineGoodsType=="5"){
            postData=PostOnlineGoodsBean(DataHelpUtil.getInstance().getStoreId(),mGoodsName, GsonUtils.toJson(list),mVideoDesc,is_format, gid,
                    "",if(ck_type.isChecked) 1 else 0,""
                    ,mOnlineGoodsType,1,"","","-1",start_sell_time,1,
                    mCategoryId.toString(),mShowCategoryIds!!
                    ,mShowCategoryNames,Gson().toJson(mImageDescList),mContentDesc,mContent,mGroupId,"[]",GsonUtils.toJson(skuList)
                    )
        }else{
            postData=PostOnlineGoodsBean(DataHelpUtil.getInstance().getStoreId(),mGoodsName, GsonUtils.toJson(list)
                    ,mVideoDesc,is_format, gid,mGoodsId!!,if(ck_type.isChecked) 1 else 0,mShipMethodsId
                    ,mOnlineGoodsType,1,mFreightId,mFreightPrice!!,"-1",start_sell_time,1,mCategoryId.toString()
                    ,mShowCategoryIds!!,mShowCategoryNames,Gson().toJson(mImageDescList)
                    ,mContentDesc,mContent,mGroupId,if(is_format == 0) GsonUtils.toJson(mStandards) else "[]"
                    ,GsonUtils.toJson(skuList))
        }

        mPresenter?.reqPublishOnlineGoods(postData)
        // Submit stays disabled to block repeated taps until showLoading(false) enables it again.
        tv_submit.isEnabled=false

    }

    /**
     * Multi-standard shows the standards row and hides price, stock and weight; single-standard
     * does the reverse. The views are reached with safe calls.
     */
    private fun onlineGoodsStandardSetting(isMultiStandard: Boolean) {
        if (isMultiStandard) {
            ll_standard?.visibility = View.VISIBLE
            ll_price?.visibility = View.GONE
            ll_stock?.visibility = View.GONE
            ll_set_weight?.visibility= View.GONE
        } else {
            ll_standard?.visibility = View.GONE
            ll_price?.visibility = View.VISIBLE
            ll_stock?.visibility = View.VISIBLE
            ll_set_weight?.visibility= View.VISIBLE
        }
    }


    /**
     * Updates only the label text; mFreightId and mFreightPrice keep their values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: ExpressFee) {
        tv_goods_ship_fee!!.text = "统一运费 " + message.data + "元"
    }

    /**
     * Replaces the local standards whenever the event carries a non-null list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SaveStandardList) {
        val goodsSaleRuleBean = message.detail
        goodsSaleRuleBean?.let {
            setStandardsChange(goodsSaleRuleBean)
        }
    }


    /**
     * Like setStandardsInfo, but blank option names are not skipped and mSkus is left untouched.
     * Every options list must be non-null for the conversion loop.
     */
    private fun setStandardsChange(standards: java.util.ArrayList<StandardLocalBean>) {
        val standardName = StringBuilder()
        mLocalStandards = standards
        if (standards != null && standards.isNotEmpty()) {
            standards.forEachIndexed { index, localStandardBean ->
                standardName.append(localStandardBean.name + "(")
                if (localStandardBean.options != null && localStandardBean.options!!.isNotEmpty()) {
                    localStandardBean.options!!.forEachIndexed { i, storeGoodsStandardLocalOptionBean ->
                        if (i == localStandardBean.options!!.size - 1) {
                            standardName.append(storeGoodsStandardLocalOptionBean.name)
                        } else {
                            standardName.append(storeGoodsStandardLocalOptionBean.name + "，")
                        }
                    }
                }
                if (index == standards.size - 1) {
                    standardName.append(")")
                } else {
                    standardName.append(");")
                }
            }
        }
        tv_standard!!.text = standardName.toString()
        mStandards = ArrayList()
        mStandards.clear()
        standards.forEach {
            val optionList = ArrayList<Option>()
            it.options!!.forEach {
                val optionsBean = Option(it.id.toInt(), it.name)
                optionList.add(optionsBean)
            }
            val standardsListBean = StandardsListBean(it.id.toInt(), it.name, optionList, it.type,it.use_style,it.use_type)
            mStandards!!.add(standardsListBean)
        }
    }

    /**
     * An empty or null list is ignored, so the previous skus stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SaveOnlineStandardDetail) {
        val skusBeans = message.detail
        if (!skusBeans.isNullOrEmpty()) {
            mSkus = skusBeans
        }
    }

    /**
     * Sent as JSON on publish. While it is null, Gson writes the text null.
     */
    private var mImageDescList:ArrayList<String>? = null

    /**
     * The latest gallery picks, which uploadImg walks through by uploadIndex.
     */
    private var mImagePaths: List<LocalMedia>? = null
    /**
     * Clears the visible fields and most ids when the type switches to or from "5". mSkus,
     * mLocalStandards, mStandards, mGoodsId and mCouponTotalStock keep their values. initImgList
     * also re-attaches the adapters and resets both media lists to their placeholders.
     */
    private fun resetFormData() {
        tv_bar_code_goods.text = ""
        tv_bar_code_coupon.setText("")
        tv_name_goods.setText("")
        tv_goods_category.text = ""
        initImgList()
        tv_group.text = "未分组"
        ck_type_multi_standard.isChecked = false
        ll_standard.visibility = View.GONE
        tv_standard.text = ""
        tv_coupon_value.text=""
        tv_price.setText("")
        tv_stock.setText("")
        tv_set_weight.setText("")
        tv_goods_ship_way.text = ""
        tv_goods_ship_fee.text = ""
        ck_type.isChecked = false
        tv_time.text = "立即"
        tv_goods_detail.text = ""
        mCategoryId = 0
        mShowCategoryIds=""
        mShowCategoryNames = ""
        mShipMethodsId = ""
        mFreightId = ""
        mFreightPrice =""
        mCouponDesc = ""
        mCouponId = ""
        mStart_sell_time = "0"
        mGoodsName = ""
        mImageDescList=ArrayList()
        mContentDesc=""
        mContent = ""
        mGroupId = ""
        mVideoDesc=""

    }

    /**
     * Code 1019 carries the chosen groups. Ids and names are both joined with ",", for example ids
     * 3 and 7 give "3,7", and an empty list sets mGroupId to "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<ArrayList<SelectGroupBean>>) {
        when (event.code) {
            1019 -> {   //编辑网店商品分组
                event.data?.run {
                    if (size > 0) {
                        val sBuilder = StringBuilder()
                        val chName=StringBuilder()
                        forEachIndexed { index, bean ->
                            if (index == size - 1) {
                                sBuilder.append(bean.id)
                                chName.append(bean.name)
                            } else {
                                sBuilder.append("${bean.id},")
                                chName.append("${bean.name},")
                            }

                        }
                        mGroupId = sBuilder.toString()

                        tv_group.text = chName.toString()

                    } else {
                        mGroupId = "0"
                        tv_group.text = "未分组"
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds a new picker on each tap. It shows year through minute without seconds and allows
     * dates from now up to startDate. A confirmed date is stored as a seconds string and shown as
     * yyyy-MM-dd HH:mm.
     */
    private fun initTimePicker() {//时间选择器
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        startDate.set(2120, 0, 1)
        //时间选择器
        val timeListener =
                OnTimeSelectListener { date, v ->
                    if (date != null) {
                        mStart_sell_time = TimeUtils.getTimesData(date)
                        tv_time.text =  TimeUtils.getStrTime(date, "yyyy-MM-dd HH:mm")
                    }

                }
        pvTime = TimePickerBuilder(
                this,
                timeListener
        )
                .setTimeSelectChangeListener(
                        OnTimeSelectChangeListener { }
                ) //设置选择回调
                .addOnCancelClickListener(
                        View.OnClickListener { }
                ) //设置取消回调
                .isDialog(false) //是否显示为对话框样式
                .setType(
                        booleanArrayOf(
                                true,
                                true,
                                true,
                                true,
                                true,
                                false
                        )
                ) // 显示类型，默认全部显示
                .setCancelText("取消") //取消按钮文字
                .setSubmitText("确定") //确认按钮文字
                .setContentTextSize(17) //滚轮文字大小
                .setSubCalSize(15) //确定和取消文字大小
                .setTitleSize(15) //标题文字大小
                .setLineSpacingMultiplier(3f)
                .setTitleText("开始销售时间") //标题文字
                .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false) //是否循环滚动
                .setBgColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDate(selectedDate)
                .setRangDate(
                        selectedDate,
                        startDate
                ) //起始终止年月日设定
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside))
                .setItemVisibleCount(5)
                .build()
        // The bottom gravity, full-width container, animation and dim amount are applied only when
        // the picker exposes a dialog and window.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(-1,
                    -1, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.setBackgroundColor(Color.WHITE)
            pvTime!!.dialogContainerLayout.layoutParams = params
            val window = mDialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim)
                window.setGravity(Gravity.BOTTOM)
                window.setDimAmount(0.10f)
            }
        }

        // Sets the picker's first child to 60% of the screen height, for example 1200 px on a 2000
        // px screen. The cast assumes that child is a LinearLayout with FrameLayout params.
        val tempView =
                (pvTime!!.dialogContainerLayout).getChildAt(0) as LinearLayout
        val layoutParams: FrameLayout.LayoutParams =
                tempView.getLayoutParams() as FrameLayout.LayoutParams
        layoutParams.height =
                (ScreenUtils.getScreenHeight() * 0.60).toInt()
        tempView.setLayoutParams(layoutParams)
        pvTime?.show()
    }

    /**
     * With a token in hand, the video chosen under request 189 is uploaded. A null bean starts
     * nothing.
     */
    override fun onGetUploadToken(uploadTokenBean: UploadTokenBean?) {
        super.onGetUploadToken(uploadTokenBean)
        uploadTokenBean?.let {
            upload(videolist[0].imgUrl, uploadTokenBean.token)
         }
    }

    /**
     * Uploads the file under a key made from the lowercase MD5 of the current millis plus ".mp4".
     * On a response it stores the key in mVideoDesc and refreshes the list; otherwise it puts the
     * placeholder back. Both paths call showLoading(false), which enables submit again.
     */
    private fun upload(uploadFilePath:String,uploadToken:String){
        // The system property beanlife.uploadHost points runs and tests at another upload host.
        val uploadManager = System.getProperty("beanlife.uploadHost")?.let {
            UploadManager(Configuration.Builder().zone(FixedZone(arrayOf(it))).useHttps(false).build())
        } ?: UploadManager()
        val file = File(uploadFilePath)
        showLoading(true )
        showLoadingDialog("上传中...")
        uploadManager.put(file, EncryptUtils.encryptMD5ToString(System.currentTimeMillis().toString()).toLowerCase()
                + ".mp4"
                , uploadToken, object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                Log.i("qiniutest", ConfigUtil.imgUrl+key)
                if(response!=null) {
                    if (key != null) {
                        mVideoDesc=key
                    }
                    videoListAdapter.setNewData(videolist)
                    showSuccessDialog("上传成功")

                }else{
                    videolist.clear()
                    videolist.add(VideoBean("","",addImgStr))
                    videoListAdapter.setNewData(videolist)
                    showSuccessDialog("上传失败")
                }
                showLoading(false)
            }
        }, null)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Only the hide case is handled, and it enables submit again after publishGoods disabled it.
     */
    override fun showLoading(isShow: Boolean) {
        if (!isShow){
           tv_submit.isEnabled=true
        }
    }

    override fun setPresenter(presenter: PublishGoodsOnlineContract.Presenter?) {
        mPresenter = presenter
    }
    /**
     * Attaches both grids and their click, delete and drag handlers, and resets both lists to a
     * single placeholder. It runs from initView and again from resetFormData.
     */
    private fun initImgList(){
        // 点击添加图片项时打开相册
        imgsListAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    if (imgsListAdapter.data[position].logo_name == addImgStr) {
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(mSelectMaxNum)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
        // After a delete, a remaining placeholder is counted in the size, so the room is 10 minus
        // the size: 4 images plus the placeholder give 5. With no placeholder left, for example 8
        // images after deleting from 9, the room is 9 - 8 = 1 and the placeholder is added back.
        imgsListAdapter.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    imgsListAdapter.remove(position)
                    var isMax = imgsListAdapter.data.any {
                        it.logo_name== addImgStr
                    }
                    mSelectMaxNum = if (isMax) (10 - dragImages.size) else (9 - dragImages.size)
                    if (!isMax){
                        dragImages.add(ImageBean("","",addImgStr))
                        imgsListAdapter.notifyDataSetChanged()
                    }
                }
        // 点击添加视频项时打开视频选择
        videoListAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    if (videoListAdapter.data[position].logo_name == addImgStr) {
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofVideo())
                                .maxSelectNum(1)
                                .forResult(189)
                    }
                }
        // Removing the video always puts the placeholder back and clears the uploaded key, so no
        // video is sent.
        videoListAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            videoListAdapter.remove(position)
            videolist.add(VideoBean("", "", addImgStr))
            mVideoDesc=""
            videoListAdapter.notifyDataSetChanged()
        }
        recyclerView!!.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter=imgsListAdapter

        //视频
        recyclerView_video!!.layoutManager = GridLayoutManager(this, 3)
        recyclerView_video.adapter=videoListAdapter

        //图片
        dragImages.clear()
        dragImages.add(ImageBean("","",addImgStr))
        //视频
        videolist.clear()
        videolist.add(VideoBean("","",addImgStr))
        videoListAdapter.setNewData(videolist)
        imgsListAdapter.setNewData(dragImages)

        // Lets images be reordered by dragging. The order of dragImages is the order publishGoods
        // sends them in.
        val callback = ItemDragAndSwipeCallback(imgsListAdapter)//回调帮助类
        val itemTouchHelper = ItemTouchHelper(callback)     //辅助类创建
        imgsListAdapter.enableDragItem(itemTouchHelper)
        itemTouchHelper.attachToRecyclerView(recyclerView)  //绑定
        imgsListAdapter.setOnItemDragListener(object : OnItemDragListener {   //拖动监听
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {

            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

            }

            // Redraws the whole grid once a drag ends, so every item shows its new position.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                imgsListAdapter.notifyDataSetChanged()
            }

        })


    }
}
