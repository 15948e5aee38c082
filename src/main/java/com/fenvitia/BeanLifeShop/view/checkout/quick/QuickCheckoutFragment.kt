/*
 * Turns key presses from KeyboardView_pay into an arithmetic expression in et_input and shows its
 * value as the amount to collect. Each edit goes through the TextWatcher in initView. The watcher
 * either rewrites the text, which fires it again, or starts a FastCalc thread. That thread
 * evaluates the text with ExpressionHandler and posts the result to text_out and
 * tv_calculate_money on the UI thread. calcThread and rootValue are shared by the watcher and the
 * calculation threads, and calcThread decides whether a finished result is still current. Tapping
 * tv_calculate checks the shown amount and hands it to GoodsSettlementActivity.
 */
package com.fenvitia.BeanLifeShop.view.checkout.quick

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.util.ExpressionHandler.ExpressionHandler
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.KeyboardWithConfirm
import com.fenvitia.BeanLifeShop.data.bean.PromotionListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.SinglePromoteAdapter
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.SinglePromoteContract
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.SinglePromotePresenter
import kotlinx.android.synthetic.main.fragment_quick_check_out.*
import java.lang.reflect.Method
import java.math.BigDecimal
import java.util.regex.Pattern

/**
 * 快捷收款
 */
class QuickCheckoutFragment : BaseLazyFragment(), SinglePromoteContract.View {

    private var mAdapter: SinglePromoteAdapter? = null

    /**
     * 计算表达式的线程
     */
    internal var calcThread: Thread? = null

    /**
     * 四则运算结果
     */
    internal var rootValue: String? = null

    private var page = 1
    private var modified: Boolean = true
    /**
     * Holds whatever presenter arrives through setPresenter; nothing in this class assigns it
     * otherwise.
     */
    private var mPresenter: SinglePromoteContract.Presenter? = null
    private var selection: Int = 0

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quick_check_out, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The constructed presenter is not stored here; mPresenter is only filled when
        // setPresenter is called.
        SinglePromotePresenter(DataSourceImp.getInstance(), this)
        // Must run after the view exists, since the synthetic properties such as et_input resolve
        // against the inflated layout.
        initView()
    }

    override fun onUserVisible() {

    }

    override fun onFirstUserVisible() {
        refreshData()
    }

    override fun onResume() {
        super.onResume()
        // On every resume the system soft keyboard is turned off for et_input and hidden, so
        // typing comes only from KeyboardView_pay.
        setGodMode(false)
        refreshData()
    }

    private fun initView() {

        et_input.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Each check below that rewrites the text calls setText and returns. setText re-enters
            // this method with the corrected text, so a calculation starts only once the text
            // passes every check.
            override fun onTextChanged(inputText: CharSequence, start: Int, before: Int, count: Int) {
                // A character class, so each match tests one character for being an operator or
                // other special symbol.
                val telRegex = "[()\\-*+,/!^=√•]"//运算符等特殊字符的正则表达式
                if (TextUtils.isEmpty(inputText)) {
                    text_out.text = "0.00"
                    rootValue = "0.00"
                    tv_calculate_money.text = "0.00"
                    // Dropping the reference makes any FastCalc still running discard its result
                    // instead of overwriting the zeros.
                    calcThread = null
                    return
                }
                var changeText = ""
                var text = ""
                // changeText is the operand after the last +, -, * or /, and text is everything
                // before it, including that operator. For example, "12+3.5" gives text "12+" and
                // changeText "3.5".
                if (inputText.contains("-") || inputText.contains("+") || inputText.contains("*") || inputText.contains("/")) {
                    // A trailing operator leaves an empty last element: "5*" gives changeText ""
                    // and text "5*".
                    val split = inputText.split("-", "+", "*", "/")
                    changeText = split[split.size - 1]
                    text = inputText.subSequence(0, inputText.length - changeText.length).toString()
                } else {
                    changeText = inputText.toString()
                }

                var pointCount = 0
                changeText.forEach {
                    if (it == '.') {
                        pointCount++
                    }
                }
                // A second dot in the current operand removes the last character, e.g. "1.2."
                // becomes "1.2".
                if (pointCount > 1) {
                    val str = changeText.substring(0, changeText.length - 1)
                    et_input.setText("$text$str")
                    et_input.setSelection(("$text$str").length)
                    return
                }



                //小数位数拦截：//////////////////////////////////////////////
                if (changeText.contains(".")) {
                    // Counts the characters after the dot: "3.456" has 5 - 1 - 1 = 3 digits, so it
                    // is cut to "3.45".
                    if (changeText.length - 1 - changeText.indexOf(".") > 2) {
                        val substring = changeText.substring(0, changeText.indexOf(".") + 3)
                        et_input.setText("$text$substring")
                        et_input.setSelection(("$text$substring").length)
                        return
                    }
                }


                //连续运算符拦截：//////////////////////////////////////////////
                if (inputText.length > 2) {
                    val matcher = Pattern.compile(telRegex).matcher("${inputText.last()}")
                    val matcher1 = Pattern.compile(telRegex).matcher("${inputText[inputText.length - 2]}")
                    // The same symbol twice keeps one copy ("12++" becomes "12+"). Two different
                    // symbols keep only the newer one ("12+*" becomes "12*"). Either way the new
                    // length is inputText.length - 1, which is where the cursor goes.
                    if ((inputText.last().toString()) == (inputText[inputText.length - 2].toString())) {
                        if (matcher1.find() && matcher.find()) {
                            et_input.setText(inputText.subSequence(0, inputText.length - 1).toString())
                            et_input.setSelection(inputText.length - 1)
                            return
                        }
                    } else {
                        if (matcher1.find() && matcher.find()) {
                            val subSequence = inputText.subSequence(0, inputText.length - 2)
                            et_input.setText("$subSequence${inputText.last()}")
                            et_input.setSelection(inputText.length - 1)
                            return
                        }
                    }

                }
                //去首尾空格：////////////////////////////////////////////
                var st = 0
                // Trims characters at or below a space from both ends, the same rule String.trim
                // uses. temp is 0 while scanning from the front and 1 while scanning from the
                // back.
                var end = changeText.length - 1
                var temp = 0
                while (st <= end) {
                    val i = if (temp == 0) st else end
                    val trim = changeText[i] <= ' '
                    if (temp == 0) {
                        if (!trim) temp = 1 else st++
                    } else {
                        if (!trim) break else end--
                    }
                }
                val trimText = changeText.subSequence(st, end + 1).toString()
                // substring(0) returns the whole trimmed operand.
                val substring = trimText.substring(0)

                //开头以小数点为拦截
                if (substring == ".") {
                    // An operand that is only a dot gets a leading zero: "12+." becomes "12+0.",
                    // and the cursor goes after the dot at text.length + 2.
                    et_input.setText("${text}0$changeText")
                    et_input.setSelection(2 + text.length)
                    return
                }

                //开头以0开头为拦截
                if (changeText.startsWith("0")) {


                    //去首尾空格
                    var st2 = 0
                    // Repeats the trim above on the operand that starts with "0".
                    var end2 = changeText.length - 1
                    var temp2 = 0
                    while (st2 <= end2) {
                        val i2 = if (temp2 == 0) st2 else end2
                        val trim2 = changeText[i2] <= ' '
                        if (temp2 == 0) {
                            if (!trim2) temp2 = 1 else st2++
                        } else {
                            if (!trim2) break else end2--
                        }
                    }
                    val trim2 = (changeText.subSequence(st2, end2 + 1).toString())

                    // A leading zero not followed by a dot is replaced by the newly typed
                    // character. For "12+07", replacing every "0" with "7" gives "77", and its
                    // first character gives "12+7".
                    if (trim2.length > 1) {
                        if (changeText.substring(1, 2) != ".") {
                            et_input.setText("$text${changeText.replace("0", "${inputText.last()}").substring(0, 1)}")
                            et_input.setSelection(1 + text.length)
                            return
                        }
                    }

                }


                // Each edit starts a new calculation. A thread started for an earlier edit may
                // still be running; its result is ignored once calcThread no longer refers to it.
                // The field is cleared on the UI thread once the result is shown.
                // A trailing + or - is dropped so the expression can still be evaluated, e.g.
                // "12+" is calculated as "12".
                if (inputText.endsWith("-") || inputText.endsWith("+")) {
                    // Removes only the final character, keeping everything before the trailing
                    // operator.
                    val inputTxt = inputText.subSequence(0, inputText.toString().length - 1).toString()
                    calcThread = FastCalc(inputTxt)
                    calcThread!!.start()
                } else {
                    // Each FastCalc gets its own copy of the expression string, so later edits do
                    // not change what it evaluates.
                    calcThread = FastCalc(inputText.toString())
                    calcThread!!.start()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })




        KeyboardView_pay.setOnClickKeyboardListener(object : KeyboardWithConfirm.OnClickKeyboardListener {
            override fun onKeyClick(key: String?) {
                when (key) {
                    "delete" -> {
                        //点击删除键，退一格字符，如果有文字选中则全部删除

                        val editable = et_input.text
                        // With no selection, start and end are the cursor position.
                        val start = et_input.selectionStart
                        val end = et_input.selectionEnd
                        if (start == end) {
                            // A cursor at position 0 has nothing before it to delete.
                            if (start == 0) {
                                return
                            }
                            // Deletes the one character before the cursor; like every edit here,
                            // this re-runs the text watcher.
                            editable.delete(start - 1, start)
                        } else {
                            editable.delete(start, end)
                        }
                    }
                    "C" -> {
                        //点击清空键
                        ExpressionHandler.stop()
                        // Emptying the field runs the watcher's empty branch, which resets all
                        // three values to "0.00".
                        et_input.setText(null)
                    }
                    else -> {

                        // Every key other than "delete" and "C" is inserted as typed text; a null
                        // key throws here.
                        this@QuickCheckoutFragment.onKeyBoardDown(key!!)
                    }
                }
            }

        })

        // The amount checked and sent is the text in tv_calculate_money, not text_out or
        // rootValue.
        tv_calculate.clickListener {
            //跳转到结算页面
            if (StrUtils.isOverMaxlimit(tv_calculate_money.text.toString(), "超出收款金额限制99999999")) return@clickListener

            // Refuses a zero amount, such as "0.00" after clearing or the "0" shown for a negative
            // result.
            if (tv_calculate_money.text.toString().toFloat() == 0f) {
                ToastUtils.showShort("收款金额不能为0")
                return@clickListener
            }
            // Only the amount string carries data; the remaining arguments are null or zero.
            GoodsSettlementActivity.startGoodsSettlementActivity(activity!!, tv_calculate_money.text.toString(), null, 0L, 0)
        }
    }

    /**
     * 键盘按键输入，有文字选中时替换选中内容
     */
    private fun onKeyBoardDown(value: String) {
        val start = et_input.selectionStart
        val end = et_input.selectionEnd
        // Inserts at the cursor when nothing is selected, otherwise replaces the selected range
        // with the key text.
        if (start == end) {
            val editable = et_input.text
            editable.insert(start, value)
        } else {
            val editable = et_input.text
            editable.replace(start, end, value)
        }
    }


    override fun onGetPromotionList(bean: PromotionListBean) {
    }

    /**
     * 促销状态变化后刷新数据
     */
    override fun onChangePromotionStatus(status: String) {
        // A change in promotion status leads to refreshData.
        refreshData()
    }


    override fun setPresenter(presenter: SinglePromoteContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun refreshData() {

    }

    override fun showLoading(isShow: Boolean) {
    }

    /**
     * 设置是否使用系统软键盘
     */
    private fun setGodMode(isGodMode: Boolean) {
        // Both branches set setShowSoftInputOnFocus through reflection and then show or hide the
        // keyboard. A reflection failure is printed and ignored, and the show or hide call still
        // runs.
        val inputManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (isGodMode) {

            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus: Method
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        Boolean::class.javaPrimitiveType);
                setShowSoftInputOnFocus.isAccessible = true;
                setShowSoftInputOnFocus.invoke(et_input, true);
            } catch (e: Exception) {
                e.printStackTrace();
            }
            // SHOW_FORCED asks for the keyboard to be shown even though the request is not from
            // the user.
            inputManager.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
        } else {

            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus: Method
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        Boolean::class.javaPrimitiveType);
                setShowSoftInputOnFocus.isAccessible = true;
                setShowSoftInputOnFocus.invoke(et_input, false);
            } catch (e: Exception) {
                e.printStackTrace();
            }
            // Hides the keyboard using et_input's window token; flags 0 means no extra conditions
            // on hiding.
            inputManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0)
        }
    }

    /***
     * 四则运算
     */
    inner class Calc(private val exp: String) : Thread(), Runnable {
        /**
         * Evaluates the expression off the UI thread and then posts the first result element to
         * both text views on the UI thread. It sets rootValue and clears calcThread without
         * checking which thread is current.
         */
        override fun run() {
            val value = ExpressionHandler.calculation(exp)
            activity!!.runOnUiThread {
                if (value[1] == "true") {
                    text_out.text = value[0]
                    tv_calculate_money.text = (value[0])
                } else {
                    text_out.text = value[0]
                    tv_calculate_money.text = (value[0])
                }
                rootValue = value[0]
                calcThread = null
            }
        }
    }

    /***
     * 四则运算
     */
    inner class FastCalc(private val exp: String) : Thread(), Runnable {
        override fun run() {
            // The calculation runs on this worker thread; only the display update below is posted
            // to the UI thread.
            val value = ExpressionHandler.calculation(exp)
            // Stops if the fragment is no longer attached, since there is no activity to post to.
            val act = activity ?: return
            act.runOnUiThread {
                // Discards the result if a newer edit has replaced calcThread or the view has been
                // destroyed, so stale results never reach the screen.
                if (calcThread !== this@FastCalc || view == null) return@runOnUiThread
                // On a syntax error the shown amounts keep their previous values, but rootValue
                // still receives the error text.
                if (value[0] != "表达式语法错误") {

                    text_out.text = value[0]
                    // A negative result is shown as calculated but clamped for payment: "3-5"
                    // shows -2 in text_out and 0 in tv_calculate_money.
                    if ((BigDecimal(value[0])) < BigDecimal.valueOf(0)) {
                        tv_calculate_money.text = ("0")
                    } else {
                        tv_calculate_money.text = (value[0])
                    }
                }
                rootValue = value[0]
                calcThread = null
            }
        }
    }


}
