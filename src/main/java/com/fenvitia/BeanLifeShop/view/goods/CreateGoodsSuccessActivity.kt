/*
 * Shown after a product has been created, holding its id. It offers three choices, and each one
 * opens GoodsLibraryActivity with a fromType of 1, 2 or 3. Only choices 1 and 2 forward the goods
 * id. All back actions, the arrow, the text button and the system key, return to
 * GoodsLibraryActivity instead of finishing this screen. Every launch uses
 * FLAG_ACTIVITY_CLEAR_TOP, so an existing GoodsLibraryActivity in the task is brought forward and
 * this screen is cleared from the stack above it.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton

class CreateGoodsSuccessActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled from the DATA_GOODS_ID extra in initView and forwarded to the library screen.
     */
    private var mGoodsId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_goods_success)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "新建成功"
        findViewById<ImageView>(R.id.iv_back).clickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_store_goods).clickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_goods_online).clickListener(this)
        findViewById<MainButton>(R.id.tv_add_goods).clickListener(this)
        findViewById<TextView>(R.id.tv_back).clickListener(this)
        // Read after the listeners are set; only the two add-to-store clicks use it.
        mGoodsId = intent.getStringExtra(DATA_GOODS_ID) ?: ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_back -> onBackPressed()
            R.id.ll_add_store_goods -> {
                val intent = Intent(this,GoodsLibraryActivity::class.java)
                // CLEAR_TOP removes every activity above an existing GoodsLibraryActivity,
                // including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("fromType",1)
                intent.putExtra(DATA_GOODS_ID,mGoodsId)
                startActivity(intent)
            }
            R.id.ll_add_goods_online -> {
                val intent = Intent(this,GoodsLibraryActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("fromType",2)
                intent.putExtra(DATA_GOODS_ID,mGoodsId)
                startActivity(intent)
            }
            // This route sends no goods id, only fromType 3.
            R.id.tv_add_goods -> {
                val intent = Intent(this,GoodsLibraryActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("fromType",3)
                startActivity(intent)
            }
        }
    }

    /**
     * Overrides the default back behaviour; it never calls super, so the library screen always
     * opens instead.
     */
    override fun onBackPressed() {
        val intent = Intent(this,GoodsLibraryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    companion object {
        /**
         * The same key is used for this activity's extra and for the id sent on to
         * GoodsLibraryActivity.
         */
        val DATA_GOODS_ID = "goods_id"
        fun startCreateGoodsSuccessActivity(context: Context, goodsId: String) {
            val intent = Intent(context, CreateGoodsSuccessActivity::class.java)
            intent.putExtra(DATA_GOODS_ID, goodsId)
            context.startActivity(intent)
        }
    }
}
