/*
 * Shows the goods-management menu. Each of its three entries opens GoodsLibraryActivity with a
 * different type code: 1 for the library entry, 2 for the store entry and 3 for the online entry.
 * The back arrow is wired twice, once with a lambda and once through this activity's onClick, and
 * both paths call onBackPressed.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener

class NewGoodsManagerActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the status-bar choice is already set when
        // BaseActivity's own onCreate runs.
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_manager_new)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "商品管理"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.iv_back).clickListener(this)
        findViewById<TextView>(R.id.tv_goods_library).clickListener(this)
        findViewById<TextView>(R.id.tv_goods_store).clickListener(this)
        findViewById<TextView>(R.id.tv_goods_online).clickListener(this)
    }

    /**
     * Routes taps by view id. A null view gives a null id, which matches no branch, so that tap is
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_goods_library -> {
                GoodsLibraryActivity.startGoodsLibraryActivity(this, GoodsLibraryActivity.DATA_PAGE_TYPE_LIBRARY)
            }
            R.id.tv_goods_store -> {
                GoodsLibraryActivity.startGoodsLibraryActivity(this, GoodsLibraryActivity.DATA_PAGE_TYPE_STORE_FRONT)
            }
            R.id.tv_goods_online -> {
                GoodsLibraryActivity.startGoodsLibraryActivity(this, GoodsLibraryActivity.DATA_PAGE_TYPE_ONLINE)
            }
        }
    }
}
