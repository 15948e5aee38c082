/*
 * Edits a goods item's text description and a grid of up to nine description images, then hands
 * the updated GoodsInfoBean back to the calling screen. The bean arrives in the "goodsInfo" extra
 * and prefills both the text box and the adapter's image list. Tapping the add tile opens the
 * multi-image picker. Each picked file is compressed, then uploaded through the presenter, and
 * onImgUpload appends the returned name to the adapter list. Confirming copies the text and image
 * list into the bean and returns it under the same key with RESULT_OK.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.ImageUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.EditGoodsMsgContract
import com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter.EditGoodsMsgPresenter
import com.fenvitia.BeanLifeShop.view.my.store.edit.EditStoreMsgAdapter
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig
import kotlinx.android.synthetic.main.activity_edit_goods_msg.*
import java.io.File

class EditGoodsMsgActivity : BaseActivity(), EditGoodsMsgContract.View {

    private var mPresenter: EditGoodsMsgContract.Presenter? = null

    private val PHOTO_CODE = 1122
    private var mAdapter: EditStoreMsgAdapter? = null
    /**
     * False from a new pick until every upload of that pick has arrived; confirming waits for it.
     */
    private var canNext = true
    /**
     * Expected image total after a pick, for example 3 existing plus 4 picked gives 7. canNext
     * turns true once the adapter list reaches that size.
     */
    private var imgCount = 0
    private var imgList: ArrayList<String>? = null
    private var imageDescList: ArrayList<String>? = null

    private var goodsInfoBean: GoodsInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_goods_msg)
        EditGoodsMsgPresenter(DataSourceImp.instance, this)
        // initData must run before initView, because initView reads the image_desc of the bean
        // that initData loads.
        initTopBar()
        initData()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "商品描述"
        iv_back.clickListener { onBackPressed() }
    }

    private fun initData() {
        // The existing description fills the editor, and the cursor is placed at its end.
        goodsInfoBean = intent.getSerializableExtra("goodsInfo") as GoodsInfoBean?
        if (goodsInfoBean?.content_desc?.isNotEmpty()!!) {
            et_detail.setText(goodsInfoBean?.content_desc)
            et_detail.setSelection(goodsInfoBean?.content_desc!!.length)
        }
    }

    private fun initView() {
        et_detail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    tv_nums.text = "0/300"
                } else {
                    // The counter shows the current length over 300, for example 12 characters
                    // gives "12/300".
                    tv_nums.text = "${s.length}/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        tv_confirm.clickListener {
            if (!canNext) {
                ToastUtils.showShort("图片上传中，请稍候")
                return@clickListener
            }
            // If the adapter never received a list, the bean gets an empty list rather than null.
            imgList = mAdapter?.datas as ArrayList<String>?
            if (imgList == null) {
                goodsInfoBean?.image_desc = arrayListOf()
            } else {
                goodsInfoBean?.image_desc = imgList
            }
            goodsInfoBean?.content_desc = et_detail.text.toString()
            val intent = Intent()
            val bundle = Bundle()
            // The same "goodsInfo" key the screen was started with carries the edited bean back.
            bundle.putSerializable("goodsInfo", goodsInfoBean)
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        mAdapter = EditStoreMsgAdapter(this)
        mAdapter!!.setShowDataNull(false)
        recyclerView.setLoadMoreEnable(false)
        recyclerView.adapter = mAdapter
        mAdapter!!.setOnButtonClickListener(object : EditStoreMsgAdapter.OnButtonClickListener {
            override fun onButtonClick(position: Int) {
                // Position 0 is the add tile whenever the list is null or holds fewer than nine
                // images.
                if (position == 0 && mAdapter!!.datas == null) {
                    startImage(PHOTO_CODE)
                    return
                }
                if (position == 0 && mAdapter!!.datas.size < 9) {
                    //添加
                    startImage(PHOTO_CODE)
                    return
                }
                // While the add tile occupies slot 0, image positions are shifted by one. For
                // example, tapping position 3 with five images removes datas[2].
                if (mAdapter!!.datas.size > 0 && mAdapter!!.datas.size < 9) {
                    mAdapter!!.datas.removeAt(position - 1)
                    recyclerView.notifyDataSetChanged()
                    return
                }
                // With nine images there is no add tile, so the position indexes the list
                // directly.
                mAdapter!!.datas.removeAt(position)
                recyclerView.notifyDataSetChanged()
            }
        })

        if (goodsInfoBean?.image_desc?.isNotEmpty()!!) {
            imageDescList = goodsInfoBean?.image_desc
            imgCount = imageDescList?.size!!

            // The images are copied into a new ArrayList, which the adapter and the bean then
            // share, so later adds and removes show up in the bean.
            imgList = imageDescList?.toCollection(ArrayList())
            mAdapter!!.datas = imgList
            recyclerView.notifyDataSetChanged()
            canNext = true
            goodsInfoBean?.image_desc = imgList
        }
    }

    private fun startImage(requestCode: Int) {
        // Limits the picker to the free slots. For example, 4 existing images allow 5 more, and an
        // empty list allows 9.
        var maxNum = 9
        if (mAdapter!!.datas != null) {
            if (1 <= mAdapter!!.datas.size && 8 >= mAdapter!!.datas.size) {
                maxNum = 9 - mAdapter!!.datas.size
            }
        }
        val config = ISListConfig.Builder()
            .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            .rememberSelected(false)
            .multiSelect(true)
            .maxNum(maxNum)
            .backResId(R.drawable.ic_back)
            .title("上传图片")
            .titleColor(ContextCompat.getColor(this, R.color.colorWhite))
            .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            .needCrop(false)
            .cropSize(1, 1, 400, 400)
            .build()
        // The chosen paths come back in onActivityResult under the same request code.
        ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PHOTO_CODE && resultCode == RESULT_OK && data != null) {
            // Uploading restarts the completion check, and imgCount becomes the picked count plus
            // the images already present.
            canNext = false
            val strings = data.getStringArrayListExtra("result")
            mAdapter?.let {
                if (it.datas == null) {
                    it.datas = arrayListOf()
                }
                imgCount = strings.size + it.datas!!.size
            }
            // Only paths that exist as files are compressed. Each compressed file that exists is
            // uploaded with its position in the picked list.
            strings.forEachIndexed { position, _ ->
                LogUtils.d("path", strings[position])
                if (FileUtils.isFileExists(strings[position])) {
                    ImageUtils.lubanCompress(this@EditGoodsMsgActivity, strings[position], object : ImageUtils.OnResultListener {
                        override fun onResult(result: File?) {
                            if (result != null && FileUtils.isFileExists(result.absolutePath)) {
                                mPresenter!!.reqImgUpload(result.absolutePath, position)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Shows a toast and closes without setting a result for the caller.
     */
    override fun onEditStore() {
        ToastUtils.showShort("设置成功")
        finish()
    }

    /**
     * Names are appended in the order upload results arrive. The index argument is not used here.
     */
    override fun onImgUpload(bean: ImageBean, index: Int) {
        if (mAdapter?.datas == null) {
            mAdapter?.datas = arrayListOf()
        }
        // Results beyond the ninth image are dropped, so the grid never holds more than nine.
        if (mAdapter!!.datas.size < 9) {
            mAdapter!!.datas.add(bean.logo_name)
        }

        recyclerView.notifyDataSetChanged()
        imgList = mAdapter?.datas as ArrayList<String>?
        if (imgList!!.size == imgCount) {
            canNext = true
        }
        // Keeps the bean's image list pointing at the adapter's list after every upload.
        goodsInfoBean?.image_desc = imgList
    }

    override fun setPresenter(presenter: EditGoodsMsgContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * Loading and error callbacks from the presenter are ignored, so a failed upload leaves the
     * grid unchanged.
     */
    override fun showLoading(isShow: Boolean) {
    }

    override fun showError() {
    }
}
