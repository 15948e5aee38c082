/*
 * Shows one goods item in one of three forms, chosen by the "type" extra: "1" for the platform
 * library, "2" for the storefront and "3" for the online shop. The activity asks its presenter for
 * the detail, and the presenter answers through onGetGoodsInfo, onGetFrontGoodsInfo or
 * onGetGoodsOnlineInfo. Each of these stores its bean in its own field and fills the same shared
 * views. Which of those fields is non-null then decides what the edit, shelf, publish and delete
 * buttons do. Every action first asks for confirmation through the shared TipsDialogUtil instance
 * and then calls the presenter. Results trigger a reload and post RefreshGoodsList over EventBus,
 * and the detail is also reloaded on resume and on RefreshGoodsDetail.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsDetail
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsList
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.ShelfStatusBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.FrontGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsDetailContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.GoodsDetailPresenter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View half of GoodsDetailContract, so GoodsDetailPresenter drives its data loading
 * and its shelf and delete requests.
 */
class GoodsDetailActivity : BaseActivity(), GoodsDetailContract.View {
    companion object {
        const val TYPE = "type"
        const val GOODSID = "goodsId"
        /**
         * Puts the source type ("1", "2" or "3" as a string) and the goods id into the intent, and
         * initView reads them back under the same keys.
         */
        fun startGoodsDetailActivity(
            context: Context, type: String,
            goodsId: String
        ) {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra(TYPE, type)
            intent.putExtra(GOODSID, goodsId)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until GoodsDetailPresenter is built in onCreate, and every use goes through ?. so
     * calls made before that are skipped silently.
     */
    private var mPresenter: GoodsDetailContract.Presenter? = null
    /**
     * The three bean fields are filled only by their own presenter callback, and the click
     * handlers branch on whichever of them is non-null.
     */
    private var mGoodsDetailBean: EditLibraryDetailBean? = null //商品详情
    private var mFrontGoodsDetailBean: FrontGoodsDetailBean? = null //商品详情
    private var mOnlineGoodsDetailBean: OnlineGoodsDetailBean? = null //查询上下架商品的详情
    /**
     * Held as a string and compared against "1", "2" and "3", so an integer type has to be turned
     * into a string before it is matched.
     */
    private var mType = ""
    private var mGoodsId = ""

    override fun setPresenter(presenter: GoodsDetailContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        // the presenter registers itself through setPresenter
        GoodsDetailPresenter(DataSourceImp.getInstance(), this)
        // initView must run after setContentView and after the presenter exists, because it looks
        // up views and sends the first goodsInfo request.
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "商品详情"
        findViewById<TextView>(R.id.bt_right).text = "编辑"
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
        // The three bean checks are independent lets, not an if/else chain, so each non-null bean
        // runs its own branch on the same click.
        findViewById<TextView>(R.id.bt_right).clickListener {
            //编辑
            mGoodsDetailBean?.let {
                when (mType) {
                    "1" -> {
                        //平台库
                        EditGoodsInfoActivity.startEditGoodsInfoActivity(this, mGoodsId, 1)
                    }
                }
            }
            mFrontGoodsDetailBean?.let {
                //前台
                PublishStoreFrontActivity.startPublishStoreFrontActivity(this,mGoodsId,"2",2,isCopy = false)
            }

            mOnlineGoodsDetailBean?.let {
                // Distributed goods (both values above zero) cannot be edited here: status 1 or 2
                // shows a toast, and any other positive status does nothing. Goods with either
                // value at zero open the online editor with mode 3.
                if (it.distribute_status > 0 && it.distribute_goods_id > 0) {
                    when (it.distribute_status) {
                        1 -> {//供应商已修改商品信息，请至PC端重新上架
                            ToastUtils.showShort("供应商已修改商品信息，请至PC端重新上架")
                        }
                        2 -> {//供应商已删除该商品
                            ToastUtils.showShort("供应商已删除该商品")
                        }
                    }
                } else {
                    //非分销商品可编辑
                    PublishNewOnlineActivity.startPublishOnlineActivity(this, mGoodsId,  "2",  3, isCopy = false, mGoodsDetailBean = null)
                }

            }

        }
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        mType = intent.getStringExtra(TYPE)
        // The literal "goodsId" is the same key as the GOODSID constant used in
        // startGoodsDetailActivity.
        mGoodsId = intent.getStringExtra("goodsId")
        when (mType) {
            "1" -> {
                //商品分类
                findViewById<TextView>(R.id.tv_group).text = "商品分类"
            }
        }
        // The same button has two jobs: for types "2" and "3" it toggles the shelf status, and for
        // type "1" it publishes the library item to the store.
        findViewById<TextView>(R.id.tv_put_on_shelves).clickListener {
            //上下架

            if (mType == 2.toString() || mType == 3.toString()) {
                shelfGoods()
            } else {
                if (mType == 1.toString()) {
                    mGoodsDetailBean?.let {
                        publishGoods(it)
                    }
                }

            }
        }
        findViewById<TextView>(R.id.tv_put_on_online_shelves).clickListener {
            //上架网店
            publishOnlineGoods(mGoodsDetailBean)
        }
        findViewById<TextView>(R.id.tv_delete).clickListener {
            //删除
            deleteGoods()
        }

        // This first load is followed right away by the one in onResume, so opening the screen
        // requests the detail twice.
        mPresenter?.goodsInfo(mType, mGoodsId)
    }

    //删除商品
    private fun deleteGoods() {
        // The dialog is created and its listener attached on the same shared instance, and confirm
        // and cancel both dismiss it through that instance.
        TipsDialogUtil.getInstance()!!
            .onCreateDialog(this, "", "确定要删除商品？", "确 定", "取 消")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                // The presenter reports success through onGetDeleteGoods, which refreshes the list
                // and closes this screen.
                mPresenter?.deleteGoods(mType, mGoodsId)
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so changes made in the editor screens started
        // from here show up without extra signalling.
        mPresenter?.goodsInfo(mType, mGoodsId)
    }

    // 上架门店商品
    private fun publishGoods(bean: EditLibraryDetailBean?) {
        //本地商品可以点击，自定义上架到后台
        bean ?: return
        // Items already in the store are ignored; onGetGoodsInfo also hides this button for them.
        if (bean.published_offline == 1) {//已上架门店
            return
        } else {
            TipsDialogUtil.getInstance()!!
                .onCreateDialog(this, "", "确定要上架到门店？", "确 定", "取 消")
            TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onConfirm() {
                    // Uses the field's id rather than the bean parameter; the two are the same
                    // object, since the only caller passes the field.
                    PublishStoreFrontActivity.startPublishStoreFrontActivity(this@GoodsDetailActivity,mGoodsDetailBean!!.id,"1",1,false)
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }
            })
        }
    }

    // 上架网店商品
    private fun publishOnlineGoods(mGoodsDetailBean: EditLibraryDetailBean?) {
        //本地商品可以点击，自定义上架到后台
        mGoodsDetailBean ?: return
        // Items already online are ignored; onGetGoodsInfo also hides this button for them.
        if (mGoodsDetailBean.published_online == 1) {//已上架网店
            return
        } else {
            TipsDialogUtil.getInstance()!!
                .onCreateDialog(this, "", "确定要上架到网店？", "确 定", "取 消")
            TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onConfirm() {
                    // The bean itself is passed on as well, unlike the edit path, which passes
                    // null for it.
                    PublishNewOnlineActivity.startPublishOnlineActivity(this@GoodsDetailActivity,mGoodsDetailBean!!.id,
                        "1",3,false,mGoodsDetailBean)
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }
            })
        }
    }

    //商品上下架
    private fun shelfGoods() {
        //1表示是上架的商品，显示下架，2表示是下架的商品，显示上架
        when (mType) {
            "2" -> {
                // Type "2" works on the storefront bean; if it has not loaded yet, the click does
                // nothing.
                mFrontGoodsDetailBean?.let {
                    TipsDialogUtil.getInstance()!!.onCreateDialog(
                        this,
                        "",
                        "确定要${if (it.shelf_status == 1) "下架" else "上架"}商品？",
                        "确 定",
                        "取 消"
                    )
                    TipsDialogUtil.getInstance()!!
                        .setMTipsListener(object : TipsDialogUtil.TipsListener {
                            override fun onConfirm() {
                                // The target status is the opposite of the current one:
                                // shelf_status 1 sends "2", and any other value sends "1". The
                                // storefront type "2" goes with the request.
                                mPresenter?.reqChangeGoodsShelfStatus(
                                    DataHelpUtil.getInstance().getStoreId(),
                                    2.toString(),
                                    it.id,
                                    if (it.shelf_status == 1) 2.toString() else 1.toString()
                                )
                                TipsDialogUtil.getInstance()!!.dismissDialog()
                            }

                            override fun onCancel() {
                                TipsDialogUtil.getInstance()!!.dismissDialog()
                            }
                        })
                }

            }
            "3" -> {
                // Type "3" follows the same toggle as "2", but uses the online bean and sends type
                // "3".
                mOnlineGoodsDetailBean?.let {
                    TipsDialogUtil.getInstance()!!.onCreateDialog(
                        this,
                        "",
                        "确定要${if (it.shelf_status == 1) "下架" else "上架"}商品？",
                        "确 定",
                        "取 消"
                    )
                    TipsDialogUtil.getInstance()!!
                        .setMTipsListener(object : TipsDialogUtil.TipsListener {
                            override fun onConfirm() {
                                mPresenter?.reqChangeGoodsShelfStatus(
                                    DataHelpUtil.getInstance().getStoreId(),
                                    type = 3.toString(),
                                    it.id,
                                    if (it.shelf_status == 1) 2.toString() else 1.toString()
                                )
                                TipsDialogUtil.getInstance()!!.dismissDialog()
                            }

                            override fun onCancel() {
                                TipsDialogUtil.getInstance()!!.dismissDialog()
                            }
                        })
                }

            }
        }

    }

    /**
     * Reloads the detail so the button label matches the new status. The toast wording comes from
     * the returned bean: shelf_status 1 gives the success text for listing, and anything else the
     * text for delisting.
     */
    override fun onGetChangeGoodsShelfStatus(it: ShelfStatusBean) {
        //上下架后，刷新商品详情
        mPresenter?.goodsInfo(mType, mGoodsId)
        if (mGoodsDetailBean != null || mFrontGoodsDetailBean != null) {
            ToastUtils.showShort("商品${if (it.shelf_status == 1) "上架成功" else "下架成功"}")
        }
        if (mOnlineGoodsDetailBean != null) {
            ToastUtils.showShort("商品${if (it.shelf_status == 1) "上架成功" else "下架成功"}")
        }

        // Tells list screens that subscribe to RefreshGoodsList to reload.
        EventBus.getDefault().post(RefreshGoodsList())
    }

    override fun onGetDeleteGoods() {
        ToastUtils.showShort("商品删除成功")
        EventBus.getDefault().post(RefreshGoodsList())
        finish()
    }

    /**
     * Handles the platform library ("1") detail: the store and online publish buttons each show
     * only while the item is not yet published there.
     */
    override fun onGetGoodsInfo(it: EditLibraryDetailBean?) {
        //商品详情
        mGoodsDetailBean = it

        mGoodsDetailBean?.let {
            when (mType) {
                "1" -> {
                    //平台库
                    //上下架门店和网店
                    if (it.published_offline == 1) {
                        findViewById<TextView>(R.id.tv_put_on_shelves).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_put_on_shelves).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_put_on_shelves).text =
                            "上架门店"
                    }
                    if (it.published_online == 1) {
                        findViewById<TextView>(R.id.tv_put_on_online_shelves).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_put_on_online_shelves).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_put_on_online_shelves).text =
                            "上架网店"
                    }
                }
            }

            // Only the first image is shown, and the other images are not used on this screen.
            GlideLoadUtils.loadImg(this, findViewById<QMUIRadiusImageView>(R.id.img_goods), it.images[0])
            findViewById<TextView>(R.id.tv_goods_name).text = it.name
            // Uses the first group's name, or an empty string when the list is empty.
            findViewById<TextView>(R.id.tv_group_name).text =
                it.groups.takeIf { it.isNotEmpty() }?.get(0)?.name ?: ""

            findViewById<TextView>(R.id.tv_unit_name).text = it.unit_name
            findViewById<TextView>(R.id.tv_shop_spu).text =
                "商品条码：${it.shop_spu}"
            findViewById<TextView>(R.id.tv_supplier_name).text = it.supplier_name
            // is_format == 1 shows a single price; any other value hides the price and lists the
            // specifications through setStandards.
            if (it.is_format == 1) {
                findViewById<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_standards).visibility = View.GONE
                findViewById<TextView>(R.id.tv_price).text =
                    it.price
            } else {
                findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_standards).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_standards).text =
                    ""
                setStandards(it)
            }
        }

    }

    /**
     * Handles the storefront ("2") detail. The shelf button is always shown, and its label follows
     * shelf_status.
     */
    override fun onGetFrontGoodsInfo(it: FrontGoodsDetailBean?) {
        //商品详情
        mFrontGoodsDetailBean = it

        mFrontGoodsDetailBean?.let {
            findViewById<TextView>(R.id.tv_put_on_shelves).visibility = View.VISIBLE
            // shelf_status 1 means the item is listed, so the button offers to delist it.
            findViewById<TextView>(R.id.tv_put_on_shelves).text =
                if (it.shelf_status == 1) "下 架" else "上 架"

            GlideLoadUtils.loadImg(this, findViewById<QMUIRadiusImageView>(R.id.img_goods), it.images[0])
            findViewById<TextView>(R.id.tv_goods_name).text = it.name
            findViewById<TextView>(R.id.tv_group_name).text =
                it.groups.takeIf { it.isNotEmpty() }?.get(0)?.name ?: ""

            findViewById<TextView>(R.id.tv_unit_name).text = it.unit_name
            findViewById<TextView>(R.id.tv_shop_spu).text =
                "商品条码：${it.shop_spu}"
            findViewById<TextView>(R.id.tv_supplier_name).text = it.supplier_name
            if (it.is_format == 1) {
                findViewById<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_standards).visibility = View.GONE
                findViewById<TextView>(R.id.tv_price).text =
                    it.price
            } else {
                findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_standards).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_standards).text =
                    ""
                setStandards(it)
            }
        }
    }

    /**
     * Handles the online ("3") detail, laid out like the storefront one, except for how groups,
     * supplier and price are shown.
     */
    override fun onGetGoodsOnlineInfo(it: OnlineGoodsDetailBean?) {

        mOnlineGoodsDetailBean = it

        mOnlineGoodsDetailBean?.let {
            findViewById<TextView>(R.id.tv_put_on_shelves).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_put_on_shelves).text =
                if (it.shelf_status == 1) "下 架" else "上 架"

            GlideLoadUtils.loadImg(this, findViewById<QMUIRadiusImageView>(R.id.img_goods), it.images[0])
            findViewById<TextView>(R.id.tv_goods_name).text = it.name

            // Custom groups come first, then system groups, each followed by a comma. The last
            // comma is cut off, so A and B plus system C give "A,B,C", and no groups at all give
            // "--".
            val stringBuilder = StringBuilder()

            it.group_names?.takeIf { it.isNotEmpty() }?.forEach {
                stringBuilder.append(it.name + ",")
            }
            it.system_group_names?.takeIf { it.isNotEmpty() }?.forEach {
                stringBuilder.append(it.name + ",")
            }

            if (stringBuilder.isEmpty()) {
                findViewById<TextView>(R.id.tv_group_name).text = "--"
            } else {
                findViewById<TextView>(R.id.tv_group_name).text =
                    stringBuilder.substring(0, stringBuilder.length - 1)
            }
            findViewById<TextView>(R.id.tv_unit_name).text = it.unit_name
            findViewById<TextView>(R.id.tv_shop_spu).text =
                "商品条码：${it.shop_spu}"
            // The online bean is not read for a supplier, so this field always shows "--".
            findViewById<TextView>(R.id.tv_supplier_name).text = "--"
            if (it.is_format == 1) {
                findViewById<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_standards).visibility = View.GONE
                // The price comes from the first SKU. With no SKUs the price text is left as it
                // was.
                if (it.skus.size > 0){
                    findViewById<TextView>(R.id.tv_price).text =
                        it.skus[0].price
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_standards).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_standards).text =
                    ""
                setStandards(it)
            }
        }
    }

    /**
     * Builds text such as "Color（Red，Blue）； Size（L）" from the online bean. Options are joined by
     * full-width commas, and groups by "）； " except after the last one. A group with no options
     * gives "Color（）", and a null or empty list gives an empty string.
     */
    private fun setStandards(goodsDetailBean: OnlineGoodsDetailBean) {
        val stringBuilder = StringBuilder()
        goodsDetailBean.standards?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, it ->
            stringBuilder.append(it.name + "（")
            it.options?.takeIf { it.isNotEmpty() }?.forEachIndexed { index1, standards_attrs ->
                if (index1 == it.options!!.size - 1) {
                    stringBuilder.append(standards_attrs.name)
                } else {
                    stringBuilder.append("${standards_attrs.name}，")
                }
            }
            if (index == goodsDetailBean.standards!!.size - 1) {
                stringBuilder.append("）")
            } else {
                stringBuilder.append("）； ")
            }
        }
        findViewById<TextView>(R.id.tv_standards).text = stringBuilder.toString()
    }


    /**
     * Same format as the online overload, built from the library bean's standards.
     */
    private fun setStandards(goodsDetailBean: EditLibraryDetailBean) {
        val stringBuilder = StringBuilder()
        goodsDetailBean.standards?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, it ->
            stringBuilder.append(it.name + "（")
            it.options?.takeIf { it.isNotEmpty() }?.forEachIndexed { index1, standards_attrs ->
                if (index1 == it.options!!.size - 1) {
                    stringBuilder.append(standards_attrs.name)
                } else {
                    stringBuilder.append("${standards_attrs.name}，")
                }
            }
            if (index == goodsDetailBean.standards!!.size - 1) {
                stringBuilder.append("）")
            } else {
                stringBuilder.append("）； ")
            }
        }
        findViewById<TextView>(R.id.tv_standards).text = stringBuilder.toString()
    }

    /**
     * Same format again, built from the storefront bean's standards.
     */
    private fun setStandards(goodsDetailBean: FrontGoodsDetailBean) {
        val stringBuilder = StringBuilder()
        goodsDetailBean.standards?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, it ->
            stringBuilder.append(it.name + "（")
            it.options?.takeIf { it.isNotEmpty() }?.forEachIndexed { index1, standards_attrs ->
                if (index1 == it.options!!.size - 1) {
                    stringBuilder.append(standards_attrs.name)
                } else {
                    stringBuilder.append("${standards_attrs.name}，")
                }
            }
            if (index == goodsDetailBean.standards!!.size - 1) {
                stringBuilder.append("）")
            } else {
                stringBuilder.append("）； ")
            }
        }
        findViewById<TextView>(R.id.tv_standards).text = stringBuilder.toString()
    }

    /**
     * Left empty, so no loading indicator is shown while requests run.
     */
    override fun showLoading(isShow: Boolean) {
    }

    /**
     * Returns true to opt this activity in to EventBus, which onMessage needs in order to receive
     * RefreshGoodsDetail.
     */
    override fun isRegisterEventBus(): Boolean = true

    /**
     * Runs on the main thread and reloads with the stored type and id when another screen posts
     * RefreshGoodsDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshGoodsDetail) {
        //重新加载
        mPresenter?.goodsInfo(mType, mGoodsId)
    }
}
