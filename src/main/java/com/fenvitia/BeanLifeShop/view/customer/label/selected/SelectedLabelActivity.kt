/*
 * Shows the member tags handed in by the caller as a flow of labels, lets the user delete them in
 * edit mode and add more through SelectLabelActivity. The list arrives as a parcelable extra in
 * initView, and setLabels rebuilds the TagFlowLayout whenever the list or the edit flag changes.
 * setViewVisibility switches between the empty placeholder and the label list. Tags arriving over
 * EventBus with code 1004 are merged in without repeating ids, and on leaving the screen the
 * current list is posted with code 1005.
 */
package com.fenvitia.BeanLifeShop.view.customer.label.selected

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.MemberTagBean
import com.fenvitia.BeanLifeShop.view.customer.label.select.SelectLabelActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已选标签详情
 */
class SelectedLabelActivity : BaseActivity() {
    /**
     * Shared by the adapter, the merge in onMessageEvent and the code-1005 post; initView replaces
     * it with the intent's list, so later removals and additions act on that instance.
     */
    private var dataList: ArrayList<MemberTagBean> = arrayListOf()
    /**
     * When true, labels are inflated with a delete icon and the bottom button is hidden; only the
     * top-right button toggles it.
     */
    private var editState = false
    companion object {
        private const val SELECTED_LABELS = "selected_labels"
        /**
         * The list is stored under SELECTED_LABELS and read back in initView with
         * getParcelableArrayListExtra.
         */
        fun startSelectedLabelActivity(
            context: Context,
            selected_labels: ArrayList<MemberTagBean>?
        ) {
            val intent = Intent(context, SelectedLabelActivity::class.java)
           intent.putExtra(SELECTED_LABELS,selected_labels)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_selected_label)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
         findViewById<TextView>(R.id.tv_title).text = "已选标签"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bt_right).text =
            if (editState) "保存" else "编辑"
        findViewById<TextView>(R.id.bt_right).clickListener {
            // Toggling calls setLabels so every tag is re-inflated in the layout for the new mode;
            // the "保存" caption only renames the button, and nothing is written anywhere on that
            // tap.
            editState = !editState
            findViewById<TextView>(R.id.bt_right).text =
                if (editState) "保存" else "编辑"
            setLabels()
        }
    }

    private fun initView() {
        // This must run before setLabels, because the adapter is built over whatever list dataList
        // holds at that moment.
        dataList = intent.getParcelableArrayListExtra<MemberTagBean>(SELECTED_LABELS)
        setLabels()
        findViewById<MainButton>(R.id.tv_confirm).text = "选择标签"
        findViewById<MainButton>(R.id.tv_confirm).clickListener {
            // The current list is passed to the picker; merging the tags sent back happens in
            // onMessageEvent.
            SelectLabelActivity.startSelectLabelActivity(this, dataList)
        }
        findViewById<TextView>(R.id.tv_select_label_empty).clickListener {
            SelectLabelActivity.startSelectLabelActivity(this, dataList)
        }
    }

    private fun setLabels() {
        setViewVisibility()
        // A new adapter is created on each call, so each label's layout is chosen from editState
        // at the time of inflation.
        findViewById<TagFlowLayout>(R.id.flowlayout).adapter = object :
            TagAdapter<MemberTagBean>(dataList) {
            override fun getView(parent: FlowLayout?, position: Int, bean: MemberTagBean?): View {
                if (editState) {
                    val view = LayoutInflater.from(this@SelectedLabelActivity).inflate(
                        R.layout.layout_member_selected_label,
                        parent,
                        false
                    ) as LinearLayout
                    view.findViewById<TextView>(R.id.tv_label_edit).text = bean?.name
                    view.findViewById<ImageView>(R.id.icon_delete).clickListener {
                        // Removal matches the bean by equals. notifyDataChanged redraws from the
                        // same list, and setViewVisibility switches to the empty state once the
                        // last tag is gone.
                        dataList.remove(bean)
                        notifyDataChanged()
                        setViewVisibility()
                    }
                    return view
                } else {
                    val view = LayoutInflater.from(this@SelectedLabelActivity).inflate(
                        R.layout.layout_member_normal_label,
                        findViewById<TagFlowLayout>(R.id.flowlayout),
                        false
                    ) as TextView
                    view.text = bean?.name
                    return view
                }

            }

        }
    }

    fun setViewVisibility() {
        if (dataList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
            findViewById<View>(R.id.ll_button).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_button).visibility = View.VISIBLE
        }
        // This final assignment overrides the one in the branches above. For example, with 3 tags
        // and editState true the button is GONE, even though the else branch had just made it
        // visible.
        findViewById<View>(R.id.ll_button).visibility =
            if (dataList.size <= 0 || editState) View.GONE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<ArrayList<MemberTagBean>>) {
        // Only code 1004 is handled. An empty incoming list leaves both the data and the views
        // unchanged.
        if (event.code == 1004) {
            val list = event.data
            if (list.isEmpty()) return
            if (dataList.isNotEmpty()) {
                // Collects incoming tags whose id already exists in dataList so only new ids are
                // appended. For example, existing ids {1,2} and incoming {2,3} add only 3. The
                // event's own list is modified in place.
                val list1 = arrayListOf<MemberTagBean>()
                dataList.forEach {
                    list.forEach { it1 ->
                        if (it1.id == it.id)
                            list1.add(it1)
                    }
                }
                list.removeAll(list1)
                dataList.addAll(list)
            } else
                dataList.addAll(list)
            setLabels()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * After the activity starts finishing, the final list, including any deletions and merges, is
     * posted with code 1005.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBusUtils.post(EventMessage(1005,dataList))
    }
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
