/*
 * Shows a fixed confirmation screen after verification material is submitted: onCreate inflates
 * the layout, then sets the title, the back action, a success image and a notice about review
 * time.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener

class ApplyResultActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_apply_verify_result)
    initTopBar()
    initView()
  }

  private fun initTopBar() {
    findViewById<TextView>(R.id.tv_title).text = "提交成功"
    val ivBack = findViewById<ImageView>(R.id.iv_back)
    // The back arrow goes through the same path as the system back key, so it simply closes this
    // screen.
    ivBack.clickListener {
      onBackPressed()
    }
  }

  private fun initView() {
    findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_success)
    findViewById<TextView>(R.id.tv_tips).text = "您的申请资料已提交成功\n工作人员一般会在1～3个工作日内完成认证"
  }

}
