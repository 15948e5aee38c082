/*
 * Edits the privilege and upgrade-package settings of an equity card, either while a new card is
 * being created (add mode) or for an existing card (edit mode). The starting data comes from an
 * intent-passed InterestConfigurationBean in add mode, or from the presenter through
 * onGetInterestConfiguration in edit mode. In both cases it is split into raw lists
 * (mInterestList, mUpgradeList), which are serialized on confirm, and selection lists
 * (mSelectedInterestList, mSelectedUpgradeList, mSelectedCouponItemBeanList), which are handed to
 * the editing screens. Edited selections arrive as EventBus messages with codes 1024 and 1025;
 * each handler replaces the selection list and rebuilds the matching raw list. On confirm, add
 * mode forwards the card draft to UseSetActivity, while edit mode builds a full PostEquityCardBean
 * and sends it through the presenter.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.privilegesset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.bean.SelectedPackEvent
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeInterestBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeUpgradeBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.IntereatItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestContentBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UpgradeGiftBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UpgradeItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard.SetPackageActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard.SetPrivilegesActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.useset.UseSetActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the View of PrivilegesSetContract and as the click listener for its own views. All
 * screen state lives in the fields below.
 */
class PrivilegesSetActivity : BaseActivity(), PrivilegesSetContract.View, View.OnClickListener {
    /**
     * Null until setPresenter runs. Every request goes through a safe call, so a request made
     * before then is silently skipped.
     */
    private var mPresenter: PrivilegesSetContract.Presenter? = null
    /**
     * In edit mode this id is passed to the presenter to load the card's configuration.
     */
    private var mCardId: String = ""
    /**
     * Defaults to true, so a missing IS_ADD extra means add mode. It switches the title, the
     * confirm text, the progress row and what confirm does.
     */
    private var mIsAdd: Boolean = true
    /**
     * Card draft from the previous step. In add mode its interest_content is overwritten with JSON
     * on confirm, and the draft is passed on.
     */
    private var mPostEquityCardBean: PostEquityCardBean? = null
    /**
     * Configuration the screen was seeded from. In edit mode, its fields other than interest
     * content are copied into the save request.
     */
    private var mInterestConfigurationBean: InterestConfigurationBean? = null
    /**
     * Raw interest items, serialized as InterestContentBean.interest on confirm.
     */
    private var mInterestList: ArrayList<IntereatItemBean> = arrayListOf()
    /**
     * Raw upgrade items, serialized as InterestContentBean.upgrade on confirm.
     */
    private var mUpgradeList: ArrayList<UpgradeItemBean> = arrayListOf()
    /**
     * Editable form of the interests, handed to SetPrivilegesActivity. Its is_checked values drive
     * the privileges tip text.
     */
    private var mSelectedInterestList: ArrayList<CustomizeInterestBean> = arrayListOf()
    /**
     * Editable form of the upgrades, handed to SetPackageActivity. Its is_checked values drive the
     * package tip text.
     */
    private var mSelectedUpgradeList: ArrayList<CustomizeUpgradeBean> = arrayListOf()
    /**
     * Coupons already attached to type 5 upgrades, handed to SetPackageActivity along with
     * mSelectedUpgradeList.
     */
    private var mSelectedCouponItemBeanList: ArrayList<CouponItemBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privileges_set)
        // The presenter must exist before initTopBar runs, because the requests made there go
        // through mPresenter and are skipped while it is null.
        PrivilegesSetPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        // startPrivilegesSetActivity always puts CARD_ID, IS_ADD, POST_CARD_BEAN and CARD_INFO, so
        // these reads line up with that launcher.
        mCardId = intent.getStringExtra(CARD_ID)
        mIsAdd = intent.getBooleanExtra(IS_ADD, true)
        mPostEquityCardBean = intent.getParcelableExtra(POST_CARD_BEAN)
        // In edit mode the configuration arrives asynchronously, and the seeding below is repeated
        // in onGetInterestConfiguration instead.
        if (!mIsAdd) {
            mPresenter?.reqGetInterestConfiguration(mCardId)
        } else {
            // The configuration is read under the UseSetActivity.CARD_INFO key, not this class's
            // own key.
            mInterestConfigurationBean = intent.getParcelableExtra(UseSetActivity.CARD_INFO)
            //如果是新建的就请求一次系统的权益
            if (mInterestConfigurationBean == null) {
                mPresenter?.reqSystemInterestList("0", "1", "1", "1")
            }
            // Skipped when there is no configuration, which leaves every selection list empty and
            // both tips unchanged. Inside this block, bare interest and upgrade refer to the
            // receiver, while data is the result of copy().
            mInterestConfigurationBean?.interest_content?.apply {
                val data = copy()
                val upgradeList: ArrayList<UpgradeItemBean> = arrayListOf()
                data?.apply {
                    upgrade?.forEach {
                        val bean = it
                        // Type 5 items get a fresh value_array that keeps only coupon_id and
                        // number. For example, an item holding two coupons with names, stock and
                        // rules becomes an item holding two UpgradeGiftBean(coupon_id, number).
                        if (it.type == 5) {
                            val itemBean = bean.copy()
                            val giftList: ArrayList<UpgradeGiftBean> = arrayListOf()
                            itemBean?.apply {
                                value_array?.forEach {
                                    val gift = UpgradeGiftBean(
                                        coupon_id = it.coupon_id,
                                        number = it.number
                                    )
                                    giftList.add(gift)
                                }
                            }
                            itemBean?.value_array = giftList
                            // The !! throws if copy() returned null.
                            upgradeList.add(itemBean!!)
                        } else if (it.type == 6) {
                            // Type 6 gifts keep only activity_id, number and type.
                            val itemBean = bean.copy()
                            val giftList: ArrayList<UpgradeGiftBean> = arrayListOf()
                            itemBean?.apply {
                                value_array?.forEach {
                                    val gift = UpgradeGiftBean(
                                        activity_id = it.activity_id,
                                        number = it.number,
                                        type = it.type
                                    )
                                    giftList.add(gift)
                                }
                            }
                            itemBean?.value_array = giftList
                            upgradeList.add(itemBean!!)
                        } else {
                            // Any other type, such as 4, is kept as it is.
                            upgradeList.add(bean)
                        }
                    }
                }
                // mUpgradeList therefore holds the trimmed gift entries, and those are what
                // confirm serializes.
                data?.upgrade = upgradeList

                // A null interest becomes an empty list.
                mInterestList = interest ?: arrayListOf()
                // This is the same trimmed list built above.
                mUpgradeList = data?.upgrade ?: arrayListOf()

                // Interest ids are strings passed through toInt(), so a non-numeric id throws
                // NumberFormatException and a null id becomes 0. Example: a type 7 item with
                // checked 0 gets is_checked 1, and a type 3 item with checked null gets 0.
                interest?.forEach {
                    val checkedStatus =
                        if (it.type == 7) 1 else it?.checked ?: 0//当类型是7的时候，一定是选中状态
                    mSelectedInterestList.add(
                        CustomizeInterestBean(
                            id = it.id?.toInt() ?: 0,
                            key = it.key ?: "",
                            type = it.type,
                            value = it.value,
                            value_array = it.value_array,
                            is_checked = checkedStatus,
                            ir_id = it.ir_id
                        )
                    )
                }

                // Reads upgrade, the receiver's own list rather than the list assigned to data.
                // The coupon entries below therefore take full coupon details, such as name and
                // stock, from it.
                upgrade?.forEach {
                    mSelectedUpgradeList.add(
                        CustomizeUpgradeBean(
                            id = it.id ?: 0,
                            key = it.key ?: "",
                            type = it.type,
                            value = it.value,
                            value_array = it.value_array,
                            is_checked = it.checked,
                            ir_id = it.ir_id
                        )
                    )
                    // Only type 5 produces coupon entries. Types 4 and 6 are matched but do
                    // nothing.
                    when (it.type) {
                        4 -> {

                        }
                        5 -> {
                            it.value_array?.forEach {
                                // Missing fields fall back to defaults: coupon_id and coupon_type
                                // become "0", goods_rule becomes 1, and stock and number become 0.
                                // isSentGift is true for every coupon built here.
                                mSelectedCouponItemBeanList.add(
                                    CouponItemBean(
                                        coupon_id = it.coupon_id ?: "0",
                                        coupon_type = it.coupon_type?.toString() ?: "0",
                                        name = it.name ?: "",

                                        valid_time_str = it.valid_time_str ?: "",
                                        balance_stock = it.balance_stock?.toLong() ?: 0L,
                                        available_type = it.available_type ?: "",
                                        goods_rule = it.goods_rule?.toInt() ?: 1,
                                        free_amount = it.free_amount ?: "0",
                                        application_condition = it.application_condition ?: "",
                                        number = it.number?.toLong() ?: 0L,
                                        isSentGift = true
                                    )
                                )
                            }
                        }
                        6 -> {

                        }
                    }
                }
            }
            // Marks the privileges row as set if any interest is checked; otherwise the tip keeps
            // its layout text. Because type 7 items are forced to checked, any type 7 interest
            // marks the row.
            mSelectedInterestList.forEach {
                if (it.is_checked == 1) {
                    findViewById<TextView>(R.id.tv_set_privileges_tip).text = "已设置"
                }
            }

            // Marks the package row as set if any upgrade has is_checked equal to 1.
            mSelectedUpgradeList.forEach {
                if (it.is_checked == 1) {
                    findViewById<TextView>(R.id.tv_set_package_tip).text = "已设置"
                }
            }
        }
        // The title depends only on mode, so it is set in both branches.
        findViewById<TextView>(R.id.tv_title).text = if (mIsAdd) "新建权益卡" else "权益设置"
        findViewById<ImageView>(R.id.iv_back).clickListener(this)
    }


    private fun initView() {
        // The confirm label and the step progress row differ by mode. The progress row shows only
        // in add mode.
        findViewById<TextView>(R.id.tv_confirm).text = if (mIsAdd) "下一步" else "保 存"
        findViewById<LinearLayout>(R.id.ll_card_progress).visibility =
            if (mIsAdd) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_confirm).clickListener(this)
        findViewById<LinearLayout>(R.id.ll_set_privileges).clickListener(this)
        findViewById<LinearLayout>(R.id.ll_set_package).clickListener(this)
    }

    override fun onClick(v: View?) {
        // The !! throws for a null view. Ids not listed here do nothing.
        when (v?.id!!) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_confirm -> {
                if (mIsAdd) {
                    // Add mode stores the current raw lists as JSON in the draft and opens
                    // UseSetActivity with an empty cardId. This screen stays open.
                    mPostEquityCardBean?.apply {
                        interest_content =
                            Gson().toJson(
                                InterestContentBean(
                                    upgrade = mUpgradeList,
                                    interest = mInterestList
                                )
                            )
                    }
                    //新建卡进入使用设置界面
                    UseSetActivity.startUseSetActivity(
                        context = this,
                        cardId = "",
                        isAdd = mIsAdd,
                        postEquityCardBean = mPostEquityCardBean
                    )
                } else {
                    //编辑卡执行保存逻辑
                    findViewById<TextView>(R.id.tv_confirm).isEnabled = mInterestConfigurationBean == null
                    // If no configuration has arrived yet, nothing is posted and the button stays
                    // enabled.
                    mInterestConfigurationBean?.apply {
                        // Edit mode rebuilds the whole card request from the loaded configuration.
                        // Only interest_content comes from this screen's lists; store_code comes
                        // from DataHelpUtil.
                        val storeId = DataHelpUtil.getInstance().getStoreId()
                        val id = id
                        // A blank card name, background_info or contact_mobile is sent as "", and
                        // a null notice also becomes "".
                        val cardName =
                            if (card_name.isNullOrBlank()) "" else mInterestConfigurationBean?.card_name
                        val background_type = background_type
                        val background_info =
                            if (background_info.isNullOrBlank()) "" else mInterestConfigurationBean?.background_info!!
                        // rule_content, valid_content and activation_content are sent as JSON
                        // strings, and expired is sent as its toString() text.
                        val rule_content = Gson().toJson(rule_content)
                        val expired = this.expired.toString()
                        val limitNumber = this.limit_number
                        val notice = if (this.notice == null) "" else this.notice
                        val contractMobile =
                            if (contact_mobile.isNullOrBlank()) "" else mInterestConfigurationBean?.contact_mobile
                        val validContent = Gson().toJson(this.valid_content)
                        val activationContent = Gson().toJson(this.activation_content)
                        val interestContent = Gson().toJson(
                            InterestContentBean(
                                upgrade = mUpgradeList,
                                interest = mInterestList
                            )
                        )
                        // Nested objects are flattened into JSON strings here, so the server
                        // receives the same shape that add mode produces.
                        val postCard = PostEquityCardBean(
                            store_code = storeId,
                            id = id,
                            card_name = cardName,
                            background_type = background_type,
                            background_info = background_info,
                            rule_content = rule_content,
                            expired = expired,
                            limit_number = limitNumber,
                            notice = notice,
                            contact_mobile = contractMobile,
                            valid_content = validContent,
                            activation_content = activationContent,
                            interest_content = interestContent
                        )
                        // onConfigureInterestCard and onError both re-enable the confirm button.
                        mPresenter?.reqConfigureInterestCard(postCard)
                    }
                }
            }
            R.id.ll_set_privileges -> {
                // Passes the live selection list. The code 1024 handler later replaces it with the
                // edited one.
                SetPrivilegesActivity.startSetPrivilegesActivity(
                    this,
                    mSelectedInterestList
                )
            }
            R.id.ll_set_package -> {
                // Passes both selection lists and the mode. The code 1025 handler replaces the
                // lists afterwards.
                SetPackageActivity.startSetPackageActivity(
                    this,
                    mSelectedUpgradeList,
                    mSelectedCouponItemBeanList,
                    mIsAdd
                )
            }
        }
    }

    /**
     * Receives the edited interest list with code 1024. Messages with any other code that match
     * this type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<ArrayList<CustomizeInterestBean>>) {
        if (event.code == 1024) {
            // Clearing empties the previous list object, and then the field takes the event's list
            // object itself.
            mSelectedInterestList.clear()
            mSelectedInterestList = event.data
            // The raw list is rebuilt from scratch, not merged. After seeding it can be the
            // configuration's own interest list, so clearing it empties that list too; saving
            // reads interest content only from mInterestList.
            mInterestList.clear()
            onChangeInterestList(data = event.data)
            // Unlike the seeding code, this sets the tip back to empty when nothing is checked.
            val value = event.data.filter {
                it.is_checked == 1
            }
            findViewById<TextView>(R.id.tv_set_privileges_tip).text =
                if (value.isNotEmpty()) "已设置" else ""
        }
    }

    /**
     * Appends without clearing, so callers clear first when replacing. Types 3 and 2 keep value
     * with the units 倍 and 折, type 1 keeps only the checked flag, and type 7 keeps value_array
     * with no checked flag. Any other type is dropped.
     */
    private fun onChangeInterestList(data: ArrayList<CustomizeInterestBean>) {
        data.forEach {
            when (it.type) {
                // For example, a type 3 bean with id 12, value null and is_checked 1 becomes
                // IntereatItemBean(id "12", checked 1, value "", show_unit "倍").
                3 -> {
                    mInterestList.add(
                        IntereatItemBean(
                            id = it.id.toString(),
                            checked = it.is_checked,
                            value = it.value ?: "",
                            nickname = it.name,
                            type = it.type,
                            show_unit = "倍",
                            ir_id = it.ir_id
                        )
                    )
                }
                // Type 7 takes its nickname from nickname, while the other types take it from
                // name.
                7 -> {
                    mInterestList.add(
                        IntereatItemBean(
                            id = it.id.toString(),
                            value = "",
                            nickname = it.nickname,
                            value_array = it.value_array,
                            type = it.type,
                            ir_id = it.ir_id
                        )
                    )
                }
                2 -> {
                    mInterestList.add(
                        IntereatItemBean(
                            id = it.id.toString(),
                            checked = it.is_checked,
                            value = it.value ?: "",
                            nickname = it.name,
                            type = it.type,
                            show_unit = "折",
                            ir_id = it.ir_id
                        )
                    )
                }
                1 -> {
                    mInterestList.add(
                        IntereatItemBean(
                            id = it.id.toString(),
                            checked = it.is_checked,
                            value = "",
                            nickname = it.name,
                            type = it.type,
                            ir_id = it.ir_id
                        )
                    )
                }
            }
        }
    }

    /**
     * Receives the edited package selection with code 1025. It carries both the upgrade list and
     * the coupon list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent1(event: EventMessage<SelectedPackEvent>) {
        if (event.code == 1025) {
            // Both selection lists are cleared as old objects and then replaced by the event's own
            // lists.
            mSelectedUpgradeList.clear()
            mSelectedUpgradeList = event.data.mCustomizeUpgradeBeanList
            mSelectedCouponItemBeanList.clear()
            mSelectedCouponItemBeanList = event.data.mCouponItemBeanList
            // The raw upgrade list is rebuilt only from the event's upgrades. Types other than 4,
            // 5 and 6 are dropped.
            mUpgradeList.clear()
            onChangeUpgrade(data = event.data.mCustomizeUpgradeBeanList)
            val value = event.data.mCustomizeUpgradeBeanList.filter {
                it.is_checked == 1
            }
            findViewById<TextView>(R.id.tv_set_package_tip).text =
                if (value.isNotEmpty()) "已设置" else ""
        }
    }

    /**
     * Appends without clearing. Each handled type gets a fixed nickname and unit, and types 5 and
     * 6 carry value_array with an empty value.
     */
    private fun onChangeUpgrade(data: ArrayList<CustomizeUpgradeBean>) {
        data.forEach {
            when (it.type) {
                5 -> {
                    mUpgradeList.add(
                        UpgradeItemBean(
                            id = it.id,
                            checked = it.is_checked,
                            value = "",
                            nickname = "送优惠券",
                            type = it.type,
                            show_unit = "张",
                            value_array = it.value_array,
                            ir_id = it.ir_id
                        )
                    )
                }
                // For example, a type 4 bean with value "100" becomes an item with nickname 送,
                // value "100" and unit 积分. A null value becomes "".
                4 -> {
                    mUpgradeList.add(
                        UpgradeItemBean(
                            id = it.id,
                            checked = it.is_checked,
                            value = it.value ?: "",
                            nickname = "送",
                            type = it.type,
                            show_unit = "积分",
                            ir_id = it.ir_id
                        )
                    )
                }
                6 -> {
                    mUpgradeList.add(
                        UpgradeItemBean(
                            id = it.id,
                            checked = it.is_checked,
                            value = "",
                            nickname = "送赠品",
                            type = it.type,
                            show_unit = "个",
                            value_array = it.value_array,
                            ir_id = it.ir_id
                        )
                    )
                }
            }
        }
    }

    /**
     * Extra keys written by startPrivilegesSetActivity.
     */
    companion object {
        val CARD_ID = "card_id"
        val POST_CARD_BEAN = "post_card"
        val CARD_INFO = "card_info"
        val IS_ADD = "is_add"
        /**
         * The Parcelable extras may be null; initTopBar then reads null for the draft or the
         * configuration.
         */
        fun startPrivilegesSetActivity(
            context: Context,
            card_id: String,
            isAdd: Boolean,
            postCard: PostEquityCardBean? = null,
            interestConfigurationBean: InterestConfigurationBean? = null
        ) {
            context.startActivity(
                Intent(context, PrivilegesSetActivity::class.java).apply {
                    putExtra(CARD_ID, card_id)
                    putExtra(IS_ADD, isAdd)
                    putExtra(POST_CARD_BEAN, postCard)
                    putExtra(CARD_INFO, interestConfigurationBean)
                }
            )
        }
    }

    /**
     * This is the only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: PrivilegesSetContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Edit-mode counterpart of initTopBar's add path. It runs the same normalization and seeding
     * on the loaded configuration.
     */
    override fun onGetInterestConfiguration(interestConfigurationBean: InterestConfigurationBean?) {//编辑
        mInterestConfigurationBean = interestConfigurationBean
        if (mInterestConfigurationBean == null) {
            // If no configuration came back, the system list is requested just as for a new card.
            mPresenter?.reqSystemInterestList("0", "1", "1", "1")
        }
        // Same trimming as in initTopBar: type 5 gifts keep coupon_id and number, and type 6 gifts
        // keep activity_id, number and type.
        interestConfigurationBean?.interest_content?.apply {
            val data = copy()
            val upgradeList: ArrayList<UpgradeItemBean> = arrayListOf()
            data?.apply {
                upgrade?.forEach {
                    val bean = it
                    if (it.type == 5) {
                        val itemBean = bean.copy()
                        val giftList: ArrayList<UpgradeGiftBean> = arrayListOf()
                        itemBean?.apply {
                            value_array?.forEach {
                                val gift = UpgradeGiftBean(
                                    coupon_id = it.coupon_id,
                                    number = it.number
                                )
                                giftList.add(gift)
                            }
                        }
                        itemBean?.value_array = giftList
                        // The !! throws if copy() returned null.
                        upgradeList.add(itemBean!!)
                    } else if (it.type == 6) {
                        val itemBean = bean.copy()
                        val giftList: ArrayList<UpgradeGiftBean> = arrayListOf()
                        itemBean?.apply {
                            value_array?.forEach {
                                val gift = UpgradeGiftBean(
                                    activity_id = it.activity_id,
                                    number = it.number,
                                    type = it.type
                                )
                                giftList.add(gift)
                            }
                        }
                        itemBean?.value_array = giftList
                        upgradeList.add(itemBean!!)
                    } else {
                        upgradeList.add(bean)
                    }
                }
            }
            data?.upgrade = upgradeList
            // The selected lists are appended to, not cleared, so a second response would
            // duplicate entries.
            mInterestList = interest ?: arrayListOf()
            mUpgradeList = data?.upgrade ?: arrayListOf()
            // Type 7 interests are forced to checked. Ids go through toInt(), and a null id
            // becomes 0.
            interest?.forEach {
                val checkedStatus =
                    if (it.type == 7) 1 else it?.checked ?: 0//当类型是7的时候，一定是选中状态
                mSelectedInterestList.add(
                    CustomizeInterestBean(
                        id = it.id?.toInt() ?: 0,
                        key = it.key ?: "",
                        type = it.type,
                        value = it.value,
                        value_array = it.value_array,
                        is_checked = checkedStatus,
                        ir_id = it.ir_id
                    )
                )
            }
            // Coupon details are read from the receiver's upgrade list, with the same defaults as
            // in initTopBar.
            upgrade?.forEach {
                mSelectedUpgradeList.add(
                    CustomizeUpgradeBean(
                        id = it.id ?: 0,
                        key = it.key ?: "",
                        type = it.type,
                        value = it.value,
                        value_array = it.value_array,
                        is_checked = it.checked,
                        ir_id = it.ir_id
                    )
                )
                when (it.type) {
                    4 -> {

                    }
                    5 -> {
                        it.value_array?.forEach {
                            mSelectedCouponItemBeanList.add(
                                CouponItemBean(
                                    coupon_id = it.coupon_id ?: "0",
                                    coupon_type = it.coupon_type?.toString() ?: "0",
                                    name = it.name ?: "",

                                    valid_time_str = it.valid_time_str ?: "",
                                    balance_stock = it.balance_stock?.toLong() ?: 0L,
                                    available_type = it.available_type ?: "",
                                    goods_rule = it.goods_rule?.toInt() ?: 1,
                                    free_amount = it.free_amount ?: "0",
                                    application_condition = it.application_condition ?: "",
                                    number = it.number?.toLong() ?: 0L,
                                    isSentGift = true
                                )
                            )
                        }
                    }
                    6 -> {

                    }
                }
            }
        }
        // Tips are only ever set to 已设置 here, never cleared.
        mSelectedInterestList.forEach {
            if (it.is_checked == 1) {
                findViewById<TextView>(R.id.tv_set_privileges_tip).text = "已设置"
            }
        }

        mSelectedUpgradeList.forEach {
            if (it.is_checked == 1) {
                findViewById<TextView>(R.id.tv_set_package_tip).text = "已设置"
            }
        }

    }

    /**
     * Re-enables confirm, shows a toast, posts empty messages with codes 1021 and 1022, and then
     * closes the screen.
     */
    override fun onConfigureInterestCard() {//编辑
        findViewById<TextView>(R.id.tv_confirm).isEnabled = true
        ToastUtils.showShort("编辑成功")
        EventBusUtils.post(
            EventMessage(
                code = 1021,
                data = ""
            )
        )
        EventBusUtils.post(
            EventMessage(
                code = 1022,
                data = ""
            )
        )
        finish()
    }

    /**
     * Re-enables confirm so that the save can be retried.
     */
    override fun onError() {
        findViewById<TextView>(R.id.tv_confirm).isEnabled = true
    }

    /**
     * Appends both raw lists without clearing them, and leaves the selection lists and tips
     * untouched.
     */
    override fun onGetCustomizeInterestList(
        customizeInterestListBean: CustomizeInterestListBean?,
        onlyCustomize: String,
        onlySystem: String
    ) {
        customizeInterestListBean?.apply {
            // A null interest or upgrade list throws NullPointerException. In that case, if
            // interest was present, it has already been appended.
            onChangeInterestList(interest ?: throw NullPointerException())
            onChangeUpgrade(upgrade ?: throw NullPointerException())
        }

    }

}
