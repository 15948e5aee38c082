package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.StackLabel1
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.OptionsBean
import com.fenvitia.BeanLifeShop.data.bean.SkuBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.SkuAdapter
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.StandardAdapter

/**
 * Screen for the product specifications step, with two label views, each backed by its own adapter
 * and label list.
 */
class GoodsStandardActivity :
    BaseActivity(),
    OnImgDeleteClickListener,
    View.OnClickListener {
    private var selectId = ArrayList<Int>()
    private var oldSelectId = ArrayList<Int>()
    private var goodsInfoBean: GoodsInfoBean? = null
    private lateinit var addStepTwoBean: AddStepTwoBean

    private var adapter1: StandardAdapter? = null
    private var adapter2: StandardAdapter? = null
    private var labels1: ArrayList<String>? = null
    private var labels2: ArrayList<String>? = null

    private var skuAdapter: SkuAdapter? = null

    private var type = 0
    private var standardsList: Array<StandardsBean>? = null

    /**
     * firstPos and secondPos start at 0 and 1, one slot for each of the two label views.
     */
    private var secondPos = 1
    private var firstPos = 0

    private var min_price = ""
    private var min_plat_member_price = ""
    private var skuBeanList = ArrayList<SkuBean>()
    private var standardsBeanList = ArrayList<StandardsBean>()
    private var OptionsList = ArrayList<OptionsBean>()
    private var OptionsLabel1List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    private var OptionsLabel2List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    private var standardsBean1 = StandardsBean()
    private var standardsBean2 = StandardsBean()

    /**
     * Hint text for label input, which states a limit of 15 characters.
     */
    private var labelHint = "最多15个字"
    private var clearPosList = LinkedHashMap<Int, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        // setIsWhiteStatusBar runs before super.onCreate so the base class sees the flag while it
        // sets up the window during its own onCreate.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_standard)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "发布商品"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        // ImmersionBar with keyboardEnable and SOFT_INPUT_ADJUST_PAN pans the window when the soft
        // keyboard opens, so a focused label input stays visible; init() must end the chain or
        // none of these settings are applied.
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite, 0.2F).statusBarDarkFont(true)
            .keyboardEnable(true).keyboardMode(
                WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_PAN
            )
            .setOnKeyboardListener { isPopup, keyboardHeight ->
                findViewById<StackLabel1>(R.id.stackLabelView1)?.setNotRefreshSelect(true)
                // Each label view is told not to refresh its selection before it is told the
                // keyboard state, so showing or hiding the keyboard leaves the current selection
                // as it is.
                findViewById<StackLabel1>(R.id.stackLabelView1)?.keyboardIsPopup(isPopup, findViewById(R.id.stackLabelView1))
                findViewById<StackLabel1>(R.id.stackLabelView2)?.setNotRefreshSelect(true)
                findViewById<StackLabel1>(R.id.stackLabelView2)?.keyboardIsPopup(isPopup,findViewById(R.id.stackLabelView2))
            }.init()
    }


}
