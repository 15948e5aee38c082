/*
 * Serves as an end screen whose three buttons each post a RefreshGoodsList event on the default
 * EventBus before leaving, so any subscriber can reload its goods list. The back icon and the
 * publish button only post the event and go back. The back-to-list button also finishes
 * SelectGoodsActivity first, so the user is not returned to it.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsList
import com.fenvitia.BeanLifeShop.base.util.clickListener
import org.greenrobot.eventbus.EventBus

class PublishStoreFrontSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar flag is set before the base onCreate runs.
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_success)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "发布门店商品"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            EventBus.getDefault().post(RefreshGoodsList())
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_publish).clickListener {
            EventBus.getDefault().post(RefreshGoodsList())
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_back_list).clickListener {
            EventBus.getDefault().post(RefreshGoodsList())
            // ActivityUtils closes any SelectGoodsActivity instances in the stack, and
            // onBackPressed then closes this screen.
            ActivityUtils.finishActivity(SelectGoodsActivity::class.java)
            onBackPressed()
        }
    }
}
