/*
 * A vertically scrolling editor that stacks text blocks and image blocks inside one LinearLayout
 * and turns them back into an HTML string. Each text block is a container holding a TextView and a
 * QMUIWebView. Tapping it opens a popup, and the confirmed string either inserts a new block or
 * rewrites both views. Each image block holds a DataImageView whose absolutePath is what
 * buildEditData writes out; its click popup passes the chosen option and the block's tag to an
 * external listener. Tags equal child indices, restored by updateChildTag after each change, and
 * isUpdate decides whether that pass also reloads every WebView.
 */
package com.fenvitia.BeanLifeShop.base.view.richtext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.CusRelativeLayout
import com.fenvitia.BeanLifeShop.base.view.pop.GoodsDescCenterPopup
import com.fenvitia.BeanLifeShop.base.view.pop.GoodsDescImageCenterPopup
import com.fenvitia.BeanLifeShop.view.goodsdesc.NewEditGoodsMsgActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.zzhoujay.richtext.RichText

import java.io.File
import java.util.regex.Pattern

/**
 * 功能:富文本编辑控件
 */
@SuppressLint("NewApi", "InflateParams")
class RichTextEditor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {
    /**
     * The default equals the fallback used in init, so it stays 500 when the layout gives no
     * attribute.
     */
    var rtImageHeight = 500

    var rtImageBottom = 10

    var rtTextInitHint = "请输入内容"

    var rtTextSize = 16

    var rtTextColor = Color.parseColor("#757575")

    var rtTextLineSpace = 8

    private val inflater: LayoutInflater
    private val allLayout: LinearLayout
    /**
     * A CSS font-size value placed into every span built by buildEditData, showEditDialog and
     * updateChildTag, so changing it affects later output and later WebView reloads.
     */
    var textSizeValue = "15px"

    //界面中上一个获得焦点的EditText
    private var lastFocusEdit: TextView? = null
    /**
     * When non-empty, addEditTextAtIndex renders through RichText and loads the raw string into
     * the WebView instead of the Html.fromHtml path.
     */
    private var keywords: String? = null

    /**
     * Appended on every add and replace and not trimmed by deleteImageViewAtIndex, so its length
     * and order need not match the image blocks on screen.
     */
    private val imagePaths = ArrayList<String?>()

    init {
        // The typed array must be recycled before init ends, which the recycle call below does
        // once every value has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RichTextEditor)
        rtImageHeight = ta.getInteger(1, 500)
        rtImageBottom = ta.getInteger(0, 10)
        // The fallback of 16 is taken as raw pixels, not scaled units, because
        // getDimensionPixelSize returns its default unchanged.
        rtTextSize = ta.getDimensionPixelSize(5, 16)
        rtTextLineSpace = ta.getDimensionPixelSize(4, 8)
        rtTextColor = ta.getColor(2, Color.parseColor("#757575"))
        // getString returns null for an absent attribute, so the elvis keeps the same hint as the
        // field initializer.
        rtTextInitHint = ta.getString(3) ?: "请输入内容"
        ta.recycle()
        inflater = LayoutInflater.from(context)
        allLayout = LinearLayout(context)
        allLayout.orientation = LinearLayout.VERTICAL
        // A ScrollView accepts a single direct child, so every block is added to allLayout rather
        // than to this view.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(allLayout, params)
    }

    /**
     * Equals the child count, so passing it as the index to the add methods appends a block at the
     * end.
     */
    val lastIndex: Int
        get() = allLayout.childCount

    /**
     * 初始化webview参数
     */
    private fun initWebView(wv_content: WebView) {
        //禁用js
        wv_content.settings.javaScriptEnabled = false
        /*不使用缓存*/
        wv_content.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //支持缩放
        wv_content.settings.setSupportZoom(true)
        //启用内置缩放装置
        wv_content.settings.builtInZoomControls = true
        //是否隐藏原生的缩放控件
        wv_content.settings.displayZoomControls = false
        //自适应屏幕
        wv_content.settings.useWideViewPort = true
        wv_content.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wv_content.settings.loadWithOverviewMode = true
        //文字缩放比例
        wv_content.settings.textZoom = 200

        // mixedContentMode exists only from API 21, so older devices skip this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_content.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    /**
     * 生成文本项：文本view、webview 和外层容器
     */
    private fun createEditText(): ArrayList<View> {
        // Inflating with a null parent drops the root's XML layout params, and addView later
        // supplies defaults.
        val view = inflater.inflate(R.layout.rich_edittext, null)
        val editTxt = view.findViewById<TextView>(R.id.edit_Text)
        val wvText = view.findViewById<View>(R.id.webview) as QMUIWebView

        val clRichText = view.findViewById<View>(R.id.cl_richText) as CusRelativeLayout

        clRichText.setChildViewsCanTouch(false)
        // The text is read when the click happens, and because editText is non-null the dialog
        // takes its rewrite branch, so the -1 index is never used for insertion.
        clRichText.clickListener {
            val content = editTxt.text.toString()
            showEditDialog(wvText, editTxt, content.trim(), -1) }

        // These tags are provisional; updateChildTag overwrites them with the real index once the
        // container is inserted.
        editTxt.tag = allLayout.childCount
        clRichText.tag = allLayout.childCount
        editTxt.setTextColor(rtTextColor)
        // Callers rely on this order: position 0 is the TextView, 1 the WebView and 2 the
        // container that gets added to allLayout.
        val arrayList = ArrayList<View>()
        arrayList.add(editTxt)
        arrayList.add(wvText)
        arrayList.add(clRichText)
        return arrayList
    }

    interface ImageClickOptionsListener {
        fun onClickOption(imageViewLayout: RelativeLayout, type: Int, tag: Int)
    }

    private var mImageClickOptionsListener: ImageClickOptionsListener? = null

    fun setImageClickOptionsListener(imageClickOptionsListener: ImageClickOptionsListener) {
        mImageClickOptionsListener = imageClickOptionsListener
    }

    /**
     * 生成图片布局
     */
    private fun createImageLayout(): RelativeLayout {
        val layout = inflater.inflate(R.layout.edit_imageview, null) as RelativeLayout
        val imageView = layout.findViewById<View>(R.id.imageView) as DataImageView
        layout.tag = allLayout.childCount
        imageView.clickListener {
            // Sets the XPopup shadow colour globally, so it also applies to popups opened
            // elsewhere afterwards.
            XPopup.setShadowBgColor(ContextCompat.getColor(context, R.color.shadowBg))
            XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .enableDrag(false)
                .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                .dismissOnTouchOutside(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(GoodsDescImageCenterPopup(context, object : GoodsDescImageCenterPopup.OnConfirmListener {
                    override fun onConfirm(type: Int) {
                        // The tag is read at confirm time, so the listener gets the block's
                        // current index after any retagging that happened while the popup was
                        // open.
                        mImageClickOptionsListener?.onClickOption(layout, type, layout.tag as Int)
                    }
                })).show()
        }
        return layout
    }


    /**
     * 在指定位置添加文本view
     *
     * @param editStr
     */
    fun addEditTextAtIndex(index: Int, editStr: String) {
        // Any exception is printed and swallowed, so an out-of-range index simply leaves no block
        // inserted.
        try {
            val list = createEditText()
            // 关键字高亮
            if (!TextUtils.isEmpty(keywords)) {
                highlight(editStr, keywords)
                RichText.fromHtml(editStr).into(list[0] as TextView)
                (list[1] as QMUIWebView).loadDataWithBaseURL(null, editStr, "text/html", "utf-8", null)
            } else {
                // An empty editStr leaves the TextView blank, so the emptiness check below rejects
                // it and nothing is added.
                if (!TextUtils.isEmpty(editStr)) {
                    (list[0] as TextView).text = Html.fromHtml(editStr)
                    val htmlStr = "<p>$editStr</p>"
                    (list[1] as QMUIWebView).loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null)
                }
            }
            Log.d("ssssss", editStr)
            // Clearing the layout transition makes the insertion appear without animation.
            allLayout.layoutTransition = null
            val str = (list[0] as TextView).text.toString().trim()
            // The check runs on the parsed text, so markup with no visible characters adds no
            // block; for example "<p> </p>" parses to whitespace that trims to empty.
            if (str.isNotEmpty()) {
                allLayout.addView(list[2], index)
                // Only a block inserted at position 0 gets 15 dp horizontal padding; blocks at
                // other indices keep the inflated padding.
                if (index == 0) {
                    val padding2 = SizeUtils.dp2px(15f)
                    (list[2] as CusRelativeLayout).setPadding(padding2, 0, padding2, 0)
                }
                updateChildTag()
                lastFocusEdit = (list[0]) as TextView
                lastFocusEdit!!.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据绝对路径添加view
     *
     * @param imagePath
     */
    fun addImageViewAtIndex(index: Int, imagePath: String?, path: String) {
        try {
            imagePaths.add(imagePath)
            val imageLayout = createImageLayout()
            val imageView = imageLayout.findViewById<View>(R.id.imageView) as DataImageView
            imageView.absolutePath = imagePath
            imageView.setZoomEnabled(false)
            imageView.setQuickScaleEnabled(false)
            imageView.setPanEnabled(false)
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
            // With no local path, Glide first decodes imagePath as a bitmap and then downloads it
            // to a file, and the file feeds the scale image view; a non-empty path is shown
            // directly.
            if (path.isEmpty()) {
                Glide.with(context).asBitmap().load(imagePath).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        Glide.with(context).load(imagePath).downloadOnly(object : SimpleTarget<File>() {
                            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                //当有新图片时在IdleHandler监听里执行加载动作
                                Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
                                    override fun queueIdle(): Boolean {
                                        val mScale = GlideLoadUtils.getImageScale(context, resource.absolutePath)
                                        // The state fixes the computed scale with the centre at
                                        // 0,0 and no rotation, and zoom, pan and quick scale were
                                        // disabled above, so this scale is what the view keeps.
                                        imageView.setImage(ImageSource.uri(resource.absolutePath), ImageViewState(mScale, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0))
                                        return false
                                    }
                                })
                            }
                        })
                    }
                })
            } else {
                imageView.setImage(ImageSource.uri(path))
            }
            // The block is inserted at once and its image appears later when loading finishes, so
            // indices shift immediately.
            allLayout.addView(imageLayout, index)
            updateChildTag()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据绝对路径替换指定位置的图片
     *
     * @param imagePath
     */
    fun replaceImageViewAtIndex(index: Int, imagePath: String?, path: String) {
        try {
            imagePaths.add(imagePath)
            // The child at index must be an image block; otherwise findViewById returns null, the
            // cast throws and the catch leaves the view unchanged.
            val imageLayout = allLayout.getChildAt(index)
            val imageView = imageLayout.findViewById<View>(R.id.imageView) as DataImageView
            imageView.setZoomEnabled(false)
            imageView.setQuickScaleEnabled(false)
            imageView.setPanEnabled(false)
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
            if (path.isEmpty()) {
                Glide.with(context).asBitmap().load(imagePath).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                        Glide.with(context).load(imagePath).downloadOnly(object : SimpleTarget<File>() {
                            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                //当有新图片时在IdleHandler监听里执行加载动作
                                Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
                                    override fun queueIdle(): Boolean {
                                        val mScale = GlideLoadUtils.getImageScale(context, resource.absolutePath)
                                        imageView.setImage(ImageSource.uri(resource.absolutePath), ImageViewState(mScale, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0))
                                        return false
                                    }
                                })
                            }
                        })
                    }
                })
            } else {
                imageView.setImage(ImageSource.uri(path))
            }
            // buildEditData reads this path, so the new value is used on the next build even if
            // the image is still loading.
            imageView.absolutePath = imagePath
            // The child count does not change here, but this pass still reloads every text block's
            // WebView when isUpdate is true.
            updateChildTag()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes any child type despite the name. Passing false leaves tags stale, which lets a
     * caller remove several blocks in descending index order before retagging once through another
     * insert or replace.
     */
    fun deleteImageViewAtIndex(index: Int, updateTag: Boolean = true) {
        try {
            // Setting this makes the following retag pass reload all text WebViews.
            isUpdate = true
            allLayout.removeViewAt(index)
            if (updateTag) {
                updateChildTag()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 生成文本
     *
     * @return
     */
    fun buildEditData(): String {
        val sb = StringBuilder()
        try {
            val num = allLayout.childCount
            for (index in 0 until num) {
                val itemView = allLayout.getChildAt(index)
                // Text containers are tested first, and any other RelativeLayout child is treated
                // as an image block.
                if (itemView is CusRelativeLayout) {
                    val textView = itemView.findViewById<TextView>(R.id.edit_Text)
                    val itemContent = textView.text

                    // Empty text blocks produce no output, so the result holds no empty
                    // paragraphs.
                    if (itemContent.isNotEmpty()) {
                        sb.append("<p><span style=\"font-size: ${textSizeValue};\">")
                        // Only the TextView's plain characters are written, so spans produced by
                        // Html.fromHtml are not carried into the output.
                        sb.append(textView.text.toString().trim())
                        sb.append("</span></p>")
                    }
                } else if (itemView is RelativeLayout) {
                    val imageView = itemView.findViewById<DataImageView>(R.id.imageView)
                    if (imageView != null) {
                        // When this check passes, the path is written as is without a style;
                        // otherwise ConfigUtil.getImgUrl() is prefixed and a max-width of 100% is
                        // added, so "a.jpg" becomes that prefix followed by "a.jpg".
                        if (GlideLoadUtils.isStartDomain(imageView.absolutePath)) {
                            sb.append("<img src=\"").append(imageView.absolutePath).append("\"/>")
                        } else {
                            sb.append("<img src=\"").append(ConfigUtil.getImgUrl() + imageView.absolutePath).append("\"style=\"max-width: 100%;\"/>")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    /**
     * 显示输入 dialogue
     */
    fun showEditDialog(webview: QMUIWebView?, editText: TextView?, content: String?, tagIndex: Int) {
        XPopup.Builder(context)
            .autoOpenSoftInput(false)
            .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
            .dismissOnTouchOutside(false)
            .asCustom(GoodsDescCenterPopup(context, content, object : GoodsDescCenterPopup.OnConfirmListener {
                override fun onConfirm(s: String) {
                    isUpdate = true
                    // A null editText means the popup is creating a block, which is inserted at
                    // tagIndex; otherwise the same wrapped markup is written to both the TextView
                    // and the WebView.
                    if (editText == null) {
                        addEditTextAtIndex(tagIndex, s)
                    } else {
                        val str = buildString {
                            append("<p><span style='font-size:${textSizeValue}'>")
                            append(s.trim())
                            append("</span></p>")
                        }
                        editText.text = Html.fromHtml(str)
                        webview?.loadDataWithBaseURL(null, "<p><span style='font-size:${textSizeValue}'>" + s.trim() + "</span></p>", "text/html", "utf-8", null)
                    }
                }
            })).show()
    }

    /**
     * Set by edits and deletes, and not reset anywhere in this class, so once true every later
     * retag reloads the WebViews.
     */
    var isUpdate = false

    /**
     * 更新子 view 的 tag，并在需要时刷新文本项的网页内容
     */
    private fun updateChildTag() {
        val num = allLayout.childCount
        for (index in 0 until num) {
            val itemView = allLayout.getChildAt(index)
            if (!isUpdate) {
                // Requires the hosting context to be NewEditGoodsMsgActivity; any other context
                // makes the cast throw, and the calling methods' catch blocks absorb it.
                isUpdate = (context as NewEditGoodsMsgActivity).isUpdate
            }
            if (itemView is CusRelativeLayout && isUpdate) {
                val textView = itemView.findViewById<View>(R.id.edit_Text) as TextView
                val webView = itemView.findViewById<View>(R.id.webview) as QMUIWebView
                // The WebView is rebuilt from the TextView's plain text, so both views show the
                // same characters at the current textSizeValue.
                webView.loadDataWithBaseURL(null, "<p><span style=\"font-size: $textSizeValue;\">" + textView.text.toString().trim() + "</span></p>", "text/html", "utf-8", null)
            }
            // After this pass each tag equals its child position, for example the third block gets
            // 2, which is what the click listeners report.
            itemView.tag = index
        }
    }

    private var disappearingImageIndex = 0

    companion object {
        private const val EDIT_PADDING = 10

        /**
         * 关键字高亮处理
         *
         * @param content 内容
         * @param target  需要高亮的关键字
         * @return spannable 处理完后的结果
         */
        fun highlight(content: String?, target: String?): SpannableStringBuilder {
            // target is compiled as a regular expression, so special characters act as regex
            // syntax and an invalid pattern is caught, returning the text without highlights.
            val spannable = SpannableStringBuilder(content)
            try {
                val p = Pattern.compile(target)
                val m = p.matcher(content)
                // Each match gets its own colour span; for example "abcab" with target "ab" is
                // coloured at ranges 0 to 2 and 3 to 5.
                while (m.find()) {
                    val start = m.start()
                    val end = m.end()
                    spannable.setSpan(ForegroundColorSpan(Color.parseColor("#EE5C42")), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return spannable
        }
    }
}
