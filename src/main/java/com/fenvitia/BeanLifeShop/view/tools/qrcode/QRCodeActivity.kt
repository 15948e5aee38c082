/*
 * Lets a store apply for a payment code: it shows the code's price and an HTML description from
 * the presenter, collects a recipient name, a phone number, a four-level area and a detailed
 * address, and submits the application before moving on to payment. The area is picked in a bottom
 * dialog whose four tabs each list one level. Each pick goes into the choose_* draft fields, and
 * only chooseArea copies them into the committed fields and allows submission. Presenter callbacks
 * drive the flow, and chooseType is the shared state that decides which parent id reqGetArea sends
 * and how results and item clicks are read.
 */
package com.fenvitia.BeanLifeShop.view.tools.qrcode

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.AreaBean
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.bean.ReceiveCodeInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.pay.PayCenterActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_qrcode.*

class QRCodeActivity : BaseActivity(), QRCodeContract.View {

    // Assigned only through setPresenter, and every use dereferences it with !!, so any request
    // made before that assignment throws.
    private var mPresenter: QRCodeContract.Presenter? = null
    // Rebuilt by initAddressDialog on each tap of the area field; item clicks and onGetArea
    // dismiss whichever instance is current.
    private var dialog: Dialog? = null

    // Holds the first non-empty top-level response and is reused when the user returns to the
    // first tab, instead of requesting that level again.
    private var provinceList: ArrayList<AreaBean>? = null
    private var mAdapter: QRCodeAdapter? = null

    private var tabSegment: TabSegment? = null
    private var recyclerView: RefreshRecyclerView? = null

    // Current picker level: 0 province, 1 city, 2 region, 3 area. It also selects the parent id
    // reqGetArea sends and how onGetArea treats a returned list.
    private var chooseType = 0
    // Becomes true only when chooseArea commits a selection; apply refuses to submit while it is
    // false.
    private var canNext = false

    // Committed selection that apply submits; only chooseArea writes it, copying from the matching
    // choose_* field.
    private var province_id = ""
    private var province_name = ""

    private var city_id = ""
    private var city_name = ""

    private var region_id = ""
    private var region_name = ""

    private var area_id = ""
    private var area_name = ""

    // Draft selection built while the dialog is open. Closing through tv_choose clears it, and a
    // pick at one level clears every level below.
    private var choose_province_id = ""
    private var choose_province_name = ""

    private var choose_city_id = ""
    private var choose_city_name = ""

    private var choose_region_id = ""
    private var choose_region_name = ""

    private var choose_area_id = ""
    private var choose_area_name = ""

    // Set from the receive code info response and passed both with the application and to the
    // payment screen.
    private var price = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(true)
        ImmersionBar.with(this).statusBarColor(R.color.colorMainButton).init()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        // initView runs next and dereferences mPresenter with !!, so the presenter must already be
        // assigned through setPresenter at this point.
        QRCodePresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "申请收钱码"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // Sends two requests together: the price and description info, and the top-level area
        // list. chooseType is still 0 here, so reqGetArea sends an empty parent id.
        mPresenter!!.reqReceiveCodeInfo(DataHelpUtil.getInstance().storeId)
        reqGetArea()

        //支持javascript
        wv_content.settings.javaScriptEnabled = true

        // 不使用缓存
        wv_content.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 设置可以支持缩放
        wv_content.settings.setSupportZoom(true)
        // 设置出现缩放工具
        wv_content.settings.builtInZoomControls = true
        //不显示webview缩放按钮
        wv_content.settings.displayZoomControls = false

        // 自适应
        wv_content.settings.useWideViewPort = true
        wv_content.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wv_content.settings.loadWithOverviewMode = true

        // textZoom is a percentage, so 250 draws text at two and a half times the default size.
        wv_content.settings.textZoom = 250

        /*允许加载混合内容*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http subresources such as images.
            wv_content.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        wv_content.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // On a main page load error the whole content area is hidden instead of showing
                // the WebView's error page.
                if (request?.isForMainFrame == true) {
                    wv_content.visibility = View.GONE
                }
            }
        }


    }

    // Checks run in a fixed order and stop at the first failure with a toast: name, phone present,
    // phone length, address, then area. The location sent is the committed set, not any draft
    // still open in the dialog.
    private fun apply() {
        if (DoubleUtils.isFastDoubleClick())
            return
        val name = et_name.text.toString()
        if (name.isEmpty()) {
            ToastUtils.showShort("请输入收件人姓名")
            return
        }

        val phone = et_account.text.toString()
        if (phone.isEmpty()) {
            ToastUtils.showShort("请输入手机号码")
            return
        }
        // Only the length is checked. For example, "12345" is rejected, but any 11 characters
        // pass.
        if (phone.length != 11) {
            ToastUtils.showShort("请输入完整手机号码")
            return
        }

        val address = et_address.text.toString()
        if (address.isEmpty()) {
            ToastUtils.showShort("请输入详细地址")
            return
        }

        if (!canNext) {
            ToastUtils.showShort("请选择所在地区")
            return
        }

        mPresenter!!.reqApplyReceiveCode(DataHelpUtil.getInstance().storeId, name, phone, province_id, province_name,
                city_id, city_name, region_id, region_name, area_id, area_name, address, price)
    }

    // Called when the last level is picked, or when a deeper level returns no entries, so lower
    // levels may stay blank. For example, a city with no regions commits province and city with
    // empty region and area, and tv_area shows the two names followed by blanks.
    private fun chooseArea() {
        canNext = true
        province_id = choose_province_id
        province_name = choose_province_name

        city_id = choose_city_id
        city_name = choose_city_name

        region_id = choose_region_id
        region_name = choose_region_name

        area_id = choose_area_id
        area_name = choose_area_name


        tv_area.text = "$province_name $city_name $region_name $area_name"
    }

    // Each call builds a new bottom dialog that is the full screen width and 60% of its height; on
    // a 2000-pixel-tall screen that is 1200 pixels.
    private fun initAddressDialog() {
        dialog = Dialog(this, R.style.BottomDialog2)
        val contentView = LinearLayout.inflate(this, R.layout.item_choose_area, null)
        dialog!!.setContentView(contentView)
        dialog!!.window!!.run {
            attributes = attributes.also {
                it.width = ScreenUtils.getScreenWidth()
                it.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
            }
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomDialog_Animation)
        }

        // Because the dialog is not cancelable, this is the only way to close it without finishing
        // a pick. It discards the draft but leaves the committed selection and canNext unchanged.
        contentView.findViewById<TextView>(R.id.tv_choose).clickListener {
            dialog!!.dismiss()
            chooseType = 0
            choose_province_id = ""
            choose_province_name = ""
            choose_city_id = ""
            choose_city_name = ""
            choose_region_id = ""
            choose_region_name = ""
            choose_area_id = ""
            choose_area_name = ""
        }

        tabSegment = contentView.findViewById(R.id.tab_segment)

        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        mAdapter = QRCodeAdapter(this)
        recyclerView!!.setAdapter(mAdapter)

        tabSegment!!.setIndicatorWidthAdjustContent(false)
        tabSegment!!.setHasIndicator(true)
        tabSegment!!.setIsScale(false)
        tabSegment!!.setIndicatorColor(resources.getColor(R.color.colorMain))
        tabSegment!!.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 2))
        tabSegment!!.setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        tabSegment!!.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment!!.setMode(0)
        // Adds four tabs, one per level. Only the first is labeled at the start; the others get
        // text as the user goes deeper.
        for (i in 0 until 4) {
            var tab = TabSegment.Tab("")
            if (i == 0) {
                tab = TabSegment.Tab("请选择")
            }
            tab.textSize = QMUIDisplayHelper.sp2px(this, 13)
            tabSegment!!.addTab(tab)
        }
        tabSegment!!.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabUnselected(index: Int) {

            }

            // Tab 0 redraws the cached province list. Any other tab asks for the children of the
            // draft id one level up; for example, tab 2 requests the children of choose_city_id.
            override fun onTabSelected(index: Int) {
                chooseType = index
                when (chooseType) {
                    0 -> {
                        initWheelView(provinceList!!)
                    }
                    else -> {
                        reqGetArea()
                    }
                }
            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }
        })
        // onTabSelected(0) reads provinceList with !!. This is safe here because tv_area only
        // opens this dialog after onGetArea has stored a non-empty province list.
        tabSegment!!.selectTab(0, true)
        dialog!!.setCancelable(false)
        dialog?.show()
    }

    // Replaces the list contents and registers a fresh click listener each time. The listener
    // reads chooseType at click time, so a pick is recorded at the level whose tab is current.
    private fun initWheelView(arealist: ArrayList<AreaBean>) {
        mAdapter!!.setDatas(arealist)
        recyclerView!!.notifyDataSetChanged()
        mAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<AreaBean> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, v: View?, entity: AreaBean?) {
                if (entity == null)
                    return
                when (chooseType) {
                    // Picking a province clears every deeper choice, so a city, region or area
                    // from an earlier pass cannot be submitted under the new province. Levels 1
                    // and 2 likewise clear the levels below them.
                    0 -> {
                        chooseType = 0
                        choose_province_id = ""
                        choose_province_name = ""
                        choose_city_id = ""
                        choose_city_name = ""
                        choose_region_id = ""
                        choose_region_name = ""
                        choose_area_id = ""
                        choose_area_name = ""
                        choose_province_id = entity.area_id
                        choose_province_name = entity.area_name
                        // The chosen name replaces the tab label, and the next tab is labeled and
                        // selected so the user continues one level deeper.
                        tabSegment!!.getTab(0).text = choose_province_name
                        tabSegment!!.getTab(1).text = "请选择"
                        tabSegment!!.selectTab(1)
                        tabSegment!!.notifyDataChanged()
                    }
                    1 -> {
                        choose_region_id = ""
                        choose_region_name = ""
                        choose_area_id = ""
                        choose_area_name = ""
                        choose_city_id = entity.area_id
                        choose_city_name = entity.area_name
                        tabSegment!!.getTab(1).text = choose_city_name
                        tabSegment!!.getTab(2).text = "请选择"
                        tabSegment!!.selectTab(2)
                        tabSegment!!.notifyDataChanged()
                    }
                    2 -> {
                        choose_area_id = ""
                        choose_area_name = ""
                        choose_region_id = entity.area_id
                        choose_region_name = entity.area_name
                        tabSegment!!.getTab(2).text = choose_region_name
                        tabSegment!!.getTab(3).text = "请选择"
                        tabSegment!!.selectTab(3)
                        tabSegment!!.notifyDataChanged()
                    }
                    3 -> {
                        // At the last level the dialog closes and the full four-level draft is
                        // committed.
                        dialog!!.dismiss()
                        choose_area_id = entity.area_id
                        choose_area_name = entity.area_name
                        tabSegment!!.getTab(3).text = choose_area_name
                        tabSegment!!.notifyDataChanged()
                        chooseArea()
                    }
                }
            }
        })
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }

    // The response is read according to chooseType at the moment it arrives, not when it was
    // requested.
    override fun onGetArea(list: ArrayList<AreaBean>) {
        if (chooseType == 0) {
            if (list.isEmpty()) {
                // An empty top-level list is not shown; the same request is sent again.
                reqGetArea()
            } else {
                provinceList = list
                // The area field gets its click handler only once a province list exists, which is
                // what the dialog's first tab depends on.
                tv_area.clickListener {
                    chooseType = 0
                    initAddressDialog()
                }
            }
        } else {
            if (list.isEmpty()) {
                // No children means the previous pick was the deepest level, so the draft is
                // committed as it stands and the dialog is closed.
                chooseArea()
                dialog?.dismiss()
            } else {
                initWheelView(list)
            }
        }
    }

    // Maps the current level to the parent id whose children are fetched. Level 0 sends an empty
    // id for the top level, and level 3 sends choose_region_id. Any value outside 0 to 3 sends no
    // request.
    fun reqGetArea() {
        LogUtils.d(chooseType)
        when (chooseType) {
            0 -> mPresenter!!.reqGetArea("")
            1 -> mPresenter!!.reqGetArea(choose_province_id)
            2 -> mPresenter!!.reqGetArea(choose_city_id)
            3 -> mPresenter!!.reqGetArea(choose_region_id)
        }
    }

    // Passes the created order to payment with type "1", the returned order number and the stored
    // price. The screen then finishes, so Back does not return to the form.
    override fun onApplyReceiveCode(bean: DataBean) {
        val bundle = Bundle()
        bundle.putString("type", "1")
        bundle.putString("order_sn", bean.order_sn)
        bundle.putString("price", price)
        startActivity(PayCenterActivity::class.java, bundle)
        finish()
    }

    override fun onReceiveCodeInfo(bean: ReceiveCodeInfoBean) {
        price = bean.money
        tv_price.text = bean.money
        // Submit is wired only here, so apply cannot run before the price is known.
        tv_submit.clickListener {
            apply()
        }
        // Without content the WebView is left as it is. Otherwise the content is wrapped in a
        // minimal page whose style removes paragraph margins and stretches images to full width.
        // It is loaded with a null base URL, so relative links are not resolved against any
        // server.
        if (!bean.content.isNullOrEmpty()) {
            wv_content.visibility = View.VISIBLE
            val htmlStr = "<!DOCTYPE HTML>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<style>\n" +
                    "p{margin: 0 0; padding: 0 0; text-align: justify;}" +
                    "img{\n" +
                    "\twidth:100%; display: block\n" +
                    "}\n" +
                    "</style>\n" +
                    "<body >\n" +
                    bean.content +
                    "</body>\n" +
                    "</html>\n"
            wv_content.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null)
        }
    }

    override fun setPresenter(presenter: QRCodeContract.Presenter?) {
        mPresenter = presenter
    }
}
