/*
 * Lets the user edit a store description and up to nine images, then save both through the
 * presenter. The screen is opened by startEditStoreMsgActivity with the current text and image
 * names. onCreate creates the presenter, then initTopBar reads the extras before initView wires
 * the text watcher, the save button and the image grid. Picked images are compressed and uploaded,
 * and each onImgUpload result fills its own slot in imgList. Save is allowed again once every slot
 * has a result. Saving sends the text and the comma-joined image names, and onEditStore closes the
 * screen.
 */
package com.fenvitia.BeanLifeShop.view.my.store.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.ImageUtils
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

import java.io.File

class EditStoreMsgActivity : BaseActivity(), EditStoreMsgContract.View {

    private var mPresenter: EditStoreMsgContract.Presenter? = null
    /**
     * Mirrors the save button's enabled state; the click handler checks this flag rather than the
     * button itself.
     */
    private var canNext = false
    /**
     * Number of upload results received for the current selection; it is compared with imgList's
     * size to decide when saving is allowed.
     */
    private var imgCount = 0
    private val PHOTO_CODE = 1122
    /**
     * Image names in display order; during uploads each picked image holds an empty placeholder
     * until its uploaded name replaces it at the same index.
     */
    private var imgList: ArrayList<String> = ArrayList()
    private var mAdapter: EditStoreMsgAdapter? = null
    private var mDesc = ""

    companion object {
        const val KEY_DESC = "key_desc"
        const val KEY_DESC_IMG = "key_desc_img"
        /**
         * Both extras are read back in initTopBar under KEY_DESC and KEY_DESC_IMG, so callers must
         * always pass a description and a list.
         */
        fun startEditStoreMsgActivity(mContext: Context, desc: String, desc_img: ArrayList<String>) {
            val intent = Intent(mContext, EditStoreMsgActivity::class.java)
            intent.putExtra(KEY_DESC, desc)
            intent.putStringArrayListExtra(KEY_DESC_IMG, desc_img)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_store_msg)

        // mPresenter is assigned only in setPresenter, so the presenter created here must call it
        // before any request is made.
        EditStoreMsgPresenter(DataSourceImp.instance, this)

        // initTopBar must run first because it loads mDesc and imgList, which initView displays.
        initTopBar()

        initView()
    }

    private fun initTopBar() {
        mDesc = intent.getStringExtra(KEY_DESC)
        imgList = intent.getStringArrayListExtra(KEY_DESC_IMG)
        findViewById<TextView>(R.id.tv_title).text = "店铺描述"
        findViewById<MainButton>(R.id.tv_confirm).text = "保 存"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        findViewById<EditText>(R.id.et_detail).addTextChangedListener(object : TextWatcher {
            // Empty text disables save only when there are no images; any text enables it once no
            // upload is pending. For example, clearing the text while two images exist keeps save
            // enabled.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    findViewById<TextView>(R.id.tv_nums).text = "0/200"
                    if (imgList.isNullOrEmpty()) {
                        findViewById<MainButton>(R.id.tv_confirm).isEnabled = false
                        canNext = false
                    }
                } else {
                    findViewById<TextView>(R.id.tv_nums).text = "${s.length}/200"
                    if (!imgList.contains("")) {
                        findViewById<MainButton>(R.id.tv_confirm).isEnabled = true
                        canNext = true
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Setting the text after the watcher is attached fires afterTextChanged, so a non-empty
        // starting description enables save; the cursor is then moved to the end.
        if (mDesc.isNotEmpty()) {
            findViewById<EditText>(R.id.et_detail).setText(mDesc)
            findViewById<EditText>(R.id.et_detail).setSelection(mDesc.length)
        }
        findViewById<MainButton>(R.id.tv_confirm).clickListener {
            if (canNext) {
                // Joins the names and drops the trailing comma: ["a","b"] becomes "a,b," and then
                // "a,b"; an empty list gives "".
                val sb = StringBuilder()
                imgList.forEach {
                    sb.append("$it,")
                }
                // Sends the store id from DataHelpUtil, the field key "desc", the current text and
                // the joined image names.
                mPresenter!!.reqEditStore("${DataHelpUtil.instance.storeId}", "desc", "${findViewById<EditText>(R.id.et_detail).text}", "${if (sb.toString().isEmpty()) "" else sb.substring(0, sb.length - 1)}")

            }
        }
        // A three-column grid; while there are fewer than nine images, the adapter's position 0 is
        // the add tile.
        findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        mAdapter = EditStoreMsgAdapter(this)
        mAdapter?.setShowDataNull(false)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setLoadMoreEnable(false)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
        mAdapter?.setOnButtonClickListener(object : EditStoreMsgAdapter.OnButtonClickListener {
            // Position 0 opens the picker; any other position n removes imgList[n - 1], matching
            // the adapter's one-cell offset, so deleting the third cell removes the second image.
            override fun onButtonClick(position: Int) {
                if (position == 0) {
                    startImage(PHOTO_CODE)
                } else {
                    imgList?.removeAt(position - 1)
                    mAdapter?.setDatas(imgList)
                    findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
                }
            }
        })
        // Fills the grid with the images passed in at launch.
        mAdapter?.notifySetDatas(imgList)
    }

    private fun startImage(requestCode: Int) {
        // A multi-select picker capped at nine images, with cropping turned off.
        val config = ISListConfig.Builder()
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                // 是否多选
                .multiSelect(true)
                // 最多选择照片数量
                .maxNum(9)
                // 返回图标ResId
                .backResId(R.drawable.ic_back)
                // 标题
                .title("选择图片")
                // 标题文字颜色
                .titleColor(ContextCompat.getColor(this, R.color.colorWhite))
                // 标题栏背景色
                .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .needCrop(false)
                .cropSize(1, 1, 400, 400)
                .build()

        ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for PHOTO_CODE that carries data is handled.
        if (requestCode == PHOTO_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Save stays disabled until every picked image has reported an upload.
            findViewById<MainButton>(R.id.tv_confirm).isEnabled = false
            canNext = false
            val list = data.getStringArrayListExtra("result")
            imgCount = 0
            // The new selection replaces imgList, and each pick gets an empty placeholder so
            // uploads finishing out of order land at their own index.
            imgList = ArrayList()
            for (i in 0 until list.size) {
                imgList?.add("")
                LogUtils.d("path", list[i])
                if (FileUtils.isFileExists(list[i])) {
                    // The slot index passed to reqImgUpload so that onImgUpload fills the matching
                    // placeholder.
                    val position = i
                    // Each image is compressed first, and only a compressed file that exists is
                    // uploaded.
                    ImageUtils.lubanCompress(this, list[i], object : ImageUtils.OnResultListener {
                        override fun onResult(result: File?) {
                            if (result != null) {
                                if (FileUtils.isFileExists(result.absolutePath)) {
                                    mPresenter!!.reqImgUpload(result.absolutePath, position)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    override fun showError() {
        findViewById<ConstraintLayout>(R.id.error_view).visibility = View.VISIBLE
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    override fun setPresenter(presenter: EditStoreMsgContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    /**
     * The save succeeded, so the screen shows a toast and closes.
     */
    override fun onEditStore() {
        ToastUtils.showShort("设置成功")
        finish()
    }

    /**
     * Called once per finished upload with the index given to reqImgUpload; it replaces that
     * placeholder and refreshes the grid.
     */
    override fun onImgUpload(bean: ImageBean, index: Int) {
        imgCount++
        if (index < imgList.size) imgList.set(index, bean.logo_name)
        mAdapter?.setDatas(imgList)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
        // All slots have answered when the count equals the list size and no placeholder is left;
        // a result dropped after its slot was removed still counts. For example, three picks
        // enable save after the third result, whatever order they arrive in.
        if (imgCount == imgList.size && !imgList.contains("")) {
            findViewById<MainButton>(R.id.tv_confirm).isEnabled = true
            canNext = true
        }
    }
}
