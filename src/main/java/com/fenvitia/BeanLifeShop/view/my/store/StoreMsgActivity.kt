/*
 * Shows the store's logo, name, type label and store number, and lets the user change the logo or
 * open the description editor. onCreate builds a StoreMsgPresenter, which registers itself back
 * through setPresenter, and every onResume then asks it for the store data. Changing the logo is a
 * chain: a single image is picked, then decoded, rotated and compressed on a worker thread. The
 * file is uploaded, and the returned image name is sent as an edit of the "logo" key. The edit
 * reply then reloads the avatar. Tapping the edit icon passes the last loaded description text and
 * images to EditStoreMsgActivity.
 */
package com.fenvitia.BeanLifeShop.view.my.store

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.ImageUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.store.edit.EditStoreMsgActivity
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig
import kotlinx.android.synthetic.main.activity_store_msg.*

class StoreMsgActivity : BaseActivity(), StoreMsgContract.View {
    private var mPresenter: StoreMsgContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(true)

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorMainButton)
                .init()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_msg)

        // The constructor calls setPresenter on this activity, so mPresenter is filled here even
        // though the new object is not kept; onResume depends on this having run first.
        StoreMsgPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()

    }

    override fun onResume() {
        super.onResume()

        // Runs each time the screen comes back to the foreground, including on return from the
        // edit screen, so the data shown is reloaded after changes made there.
        mPresenter!!.reqMyData(DataHelpUtil.getInstance().storeId)
    }

    override fun onDestroy() {
        // Disposes the pending requests so that no result callback reaches this view after it is
        // destroyed.
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    private fun initTopBar() {
        tv_title.text = "店铺信息"

        iv_back.clickListener {
            onBackPressed()
        }

    }

    // The latest store data from onMyData; it stays null until the first response arrives.
    private var mMyDataBean: MyDataBean? = null

    private fun initView() {
        iv_head.clickListener {
            startImage(PHOTO_CODE)
        }

        iv_edit.clickListener {
            // Before any data has loaded, the editor opens with an empty description and an empty
            // image list.
            var desc = if (mMyDataBean != null) mMyDataBean!!.store_info.desc else ""
            var descImg = if (mMyDataBean != null) mMyDataBean!!.store_info.desc_img else arrayListOf()
            EditStoreMsgActivity.startEditStoreMsgActivity(this, desc, descImg)
        }

    }

    // Request code that onActivityResult matches to recognise the picker's result.
    private val PHOTO_CODE = 1122

    private fun startImage(requestCode: Int) {
        // Only one image can be picked, and cropping is turned off for the picker.
        val config = ISListConfig.Builder()
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .multiSelect(false)
                .backResId(R.drawable.ic_back)
                .title("上传头像")
                .titleColor(ContextCompat.getColor(this, R.color.colorWhite))
                .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .needCrop(false)
                .cropSize(1, 1, 400, 400)
                .build()

        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    // Path of the last compressed image, which is the file handed to the upload request.
    var photoPath = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picker result for PHOTO_CODE that finished with RESULT_OK and carries data is
        // handled; anything else is ignored.
        if (requestCode == PHOTO_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val pathList = data.getStringArrayListExtra("result")
            // Paths that no longer exist on disk are skipped without any message.
            pathList.forEach {
                LogUtils.d("path", it)
                if (FileUtils.isFileExists(it)) {
                    // Decoding, rotating and compressing run on a new worker thread for each path,
                    // so that bitmap work stays off the main thread.
                    Thread(Runnable {
                        val opts = BitmapFactory.Options()
                        opts.inJustDecodeBounds = false
                        opts.inPurgeable = true
                        opts.inInputShareable = true
                        val degree = ImageUtils.getBitmapDegree(it)
                        LogUtils.d("degree", degree)
                        // The full image is decoded first and then rotated by the degree that
                        // ImageUtils.getBitmapDegree reports for the file.
                        var bitmap: Bitmap? = ImageUtils.rotateBitmap(BitmapFactory.decodeFile(it, opts), degree)
                        val file = ImageUtils.compressImage(bitmap)
                        // If compression gives no file, or the file is missing, nothing is
                        // uploaded and the user is not told.
                        if (file != null && FileUtils.isFileExists(file.absolutePath)) {
                            // The presenter call and the photoPath update are moved back onto the
                            // UI thread.
                            runOnUiThread {
                                photoPath = file.absolutePath
                                LogUtils.d("Url", photoPath)
                                bitmap = null
                                mPresenter!!.reqImgUpload(photoPath)
                            }
                        }
                    }).start()

                }
            }
        }
    }

    // Only called when ErrorUtils.handleError returns -1 for a failed request.
    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    // Key name sent with reqEditStore and matched in onEditStore; only an edit with this key
    // refreshes the avatar.
    private val logo = "logo"

    override fun onMyData(bean: MyDataBean) {
        mMyDataBean = bean
        // The server may return the logo either with or without the ConfigUtil.imgUrl prefix, and
        // the prefix is added only when it is missing. For example, "a.png" becomes imgUrl +
        // "a.png", while a value that already starts with imgUrl is used as it is.
        var logo = if (bean.store_info.logo.startsWith(ConfigUtil.imgUrl)) {
            bean.store_info.logo
        } else {
            ConfigUtil.imgUrl + bean.store_info.logo
        }
        Glide.with(this)
                .load(logo)
                .apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
                .into(iv_head)
        tv_name.text = bean.store_info.name
        // A type of 1 selects the first label; every other value, including unknown ones, selects
        // the second.
        tv_store_type.text = if (bean.store_info.type == 1) {
            "个人店铺"
        } else {
            "企业店铺"
        }
        tv_store_id.text = bean.store_info.store_sn
    }

    override fun onEditStore(bean: MyDataBean, key: String) {
        // Uses the same prefix rule as onMyData; edit replies for any other key change nothing on
        // this screen.
        if (key == logo) {
            Glide.with(this)
                    .load(bean.store_info.logo.run {
                        if (this.startsWith(ConfigUtil.imgUrl)) {
                            this
                        } else {
                            ConfigUtil.imgUrl + this
                        }
                    })
                    .apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
                    .into(iv_head)
        }
    }

    // Second step of a logo change: the uploaded image's logo_name becomes the new value for the
    // "logo" key.
    override fun onImgUpload(bean: ImageBean) {
        mPresenter!!.reqEditStore(DataHelpUtil.getInstance().storeId, logo, bean.logo_name)
    }

    override fun setPresenter(presenter: StoreMsgContract.Presenter?) {
        mPresenter = presenter
    }

    // Left empty, so no loading indicator is shown on this screen.
    override fun showLoading(isShow: Boolean) {

    }
}
