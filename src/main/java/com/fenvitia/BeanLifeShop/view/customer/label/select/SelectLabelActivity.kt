/*
 * Shows a store's member tags as toggleable chips and posts the toggled set through the event bus
 * when the top-bar save button is tapped. Building the presenter in onCreate registers it through
 * setPresenter, and every onResume reloads the full tag list. The search box waits 500 ms after
 * the last change, then asks the presenter for either the full list (empty text) or a name search.
 * Both answers arrive in onGetTagList, which refills the list the adapter wraps. The adapter's
 * select and unselect callbacks keep mPreSelectedLabel in step with the taps.
 */
package com.fenvitia.BeanLifeShop.view.customer.label.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.edit.BlankInputFilter
import com.fenvitia.BeanLifeShop.data.bean.MemberTagBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.label.create.CreateLabelActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectLabelActivity : BaseActivity(), SelectLabelContract.View {

    companion object {

        private const val SELECTED_LABELS = "selected_labels"

        fun startSelectLabelActivity(context: Context, selected_labels: ArrayList<MemberTagBean>?){
            val intent = Intent(context, SelectLabelActivity::class.java)
            intent.putExtra(SELECTED_LABELS, selected_labels)
            context.startActivity(intent)
        }

    }

    private var mPresenter: SelectLabelContract.Presenter? = null
    /**
     * Tags toggled on during this visit: added in onSelected and removed in unSelected; this list
     * is what the save button posts.
     */
    private var mPreSelectedLabel = arrayListOf<MemberTagBean>()
    /**
     * Handed to the adapter when it is built, so it must only be changed in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private var mDataList = arrayListOf<MemberTagBean>()
    private var mSelectedLabel = arrayListOf<MemberTagBean>()
    /**
     * Last text handled by the watcher; it starts empty, so an unchanged empty box is ignored.
     */
    var searchContent: String? = ""
    var searchJob: Job? = null

    /**
     * Pending delayed full-list reload, kept so the next search or clear can cancel it.
     */
    private var refreshJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_select_label)
        // The presenter's init block calls setPresenter on this activity, so mPresenter is set
        // before onResume calls refreshData.
        SelectLabelPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also picks up tags added in CreateLabelActivity once it
        // returns.
        refreshData()
    }

    override fun onDestroy() {
        searchJob?.cancel()
        refreshJob?.cancel()
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    override fun showLoading(isShow: Boolean) {}

    override fun setPresenter(presenter: SelectLabelContract.Presenter?) {
        mPresenter = presenter
    }

    fun refreshData(){
        mPresenter?.reqGetMemberTagList(DataHelpUtil.getInstance().storeId)
    }

    private fun initTopBar() {
        val titleTxtView = findViewById<TextView>(R.id.tv_title)
        titleTxtView.text = "选择标签"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.clickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bt_right).text = "保存"
        findViewById<TextView>(R.id.bt_right).clickListener {
            // Sends the toggled tags under event code 1004, then closes; tapping back sends
            // nothing.
            EventBusUtils.post(EventMessage(1004,mPreSelectedLabel))
            finish()
        }
    }

    private fun initView(){
        mSelectedLabel = intent.getParcelableArrayListExtra(SELECTED_LABELS)
        findViewById<MainButton>(R.id.tv_confirm).text = "新增标签"
        findViewById<MainButton>(R.id.tv_confirm).clickListener {
            startActivity(CreateLabelActivity::class.java)
        }
        findViewById<EditText>(R.id.et_search).filters = arrayOf<InputFilter>(BlankInputFilter())
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                            after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                // Text equal to what was last handled needs no request, so it returns before any
                // job is touched.
                if (searchContent?.equals(s?.toString())!!) {
                    searchContent = s?.toString()
                    return
                }

                // A cleared box cancels any pending search and schedules a full reload instead;
                // deleting "ab" quickly leaves only the final empty-text reload running.
                if (s?.toString().isNullOrEmpty()) {
                    searchContent = s?.toString()
                    //searchJob 是查询任务， refreshJob是获取标签列表任务， 防止互相干扰， 避免出现闪烁情况， 重新搜索时要将其中两个任务取消，
                    // 再重新执行任务
                    refreshJob?.cancel()
                    searchJob?.cancel()
                    refreshJob= GlobalScope.launch {
                        delay(500)
                        refreshData()
                    }
                    LogUtils.d("s=$searchContent")

                } else {
                    // 不是以上2种情况，说明输入框内文字有变化，需要再查询
                    searchContent = s?.toString()

                    searchJob?.cancel()
                    refreshJob?.cancel()

                    // Each change cancels the previous job, so only text left alone for 500 ms is
                    // searched: typing "a" then "ab" within 500 ms sends one search for "ab".
                    // searchContent is read after the delay, so it holds the latest text.
                    searchJob = GlobalScope.launch {
                        delay(500)
                        mPresenter?.reqSearchTag(
                                DataHelpUtil.getInstance().storeId,
                                searchContent!!
                        )
                    }
                }
            }
        })

        // The adapter property is built when the activity is constructed, after mDataList, so it
        // already wraps that list here.
        findViewById<TagFlowLayout>(R.id.flowlayout).adapter = adapter
    }

    /**
     * Full-list and search results both land here, and each replaces the shown chips entirely.
     */
    override fun onGetTagList(bean: ArrayList<MemberTagBean>) {
        mDataList.clear()
        mDataList.addAll(bean)
        adapter.notifyDataChanged()
    }

    private val adapter = object : TagAdapter<MemberTagBean>(mDataList) {
        override fun getView(parent: FlowLayout?, position: Int, t: MemberTagBean?): View {
            val tv: TextView = LayoutInflater.from(this@SelectLabelActivity)
                    .inflate(R.layout.layout_member_label, findViewById<TagFlowLayout>(R.id.flowlayout), false) as TextView
            tv.text = t?.name

            // A chip starts highlighted when its bean's select flag is true or it was already
            // picked during this visit (matched by id, as reloads bring new bean instances).
            tv.isSelected = t?.select!! || mPreSelectedLabel.any { it.id == t.id }

            return tv
        }

        override fun onSelected(position: Int, view: View?) {
            super.onSelected(position, view)
            if (mPreSelectedLabel.none { it.id == mDataList[position].id }) mPreSelectedLabel.add(mDataList[position])
        }

        override fun unSelected(position: Int, view: View?) {
            super.unSelected(position, view)
            // Removes every entry in mPreSelectedLabel with the tapped tag's id.
            mPreSelectedLabel.removeAll { it.id == mDataList[position].id }
        }
    }
}
