/*
 * Runs a face-liveness check for a seller's identity application. On open it starts a countdown
 * bound to the start button and asks the presenter for a four-digit live code, which it shows in
 * four text views. Tapping start requests permissions and records a video with CameraActivity; the
 * video path, the name and ID number from the "applyBean" extra, and the live code go to the
 * presenter for comparison. A successful comparison triggers submission of the application, and
 * either outcome opens FaceResultActivity with a "result" flag and finishes this screen.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.face

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.LiveCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.LiveCountDownTimerNew
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.LiveCodeBean
import com.fenvitia.BeanLifeShop.data.bean.LivenessCompareBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1
import com.luck.picture.lib.CameraActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.StringUtils
import com.yanzhenjie.permission.AndPermission
import java.io.File

class FaceVerifyActivity : BaseActivity(), FaceVerifyContract.View {

    /**
     * Filled by the presenter's init block through setPresenter, so it stays null until
     * FaceVerifyPresenter is constructed in onCreate.
     */
    private var mPresenter: FaceVerifyContract.Presenter? = null

    /**
     * Set by onGetLiveCode; dispatchHandleCamera dereferences it with !!, so it must be set before
     * a video result comes back.
     */
    private var mLiveCodeBean: LiveCodeBean? = null

    /**
     * Read from the "applyBean" extra; supplies name and id_card for the comparison and is sent
     * whole by reqApplyVerify.
     */
    private var mApplyVerifyBean: ApplyVerifyBean? = null

    /**
     * 验证码倒计时
     */
    private var mDownTimer: LiveCountDownTimer? = null

    private var mDownTimer2: LiveCountDownTimerNew? = null



    /**
     * Requested together when start is tapped; the camera opens only when all are granted, and a
     * denial does nothing.
     */
    val mPermissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA",
        "android.permission.RECORD_AUDIO"
    )
    /**
     * Request code that onActivityResult matches to route the camera result.
     */
    private val mRequestCamera =  900
    private var cameraPath = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_verify)
        // The new presenter is not stored here; its init calls setPresenter, so this must run
        // before initView issues any request.
        FaceVerifyPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar(){
        findViewById<TextView>(R.id.tv_title).text = "人脸认证"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        intent.extras?.let {
            mApplyVerifyBean = it.getSerializable("applyBean")  as ApplyVerifyBean?
        }
        if(mApplyVerifyBean == null) onBackPressed()

        findViewById<MainButton>(R.id.tv_start_face).clickListener {
            AndPermission.with(this)
                .runtime()
                .permission(mPermissions)
                .onGranted {
                    startOpenCameraVideo()
                }
                .onDenied { }
                .start()
        }

        // Started before the code request; onGetLiveCode later calls setBtnEnable(true) and
        // setState on it once a valid code arrives.
        mDownTimer = LiveCountDownTimer(this, 6000, 1000,findViewById<MainButton>(R.id.tv_start_face))

        mDownTimer?.start()


        // Asks for the live code of the current store with type "seller"; the answer comes back in
        // onGetLiveCode.
        mPresenter?.reqGetLiveCode(DataHelpUtil.getInstance().storeId,"seller")
    }

    private fun startOpenCameraVideo() {
        val cameraIntent = Intent(this, CameraActivity::class.java)
        // The camera starts only if some activity resolves the intent; otherwise the tap has no
        // effect.
        cameraIntent.resolveActivity(packageManager)?.let {
            cameraIntent.putExtra(
                "type",
                2
            )
            startActivityForResult(cameraIntent, mRequestCamera)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("onActivityResult", "data= $data")
        // Cancelled captures are ignored, so the user can tap start again.
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            mRequestCamera -> {
                dispatchHandleCamera(data)
            }
        }
    }

    private fun dispatchHandleCamera(data: Intent?) {
        // Reads the media list that the picture library placed in the result Intent.
        val selectList = PictureSelector.obtainMultipleResult(data)
        LogUtils.i("TEST===> selectList.size = ${selectList.size}")
        // Each item with an existing file sends its own comparison; an empty path or a missing
        // file returns at once and skips the remaining items.
        for (m in selectList) {
            if (!TextUtils.isEmpty(m.path)) {
                if (StringUtils.fileIsExists(m.path)) {
                    val f = File(m.path)
                    LogUtils.d(
                        "TEST===> video path = ${m.path}," +
                                "  compressPath = ${m.compressPath}, height = ${m.height}, width = ${m.width}, size = ${
                                    FileUtils.getSize(f)
                                }"
                    )

                    cameraPath = m.path
                    mApplyVerifyBean?.let {
                        // Sends store id, applicant name, ID number, the live code and the video
                        // path; the presenter deletes that file once the call ends.
                        mPresenter?.reqLivenessCompare(
                            DataHelpUtil.getInstance().storeId,
                            it.name,it.id_card,mLiveCodeBean!!.liveCode,"seller",cameraPath)
                    }
                } else {
                    LogUtils.e("文件可能不存在了~")
                    return
                }
            } else return
        }
    }

    override fun onGetLiveCode(bean: LiveCodeBean) {
        this.mLiveCodeBean = bean
        mLiveCodeBean?.let {
            // Only a non-blank code of exactly four characters is used, one character per view;
            // "1234" fills the views with 1, 2, 3, 4, while a three-character code leaves the
            // views and the button as they were.
            if(!it.liveCode.isNullOrBlank() && it.liveCode.length == 4){
                mDownTimer?.let { downTimer ->
                    downTimer.setBtnEnable(true)
                }
                mDownTimer?.setState()
                findViewById<TextView>(R.id.tv_code1).text = it.liveCode[0].toString()
                findViewById<TextView>(R.id.tv_code2).text = it.liveCode[1].toString()
                findViewById<TextView>(R.id.tv_code3).text = it.liveCode[2].toString()
                findViewById<TextView>(R.id.tv_code4).text = it.liveCode[3].toString()
            }
        }
    }

    override fun onLivenessCompare(bean: LivenessCompareBean) {

        // The comparison bean is not inspected; reaching this callback counts as a pass and the
        // stored application is submitted.
        mApplyVerifyBean?.let {
            mPresenter?.reqApplyVerify(it)
        }

    }

    override fun onApplyVerify() {
        // On success it opens the result screen with result=true, closes ApplyVerifyActivity1,
        // posts event 1016 with "Verify", then finishes.
        val bundle = Bundle()
        bundle.putBoolean("result",true)
        startActivity(FaceResultActivity::class.java,bundle)
        ActivityUtils.finishActivity(ApplyVerifyActivity1::class.java)

        EventBusUtils.post(EventMessage(1016,"Verify"))
        finish()

    }


    /**
     * Called when the comparison starts; the dialog stays up until showLoading hides it.
     */
    override fun showPregress() {
        showLoadingDialog("认证中...")
    }


    /**
     * Failures from both the comparison and the submission arrive here and open the result screen
     * with result=false and the message under "errorMessage".
     */
    override fun showError(message: String?) {
        val bundle = Bundle()
        bundle.putBoolean("result",false)
        bundle.putString("errorMessage",message)
        startActivity(FaceResultActivity::class.java,bundle)
        finish()
    }


    /**
     * isShow is ignored; every call hides the loading dialog.
     */
    override fun showLoading(isShow: Boolean) {
        hideLoadingDialog()
    }


    override fun setPresenter(presenter: FaceVerifyContract.Presenter?) {
        this.mPresenter = presenter
    }


}
