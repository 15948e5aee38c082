/*
 * Hosts a rich-text editor for a description that mixes text blocks and images, filled either from
 * intent content (goods mode) or from a united card's configuration fetched through the presenter.
 * Image picks from the gallery are uploaded one at a time in a chain: each presenter callback,
 * success or failure, triggers the next upload. Saving either returns the HTML to the caller as an
 * activity result (goods mode) or sends it to the presenter and finishes once the update callback
 * arrives (united card mode). Back presses always go through a confirm dialog instead of closing
 * directly.
 */
package com.fenvitia.BeanLifeShop.view.goodsdesc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.richtext.RichTextEditor
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.CreateAndInvitedResultActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.InvitedUnitedDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.QRCodeEquityCardActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.activity_new_edit_goods_msg.*

class NewEditGoodsMsgActivity : BaseActivity(), NewEditGoodsMsgContract.View, View.OnClickListener {


    // Assigned only in setPresenter; every request uses a safe call, so requests made while this
    // is null are silently skipped.
    private var mPresenter: NewEditGoodsMsgContract.Presenter? = null


    private var goodsInfo: String? = null
    /**
     * 来源
     */
    private var mFromType : Int = TYPE_ONLINE_GOODS
    private var mCardId : String? = null
    private var mInterestConfigurationBean: UnitedInterestConfigurationBean? = null


    // Once true it stays true; set by a finished upload or copied from the editor at save time,
    // and decides whether saving rebuilds the HTML.
    var isUpdate = false

    //上传图片的索引
    private var uploadIndex = -1

    //选择的图片index
    private var mSelectTag = -1
    //是否是选择图片（替换当前所选index的图片）
    private var mIsChangeImages = false

    private var mImagePaths: List<LocalMedia>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_edit_goods_msg)

        NewEditGoodsMsgPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "编辑详情"
        bt_right.visibility = View.VISIBLE
        bt_right.text = "保存"
        iv_back.clickListener(this)
        bt_right.clickListener(this)

        RichText.initCacheDir(this)

        goodsInfo = intent?.getStringExtra(DATA_CONTENT)
        mCardId = intent?.getStringExtra(DATA_CARD_ID)
        mFromType = intent.getIntExtra(DATA_FROM_TYPE,TYPE_ONLINE_GOODS)
    }

    private fun initView() {
        // An empty listener lets the loading overlay swallow taps so the editor underneath cannot
        // be used while a request runs.
        view_loading.clickListener {  }
        tv_text.clickListener(this)
        tv_picture.clickListener(this)
        // The tag is the tapped image's index: 1 replaces it with newly picked images, 2 opens the
        // text dialog at that index, 3 at the index after it, 4 deletes the image.
        et_new_content?.setImageClickOptionsListener(object : RichTextEditor.ImageClickOptionsListener {
            override fun onClickOption(imageViewLayout: RelativeLayout, type: Int, tag: Int) {
                mSelectTag = tag
                when (type) {
                    1 -> {
                        selectImages(true)
                    }
                    2 -> {
                        et_new_content.showEditDialog(null, null, null, tag)
                    }
                    3 -> {
                        et_new_content.showEditDialog(null, null, null, tag + 1)
                    }
                    4 -> {
                        et_new_content.deleteImageViewAtIndex(tag)
                    }
                }
            }
        })

        // United card mode only has a card id, so the description is requested (only the last flag
        // is "1") and shown later in onGetInterestConfiguration.
        when(mFromType){
            TYPE_ONLINE_GOODS -> goodsInfo?.let { showEditData(it) }
            TYPE_UNITED_CARD -> {
                mCardId?.let { mPresenter?.reqUnitedInterestConfiguration(it, "0", "0", "0", "1") }
            }
        }

    }

    // Only code 2000 is handled; it closes the card screens below, posts event 1021 and finishes.
    // Other codes are ignored.
    override fun onError(code : Int) {
        when (code) {
            2000 -> {
                ToastUtils.showShort("该卡已被删除")
                ActivityUtils.finishActivity(QRCodeEquityCardActivity::class.java)
                ActivityUtils.finishActivity(InvitedUnitedDetailActivity::class.java)
                EventBusUtils.post(EventMessage(1021, ""))
                finish()
                return
            }
        }
    }

    override fun onGetInterestConfiguration(it: UnitedInterestConfigurationBean?) {
        mInterestConfigurationBean = it
        mInterestConfigurationBean?.description?.description?.let { showEditData(it) }
    }

    // Each segment is appended at the editor's end, so segment order is kept; a segment counts as
    // an image only if it has both "<img" and "src=".
    private fun showEditData(content: String) {
        val cutStringByImgTag: List<String> = StrUtils.cutStringByImgTag(content)

        for (itemTxt in cutStringByImgTag) {
            if (et_new_content != null) {
                if (itemTxt.contains("<img") && itemTxt.contains("src=")) {
                    val imagePath = StrUtils.getImgSrc(itemTxt)
                    et_new_content.addImageViewAtIndex(et_new_content.lastIndex,imagePath,"")
                } else {
                    et_new_content.addEditTextAtIndex(et_new_content.lastIndex,itemTxt)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_text -> {
                et_new_content.showEditDialog(null, null, null, et_new_content.lastIndex)
            }
            R.id.tv_picture -> {
                selectImages()
            }
            R.id.bt_right -> {
                saveEditData()
            }
        }
    }

    // With no edits the original text is returned untouched: goods content first, then the card
    // description, else an empty string.
    private fun saveEditData(){
        if (!isUpdate){
            isUpdate = et_new_content.isUpdate
        }
        val item = if (isUpdate){
            et_new_content.buildEditData()
        }else{
            goodsInfo ?: mInterestConfigurationBean?.description?.description ?: ""
        }

        LogUtils.dTag("rich_text","$item")
        // Goods mode finishes right away with the HTML under "goodsInfo"; united card mode stays
        // open until onUpdateUnitedCardDescription.
        when(mFromType){
            TYPE_ONLINE_GOODS -> {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("goodsInfo",item)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            TYPE_UNITED_CARD -> {
                mCardId?.let { mPresenter?.reqUpdateUnitedCardDescription(it, item) }
            }
        }
    }

    override fun onUpdateUnitedCardDescription() {
        EventBusUtils.post(EventMessage(1022, ""))
        ActivityUtils.finishActivity(CreateAndInvitedResultActivity::class.java)
        finish()
    }

    // Between 1 and 9 images can be picked; the flag is stored here so onImgUpload knows whether
    // to replace the tapped image or append.
    private fun selectImages(isChangeImages: Boolean = false){
        mIsChangeImages = isChangeImages
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadFrontCamera(false)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(3)
                .compress(true)
                .isZoomAnim(true)
                .minimumCompressSize(2048)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    // Only a successful gallery result starts uploading; an empty selection leaves the editor
    // unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK ->
                when (requestCode) {
                    PictureConfig.CHOOSE_REQUEST-> {
                        mImagePaths = PictureSelector.obtainMultipleResult(data)
                        if (mImagePaths.isNullOrEmpty()){
                            return
                        }
                        // Reset to -1 because uploadImg increments before reading, so the first
                        // upload uses index 0.
                        uploadIndex = -1
                        uploadImg()
                    }
                }
        }
    }

    // One step of the upload chain: advance the index and upload that image, or stop once the
    // index passes the list's end.
    private fun uploadImg(){
        uploadIndex++
        if (!mImagePaths.isNullOrEmpty()){
            if (uploadIndex < mImagePaths!!.size){
                val media = mImagePaths!![uploadIndex]
                // Prefer the compressed file when the picker produced one.
                val path = if (media.isCompressed){
                    media.compressPath
                }else{
                    media.path
                }
                mPresenter?.reqImgUpload(path)
            }
        }
    }

    // In replace mode the first image replaces the tapped one and later ones are inserted after
    // it, e.g. tag 2 with three images: replace at 2, insert at 3, then at 4.
    override fun onImgUpload(bean: ImageBean, path: String) {

        if (mIsChangeImages){
            if (uploadIndex == 0){
                et_new_content.replaceImageViewAtIndex(mSelectTag,bean.logo_name,path)
            }else{
                et_new_content.addImageViewAtIndex(mSelectTag,bean.logo_name,path)
            }
            mSelectTag++
        }else{
            et_new_content.addImageViewAtIndex(et_new_content.lastIndex,bean.logo_name,path)
        }

        // Marks the content as changed so saving rebuilds the HTML, then continues the chain.
        isUpdate = true
        uploadImg()
    }

    override fun showLoading(isShow: Boolean) {
        view_loading.visibility = if(isShow) View.VISIBLE else View.GONE
    }


    // A failed upload skips that image and moves on to the next one, so the chain never stalls.
    override fun showError() {
        uploadImg()
    }


    // Does not call super, so leaving is decided only by the dialog: confirm saves, cancel
    // finishes without saving.
    override fun onBackPressed() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(
                this,
                "操作提醒",
                "编辑内容未保存，确定取消吗？",
                "保存并返回",
                "取 消")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                finish()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                saveEditData()
            }
        })
    }

    override fun setPresenter(presenter: NewEditGoodsMsgContract.Presenter?) {
        this.mPresenter = presenter
    }

    companion object {

        // fromType
        const val TYPE_ONLINE_GOODS : Int = 1 //商品
        /**
         * Selects which source the content loads from and where the saved result goes.
         */
        const val TYPE_UNITED_CARD : Int = 2 //联合卡


        private const val DATA_FROM_TYPE: String = "from_type"
        private const val DATA_CONTENT: String = "content"
        private const val DATA_CARD_ID: String = "card_id"


        /**
         * The context must be an Activity because the cast is unchecked; the caller receives the
         * goods result under request code 102.
         */
        fun startNewEditGoodsMsgActivity(context: Context, content: String?, fromType: Int, cardId : String) {
            val intent = Intent(context, NewEditGoodsMsgActivity::class.java)
            intent.putExtra(DATA_CONTENT,content)
            intent.putExtra(DATA_FROM_TYPE, fromType)
            intent.putExtra(DATA_CARD_ID, cardId)
            (context as Activity).startActivityForResult(intent, 102,)
        }

    }

}
