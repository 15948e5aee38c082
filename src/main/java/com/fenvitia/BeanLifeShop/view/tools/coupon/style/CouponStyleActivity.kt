/*
 * Shows coupon share styles in a horizontal list that snaps one page at a time, and saves the page
 * on screen as an image. onCreate builds the presenter, which registers itself through
 * setPresenter, then sets up the top bar and the views, and only then calls initData; initData
 * must follow initView because mAdapter is null until initView creates it. A scroll listener
 * stores the snapped index in positionIdle, and the save button uses it once storage permission is
 * granted. If permission is refused, a dialog offers to open the app's settings page.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.style

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.CouponStyleBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.tbruyelle.rxpermissions2.RxPermissions

class CouponStyleActivity : BaseActivity(), CouponStyleContract.View {

    private var mId = ""
    private var store_name = ""
    private var original_qrcode_url = ""

    private var mPresenter: CouponStyleContract.Presenter? = null
    var mAdapter: CouponStyleAdapter? = null
    /**
     * Index of the page the list settled on when scrolling last stopped; it starts at 0, the first
     * page.
     */
    var positionIdle = 0
    override fun onCreate(savedInstanceState: Bundle?) {

        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_coupon_style)

        // The instance is not kept here; its constructor calls setPresenter, which stores it in
        // mPresenter.
        CouponStylePresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()

        initData()

    }

    private fun initData() {

        // With an empty list the save button's guard fails, so tapping save does nothing until
        // data is set.
        mAdapter?.setNewData(ArrayList<CouponStyleBean>())
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).apply { text = "分享样式" }
        findViewById<ImageView>(R.id.iv_back).apply {
            setOnClickListener(clickListener(this, {
                onBackPressed()
            }))
        }
    }

    private fun initView() {

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // Missing keys fall back to empty strings, and without extras at all the three fields
            // keep their initial empty values.
            mId = extras.getString("id", "")
            store_name = extras.getString("store_name", "")
            original_qrcode_url = extras.getString("original_qrcode_url", "")
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@CouponStyleActivity, LinearLayoutManager.HORIZONTAL, false)
            mAdapter = CouponStyleAdapter(R.layout.layout_item_coupon_style)
            adapter = mAdapter

        }
        val pagerSnapHelper = PagerSnapHelper()
        // Snapping makes every fling settle on one whole item, which findSnapView below depends on
        // to name the current page.
        pagerSnapHelper.attachToRecyclerView(findViewById(R.id.recyclerView))


        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a settled list updates the index; swiping from page 0 to page 2 sets
                // positionIdle to 2 once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val linearLayoutManager = recyclerView.getLayoutManager()
                    val view = pagerSnapHelper.findSnapView(linearLayoutManager)
                    positionIdle = linearLayoutManager!!.getPosition(view!!)
                }
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })

        // Created during setup, while the permission request itself runs only when save is tapped.
        val permissions = RxPermissions(this)
        findViewById<MainButton>(R.id.tv_save).apply {

            setOnClickListener(clickListener(this, {

                // Saving needs at least one item, because positionIdle must index an existing
                // entry.
                if (mAdapter?.data != null && !mAdapter!!.data.isEmpty()) {

                    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                        if (it) {
                            // The snapped page is on screen, so its bound item_layout view can be
                            // fetched and drawn into a bitmap.
                            val itemView = mAdapter!!.getViewByPosition(this@CouponStyleActivity.findViewById<RecyclerView>(R.id.recyclerView), positionIdle, R.id.item_layout)
                            val bitmap = GlideLoadUtils.convertViewToBitmap(itemView)
                            val data = mAdapter!!.getItem(positionIdle) as CouponStyleBean
                            // The third argument joins the page index and the item's
                            // original_qrcode_url, so page 1 gives "1" followed by the URL.
                            GlideLoadUtils.saveBitmap(this@CouponStyleActivity, bitmap, "$positionIdle${data.original_qrcode_url}")
                        } else {
                            onPermissionsBanHint()
                        }
                    }
                }

            }))

        }
    }

    /**
     * Shown after storage permission is refused; the dialog's confirm button leads to the system
     * settings for this app.
     */
    fun onPermissionsBanHint() {

        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "权限禁用", getString(R.string.str_file_read_write_hint), "去设置", "暂不设置")

        //这里由点击事件
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            // Builds a package URI from this app's package name so the settings screen opens on
            // this app's details, using request code 1022.
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()

                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivityForResult(intent, 1022)
            }
        })
    }

    /**
     * Called from CouponStylePresenter's constructor during onCreate.
     */
    override fun setPresenter(presenter: CouponStyleContract.Presenter?) {
        mPresenter = presenter
    }


}
