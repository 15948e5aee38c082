/*
 * Shows the outcome of face verification. It reads a success flag from the launching intent's
 * extras and, on failure, an error message, then sets the icon, title and message to match.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.face

import android.os.Bundle
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import kotlinx.android.synthetic.main.activity_face_result.*

/**
 * 人脸认证提交结果页
 */
class FaceResultActivity : BaseActivity() {

    private var result: Boolean = true //true-成功
    private var errorMessage: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_result)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "认证结果"
        iv_back.clickListener {
            onBackPressed()
        }
        tv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        intent.extras?.let {
            // getBoolean returns false when the key is missing, so extras without "result" show
            // failure. With no extras at all, result keeps its default of true.
            result = it.getBoolean("result")
            if (!result) {
                errorMessage = it.getString("errorMessage")
            }
        }
        tv_icon_result.setImageResource(if (result) R.drawable.icon_face_success
        else R.drawable.icon_face_fail)
        tv_result.text = if (result) "实名认证成功" else "实名认证失败"
        tv_message.text = if (result) "您的认证资料已提交成功\n工作人员会在1～3个工作日内完成认证审核"
        else if (errorMessage.isNullOrBlank()) "" else errorMessage

    }
}
