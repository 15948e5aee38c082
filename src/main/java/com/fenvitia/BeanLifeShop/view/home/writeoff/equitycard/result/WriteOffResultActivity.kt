/*
 * Shows the result of one batch of interest write-offs. The list arrives as a parcelable extra and
 * is sorted into all failed, all succeeded or partly failed. That outcome picks the header image
 * and texts and what the two bottom buttons do. Each button either posts event 1026 and finishes,
 * or returns to MainActivity with CLEAR_TOP. Their roles swap between the success case and the
 * other two.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.VerifyCustomizeInterestBean
import com.fenvitia.BeanLifeShop.view.MainActivity

import kotlinx.android.synthetic.main.activity_write_off_result.*

class WriteOffResultActivity : BaseActivity() {
    // The empty default only lasts until initTitle replaces it with the list from the intent.
    private var mInterestList: ArrayList<VerifyCustomizeInterestBean> = arrayListOf()
    // Outcome code from isWriteOffAll: 0 all failed, 1 all succeeded, 2 partly failed.
    private var writeOffType=0
    private val mWriteOffResultAdapter  by lazy { WriteOffResultAdapter() }

    private var headView: View? = null

    companion object {
        private const val DATA_LIST = "CustomizeInterest"
        /**
         * The caller's list is stored under DATA_LIST and read back in initTitle.
         */
        fun startWriteOffResultActivity(context: Context, list: ArrayList<VerifyCustomizeInterestBean>?) {
            val intent = Intent(context, WriteOffResultActivity::class.java)
            intent.putExtra(DATA_LIST, list)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_off_result)

        initTitle()

    }

    private fun initTitle() {

        mInterestList= intent.getParcelableArrayListExtra(DATA_LIST)
        // Must run after mInterestList is assigned, because the classification reads it.
        writeOffType = isWriteOffAll()
        iv_back.clickListener{
            onBackPressed()
        }
        tv_title.text = "权益核销"
        recyclerView.adapter=mWriteOffResultAdapter
        recyclerView.layoutManager=LinearLayoutManager(this)
        headView =
                LayoutInflater.from(this).inflate(R.layout.item_head_result_write_off, null)
        // The header sits above the result rows and is filled in by the when block below.
        mWriteOffResultAdapter.addHeaderView(headView)
        mWriteOffResultAdapter.setNewData(mInterestList)

        headView?.let {
            when (writeOffType) {
                1 -> {
                    it.findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.ic_write_off_success)
                    it.findViewById<TextView>(R.id.tv_result_tip).text = "核销成功"
                    it.findViewById<TextView>(R.id.tv_result_content).text = "可在权益核销记录查看相关验证信息"
                    tv_next.text="继续核销"
                    tv_finish.text="完 成"

                }

                2 -> {
                    it.findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.ic_write_off_part)
                    it.findViewById<TextView>(R.id.tv_result_tip).text = "部分核销失败"
                    it.findViewById<TextView>(R.id.tv_result_content).text = "请对核销失败的权益再次进行核销"
                    tv_next.text="确 定"
                    tv_finish.text="重新核销"


                }

                else -> {
                    it.findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.ic_write_off_failure)
                    it.findViewById<TextView>(R.id.tv_result_tip).text = "核销失败"
                    it.findViewById<TextView>(R.id.tv_result_content).text = "请重新核销"
                    tv_next.text="确 定"
                    tv_finish.text="重新核销"
                }
            }


        }

        // On success this button posts event 1026 and closes the screen; in the other cases it
        // goes back to MainActivity.
        tv_next.clickListener {
            when (writeOffType) {
                1 -> {
                    EventBusUtils.post(EventMessage(1026,true))
                    finish()
                }

                2 -> {
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above MainActivity when it
                    // is already in the task.
                    startActivity(Intent(this,MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
                }
                else->{
                    startActivity(Intent(this,MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
                }
            }
        }

        // This mirrors tv_next: on success it goes to MainActivity, and otherwise it posts event
        // 1026 and closes.
        tv_finish.clickListener {
            when (writeOffType) {
                1 -> {
                    startActivity(Intent(this,MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
                }

                2 -> {
                    EventBusUtils.post(EventMessage(1026,true))
                    finish()
                }

                else -> {
                    EventBusUtils.post(EventMessage(1026,true))
                    finish()
                }
            }
        }
    }


    /**
     * 权益核销结果(0、全部核销失败 1、全部核销成功 2、部分核销失败)
     * */
    private fun isWriteOffAll(): Int {
        // Example: with three items of which two have verify_result "success", successList has
        // size 2, which is neither empty nor 3, so the result is 2.
        val successList = mInterestList.filter { it.verify_result == "success" }
        return when {
            // An empty input list also returns 0, because this check runs before the size
            // comparison, where 0 == 0 would match too.
            successList.isEmpty() -> {//成功的集合为空 表示全部核销失败
                0
            }
            successList.size == mInterestList.size -> {//成功集合等于 全部集合 表示全部核销成功
                1
            }
            else -> {//部分核销失败
                2
            }
        }
    }


}
