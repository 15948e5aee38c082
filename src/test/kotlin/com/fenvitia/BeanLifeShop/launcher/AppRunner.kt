package com.fenvitia.BeanLifeShop.launcher

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ContentProvider
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.jpush.android.api.JPushInterface
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.iflytek.cloud.SpeechSynthesizer
import com.sunmi.peripheral.printer.SunmiPrinterService
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Does the host's part for the app under Robolectric, as Android would: starts the launcher
 * activity, builds each activity the app starts (Robolectric records the start but builds nothing),
 * hands results back to the activity that asked for them, drops finished activities, lets the main
 * looper and the app's background threads run, and reads what the screen shows. It also carries out
 * a user's actions: type into a view, click a view, wait, back.
 */
class AppRunner(val backend: BackendStandIn, private val screenDir: File? = null) {
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val caller: Activity?) {
        var paused = false
        var stopped = false
    }

    private val stack = ArrayList<Entry>()
    private val services = ArrayList<ServiceController<out Service>>()
    private val bindings = HashSet<ServiceConnection>()
    private var shots = 0

    init {
        // bindService creates the app's own service and hands its binder over, as Android does.
        System.setProperty("robolectric.bindRealServices", "true")
        // A frame the app asks for waits for the clock as on a phone: an endless animation (a
        // loading spinner) no longer runs the clock ahead of the replies the screen waits for.
        ShadowChoreographer.setPaused(true)
    }
    private var lastToast: Toast? = null

    val current: Activity get() = stack.last().controller.get()

    /** The permissions the user allows when the app asks (all that the manifest declares), and notifications. */
    fun allowPermissions(): AppRunner {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*(info.requestedPermissions ?: emptyArray()))
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        return this
    }

    /**
     * Creates the content providers the manifest declares, as Android does when the process
     * starts; the shared storage holds its standard folders (DCIM, Pictures...) as on a phone.
     */
    private fun installProviders() {
        for (dir in listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_DOWNLOADS)) File(Environment.getExternalStorageDirectory(), dir).mkdirs()
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers ?: emptyArray()) {
            val cls = Class.forName(provider.name).asSubclass(ContentProvider::class.java)
            Robolectric.buildContentProvider(cls).create(provider)
        }
    }

    /** Starts the app from the launcher activity the manifest names. */
    fun start(): AppRunner {
        installProviders()
        val app = RuntimeEnvironment.getApplication()
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1, null)
        settle(300)
        return this
    }

    /** Starts the app at the activity a job starts from, with the extras the app itself passes. */
    fun start(intent: Intent): AppRunner {
        installProviders()
        launch(intent, -1, null)
        settle(300)
        return this
    }

    /**
     * Builds the activity over the one on top, which pauses first and stops once it is covered
     * (a translucent activity leaves it only paused), as Android does.
     */
    private fun launch(intent: Intent, requestCode: Int, caller: Activity?) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val below = stack.lastOrNull()?.takeIf { !it.paused }
        below?.apply { controller.pause(); paused = true }
        // The activity gets its own copy of the intent, through a Parcel, as Android hands it on.
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(cls.classLoader) }
        parcel.recycle()
        val built = Robolectric.buildActivity(cls, copy)
        stack.add(Entry(built, requestCode, caller))
        built.setup()
        val attrs = built.get().obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        if (below != null && !attrs.getBoolean(0, false)) below.apply { controller.stop(); stopped = true }
        attrs.recycle()
    }

    private fun tearDown(entry: Entry) {
        if (!entry.paused) entry.controller.pause()
        if (!entry.stopped) entry.controller.stop()
        entry.controller.destroy()
    }

    /** Lets the app run for about ms milliseconds of both main-looper and real time. */
    fun settle(ms: Long = 200) {
        val start = SystemClock.uptimeMillis()
        val realStart = System.currentTimeMillis()
        val end = start + ms
        val realEnd = realStart + ms
        var waited = 0L
        do {
            // The main looper's clock keeps to real time, not ahead of it, and stands still (up to
            // 5 s a call) while the app's io threads work: a reply the app waits for comes before
            // its next timed poll, as a phone's network answers, however loaded this machine is.
            val from = System.currentTimeMillis()
            if (waited < 5000 && ioBusy()) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
                waited += System.currentTimeMillis() - from
                continue
            }
            val behind = (System.currentTimeMillis() - realStart - waited) - (SystemClock.uptimeMillis() - start)
            shadowOf(Looper.getMainLooper()).idleFor(behind.coerceIn(0, 20), TimeUnit.MILLISECONDS)
            scrollFrame()
            follow()
            Thread.sleep(5)
        } while (SystemClock.uptimeMillis() < end || System.currentTimeMillis() < realEnd)
        shadowOf(Looper.getMainLooper()).idle()
        follow()
    }

    /** True while one of RxJava's io threads, where the app sends its requests, is at work. */
    private fun ioBusy(): Boolean {
        var group = Thread.currentThread().threadGroup
        while (group.parent != null) group = group.parent
        val threads = arrayOfNulls<Thread>(group.activeCount() + 16)
        val count = group.enumerate(threads)
        return (0 until count).any {
            threads[it]!!.name.startsWith("RxCachedThreadScheduler") && threads[it]!!.state == Thread.State.RUNNABLE
        }
    }

    /**
     * Moves smooth scrolls on (a pager turning to a tapped tab) as drawing each frame does on
     * Android; nothing draws here between the screens the launcher shows.
     */
    private fun scrollFrame() {
        fun walk(v: View) {
            v.computeScroll()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        if (stack.isNotEmpty()) roots().forEach { walk(it) }
    }

    /** Waits (up to timeoutMs) until the given condition holds. */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            settle(50)
            if (condition()) return true
        }
        return condition()
    }

    /**
     * The activity of the app that handles the intent (named by it, or matched by the manifest's
     * intent filters), or null when only another app would.
     */
    private fun resolve(intent: Intent): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val component = intent.component
        if (component != null) return intent.takeIf { component.packageName == app.packageName }
        val info = app.packageManager.queryIntentActivities(intent, 0)
                .firstOrNull { it.activityInfo.packageName == app.packageName } ?: return null
        return Intent(intent).setClassName(app, info.activityInfo.name)
    }

    /** The intents the app started that no activity of the app handles (an installer, a dialler, a map), oldest first. */
    val outside = ArrayList<Intent>()

    /** Builds the activities the app started and drops the ones that finished. */
    private fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val started = app.nextStartedActivityForResult ?: break
            app.nextStartedActivity
            val caller = stack.lastOrNull { !it.controller.get().isFinishing }?.controller?.get()
            val intent = resolve(started.intent)
            if (intent == null) outside.add(started.intent) else if (!clearTop(intent)) launch(intent, started.requestCode, caller)
        }
        answerWeChat()
        // Services the app started run until they stop themselves. A bindService is recorded among
        // them too, though Robolectric itself created and bound that service: one skipped for each.
        var binds = app.boundServiceConnections.count { bindings.add(it) }
        while (true) {
            val intent = app.nextStartedService ?: break
            if (binds-- > 0) continue
            val cls = Class.forName(intent.component!!.className).asSubclass(Service::class.java)
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size + 1))
        }
        services.filter { shadowOf(it.get()).isStoppedBySelf }.forEach { services.remove(it.destroy()) }
        var i = stack.size - 1
        while (i >= 0) {
            val entry = stack[i]
            val activity = entry.controller.get()
            if (activity.isFinishing) {
                stack.removeAt(i)
                if (entry.requestCode >= 0 && entry.caller != null && !entry.caller.isFinishing) {
                    val shadow = shadowOf(activity)
                    shadowOf(entry.caller).receiveResult(activity.intent, shadow.resultCode, shadow.resultIntent)
                }
                tearDown(entry)
                if (i == stack.size && stack.isNotEmpty()) stack.last().apply {
                    if (stopped) controller.restart()
                    if (paused) controller.resume()
                    paused = false
                    stopped = false
                }
            }
            i--
        }
    }

    /**
     * An activity in the stack started again, as Android's activity manager treats it: with
     * FLAG_ACTIVITY_CLEAR_TOP, or when its launch mode is singleTask (or singleInstance), the ones
     * above it finish and it gets the intent in onNewIntent, unless CLEAR_TOP finds it "standard"
     * without SINGLE_TOP (then it finishes too and a new one starts); a singleTop one on top gets
     * the intent in onNewIntent.
     */
    private fun clearTop(intent: Intent): Boolean {
        val at = stack.indexOfLast { it.controller.get().javaClass.name == intent.component!!.className && !it.controller.get().isFinishing }
        if (at < 0) return false
        val app = RuntimeEnvironment.getApplication()
        val mode = app.packageManager.getActivityInfo(intent.component!!, 0).launchMode
        val singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP == 0 && mode != ActivityInfo.LAUNCH_SINGLE_TASK &&
                mode != ActivityInfo.LAUNCH_SINGLE_INSTANCE && !(singleTop && at == stack.size - 1)) return false
        for (entry in stack.subList(at + 1, stack.size)) entry.controller.get().finish()
        if (mode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
            stack[at].controller.get().finish()
            return false
        }
        stack[at].controller.newIntent(intent)
        return true
    }

    fun isRunning(): Boolean = stack.isNotEmpty()

    /**
     * Starts the app again as a new process would: every activity goes, what the process held in
     * memory is dropped and read back from the app's files (the Realm store), and the launcher
     * activity starts.
     */
    fun restart(): AppRunner {
        for (entry in stack.reversed()) tearDown(entry)
        stack.clear()
        val app = RuntimeEnvironment.getApplication()
        Realm.init(app)
        val user = DataHelpUtil.getInstance()
        for (field in DataHelpUtil::class.java.declaredFields) {
            if (field.type == String::class.java) {
                field.isAccessible = true
                field.set(user, "")
            }
        }
        user.getUserData()
        return start()
    }

    /** The activity class now on top. */
    fun top(): Class<*> = current.javaClass

    // ---------------------------------------------------------------------------------------
    // Reading the screen

    /** The dialogs shown over the activity on top (not those of the activities it covers), oldest first. */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { dialog ->
        var c = dialog.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        dialog.isShowing && (c !is Activity || stack.isNotEmpty() && c === current)
    }

    private fun roots(): List<View> {
        val views = ArrayList<View>()
        if (stack.isNotEmpty()) views.add(current.window.decorView)
        for (dialog in dialogs()) dialog.window?.decorView?.let { views.add(it) }
        return views
    }

    private fun allViews(): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots().forEach { walk(it) }
        return out
    }

    /** The texts the screen shows, in layout order (an empty input shows its hint in brackets). */
    fun texts(): List<String> = allViews().filter { it is TextView && onScreen(it) }.mapNotNull {
        val tv = it as TextView
        when {
            tv.text.isNotEmpty() -> tv.text.toString()
            tv is EditText && !tv.hint.isNullOrEmpty() -> "[${tv.hint}]"
            else -> null
        }
    }

    /**
     * Shown and within the window's width: a pager's pages off to the side are not; what lies
     * below the fold of a scrolling list is (a person scrolls to it).
     */
    private fun onScreen(v: View): Boolean {
        if (!v.isShown) return false
        val at = IntArray(2)
        v.getLocationInWindow(at)
        return at[0] < v.rootView.width && at[0] + maxOf(v.width, 1) > 0
    }

    /** The text of the latest toast (a toast with a view of its own shows the texts in it). */
    fun toast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        val text = ShadowToast.getTextOfLatestToast()?.toString()
        if (!text.isNullOrEmpty() || toast.view == null) return text
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v.text.isNotEmpty()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(toast.view!!)
        return texts.joinToString(" ")
    }

    // Push: the push service posts to the app, a person taps the notification

    private var lastPush = 0

    /** Posts a notification (title, text, extras as JSON) to the app's push receiver, as JPush does; answers its id. */
    fun push(title: String, text: String, extras: String = "{}"): Int {
        lastPush = JPushInterface.postNotification(RuntimeEnvironment.getApplication(), title, text, extras)
        settle()
        return lastPush
    }

    /** Taps the posted notification (the latest by default), as a person does. */
    fun openPush(id: Int = lastPush): AppRunner {
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), id)
        settle()
        return this
    }

    /** A custom (pass-through) message to the app's JPush receiver, which shows it itself. */
    fun pushMessage(text: String, extras: String = "{}"): AppRunner {
        JPushInterface.postCustomMessage(RuntimeEnvironment.getApplication(), text, extras)
        settle()
        return this
    }

    /** The notifications the app posted. */
    fun notifications(): List<Notification> =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    /** Taps the notification the app posted with that title. */
    fun openNotification(title: String): AppRunner {
        notifications().last { shadowOf(it).contentTitle == title }.contentIntent.send()
        settle()
        return this
    }

    // The WeChat app's part

    /** The WeChat user logged in to the WeChat app of this device. */
    var weChatUser = "wx-user"

    /** What the WeChat app answered the app's requests, oldest first. */
    val weChat = ArrayList<String>()

    private fun answerWeChat() {
        val requests = synchronized(WeChatApp.sent) { ArrayList(WeChatApp.sent).also { WeChatApp.sent.clear() } }
        for (request in requests) {
            // The app goes to the background while WeChat shows, and WeChat then starts its entry activity.
            stack.lastOrNull()?.takeIf { !it.paused }?.apply { controller.pause().stop(); paused = true; stopped = true }
            weChat.add(WeChatApp.answer(RuntimeEnvironment.getApplication(), request, weChatUser, backend))
            follow()
        }
    }

    // What the devices did: the built-in printer, speech, web pages, other apps

    private val printedBefore = SunmiPrinterService.getSentData().size
    private val spokenBefore = SpeechSynthesizer.getSpokenTexts().size

    /** The texts the built-in printer printed while this runner ran, one per job. */
    fun printed(): List<String> = SunmiPrinterService.getSentData().drop(printedBefore).map { SunmiPrinterService.printedText(it) }

    /** The texts the speech service spoke while this runner ran. */
    fun spoken(): List<String> = SpeechSynthesizer.getSpokenTexts().drop(spokenBefore)

    /** The address the shown web view loaded last, or null. */
    fun webPage(): String? = allViews().filterIsInstance<WebView>().lastOrNull { it.isShown }
            ?.let { shadowOf(it).lastLoadedUrl }

    private var printedShown = 0
    private var spokenShown = 0
    private var outsideShown = 0
    private var weChatShown = 0
    private var pushOpenedShown = JPushInterface.getOpenedReports().size
    private var notificationsShown = 0
    private var pageShown: String? = null

    /** Prints what the devices did since the last screen was shown. */
    private fun showDevices() {
        printed().drop(printedShown).forEach { println("  printed:\n" + it.trimEnd().prependIndent("    ")) }
        spoken().drop(spokenShown).forEach { println("  spoken: $it") }
        outside.drop(outsideShown).forEach { println("  to another app: ${it.action} ${it.dataString ?: ""} ${it.type ?: ""}".trimEnd()) }
        weChat.drop(weChatShown).forEach { println("  WeChat: $it") }
        weChatShown = weChat.size
        JPushInterface.getOpenedReports().drop(pushOpenedShown).forEach { println("  push reported opened: $it") }
        notifications().drop(notificationsShown).forEach { println("  notification: ${shadowOf(it).contentTitle}") }
        notificationsShown = notifications().size
        pushOpenedShown = JPushInterface.getOpenedReports().size
        printedShown = printed().size
        spokenShown = spoken().size
        outsideShown = outside.size
        val page = if (stack.isEmpty()) null else webPage()
        if (page != null && page != pageShown) println("  web page: $page")
        pageShown = page
    }

    /** Prints what the screen shows and writes a PNG of it. */
    fun show(label: String) {
        println("---- screen ${++shots}: ${if (stack.isEmpty()) "(app closed)" else top().simpleName} ($label)")
        showDevices()
        if (stack.isEmpty()) return
        texts().forEach { println("  | $it") }
        val t = ShadowToast.getLatestToast()
        if (t != null && t !== lastToast) println("  toast: ${toast()}")
        lastToast = t
        screenDir?.let { dir ->
            dir.mkdirs()
            val root = current.window.decorView
            if (root.width > 0 && root.height > 0) {
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)
                root.draw(canvas)
                for (dialog in dialogs()) dialog.window?.decorView?.draw(canvas)
                val file = File(dir, String.format("%02d-%s.png", shots, top().simpleName))
                FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("  png: $file")
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // A user's actions

    /** A shown view by its id name (e.g. "tv_login") or by the text it shows. */
    fun find(target: String): View {
        // A user acts on the screen as drawn: the layout it asked for comes first (up to 1 s).
        val drawBy = System.currentTimeMillis() + 1000
        while (roots().any { it.isLayoutRequested } && System.currentTimeMillis() < drawBy) settle(20)
        val res = RuntimeEnvironment.getApplication().resources
        val id = res.getIdentifier(target, "id", RuntimeEnvironment.getApplication().packageName)
        val views = allViews().filter { onScreen(it) }
        return views.lastOrNull { id != 0 && it.id == id }
                ?: views.lastOrNull { it is TextView && it.text.toString() == target }
                ?: views.lastOrNull { it is TextView && it.text.toString().contains(target) }
                ?: throw AssertionError("no view '$target' on ${if (stack.isEmpty()) "(closed)" else top().simpleName}: ${texts()}")
    }

    private var lastClick = 0L

    /** A link in a shown text (a ClickableSpan) whose words are exactly target, with its view. */
    private fun link(target: String): Pair<TextView, ClickableSpan>? {
        for (v in allViews()) {
            val text = (v as? TextView)?.text as? Spanned ?: continue
            if (!onScreen(v)) continue
            val span = text.getSpans(0, text.length, ClickableSpan::class.java).lastOrNull {
                text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == target
            }
            if (span != null) return v to span
        }
        return null
    }

    /** A person taps no faster than this; the app drops taps that come within 500 ms of the last. */
    private fun paceTaps() {
        val since = System.currentTimeMillis() - lastClick
        if (since < 600) settle(600 - since)
    }

    fun click(target: String): AppRunner {
        paceTaps()
        // Counted from the tap itself: finding the view may take a while on a busy machine.
        link(target)?.let { (view, span) ->
            span.onClick(view)
            lastClick = System.currentTimeMillis()
            settle()
            return this
        }
        var v: View? = find(target)
        while (v != null && !v.isClickable) v = v.parent as? View
        val w = v ?: find(target)
        w.requestRectangleOnScreen(Rect(0, 0, w.width, w.height), true)
        // A disabled view takes no tap, as on a phone.
        if (w.isEnabled) w.performClick()
        lastClick = System.currentTimeMillis()
        settle()
        return this
    }

    /**
     * Draws a finger leftwards across the screen through the view, as a person opens a list row's
     * swipe menu (swipe:<id or text>).
     */
    fun swipe(target: String): AppRunner {
        val v = find(target)
        val at = IntArray(2)
        v.getLocationInWindow(at)
        val root = v.rootView
        val y = at[1] + v.height / 2f
        val from = root.width * 0.9f
        val to = root.width * 0.1f
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0))
        for (i in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, y, 0))
        settle(500)
        return this
    }

    /**
     * Touches the middle of the view, as a finger taps what shows there (tap:<id or text>): e.g. a
     * banner's page, which click, looking for the view itself to take the tap, doesn't reach.
     */
    fun tap(target: String): AppRunner {
        paceTaps()
        val v = find(target)
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        val at = IntArray(2)
        v.getLocationInWindow(at)
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        lastClick = System.currentTimeMillis()
        settle()
        return this
    }

    /** Taps the keys of an on-screen keypad, one a character of the text. */
    fun keys(text: String): AppRunner {
        text.forEach { click(it.toString()) }
        return this
    }

    fun type(target: String, text: String): AppRunner {
        val v = find(target) as EditText
        v.requestFocus()
        v.setText("")
        // One character at a time, where the cursor is, as a keyboard types: the app's text
        // watchers see each keystroke (a mobile field spaces its digits as they come).
        for (c in text) {
            val e = v.editableText
            e.replace(maxOf(0, android.text.Selection.getSelectionStart(e)), maxOf(0, android.text.Selection.getSelectionEnd(e)), c.toString())
        }
        settle()
        return this
    }

    /** The keyboard's action key (the field's imeOptions action: next, search, done...) pressed in that field. */
    fun enter(target: String): AppRunner {
        val v = find(target) as EditText
        v.onEditorAction(v.imeOptions and EditorInfo.IME_MASK_ACTION)
        settle()
        return this
    }

    /** Swipes the view's content up by one view height, as a finger does to read further down a list. */
    fun scroll(target: String): AppRunner {
        val v = find(target)
        v.scrollBy(0, v.height)
        settle()
        return this
    }

    /**
     * The back key, as Android delivers it: down then up to the top window, a shown dialog's or
     * else the activity's. There a popup that holds the focus takes it first (and closes when it
     * may); otherwise the activity's onKeyDown gets it, and its onKeyUp calls onBackPressed only
     * when the default onKeyDown tracked the key (an app's onKeyDown that handles it does not).
     */
    fun back(): AppRunner {
        val decor = dialogs().lastOrNull()?.window?.decorView ?: current.window.decorView
        val time = SystemClock.uptimeMillis()
        decor.dispatchKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
        decor.dispatchKeyEvent(KeyEvent(time, time + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0))
        settle()
        return this
    }

    // ---------------------------------------------------------------------------------------
    // Pictures, videos and codes: what is on the device and what its camera sees

    /**
     * The app's external Pictures or Movies folder: the "gallery" where the picture pickers and
     * the camera stand-ins (standin.media) find what a person chooses.
     */
    private fun galleryDir(video: Boolean): File {
        val app = RuntimeEnvironment.getApplication()
        return app.getExternalFilesDir(if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)!!
                .apply { mkdirs() }
    }

    /** A copy of the given picture or video in the gallery. */
    fun putFile(path: String): File {
        val src = File(path)
        val out = File(galleryDir(standin.media.MediaFiles.isVideo(src)), src.name)
        src.copyTo(out, overwrite = true)
        out.setLastModified(System.currentTimeMillis())
        return out
    }

    /** A plain one-colour picture in the gallery, named name (.png unless it names .jpg/.png). */
    fun picture(name: String): File {
        val file = File(galleryDir(false), if (Regex("(?i).*\\.(png|jpe?g)").matches(name)) name else "$name.png")
        val image = BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB)
        val colour = 0x404040 or (name.hashCode() and 0xBFBFBF)
        for (y in 0 until image.height) for (x in 0 until image.width) image.setRGB(x, y, colour)
        ImageIO.write(image, if (file.name.endsWith("png", true)) "png" else "jpg", file)
        return file
    }

    /** A small video file in the gallery, named name (.mp4 unless it names a video). */
    fun video(name: String): File {
        val file = File(galleryDir(true), if (standin.media.MediaFiles.isVideo(File(name))) name else "$name.mp4")
        // An MP4 file-type box, as a recording starts.
        file.writeBytes(byteArrayOf(0, 0, 0, 16) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0))
        return file
    }

    /** The device's model (Build.MODEL), as "V2" for the Sunmi V2 till, whose built-in printer the app uses. */
    fun model(name: String): AppRunner {
        ShadowBuild.setModel(name)
        return this
    }

    private var codes = 0

    /** A picture of a QR code of text, put in the gallery and shown to the open camera. */
    fun qr(text: String): File = showCode("qr", MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
            mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 2)))

    /** A picture of a bar code (Code 128) of text, put in the gallery and shown to the open camera. */
    fun barcode(text: String): File = showCode("barcode", MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 600, 240,
            mapOf(EncodeHintType.MARGIN to 20)))

    /** How many open cameras the last code was shown to. */
    var camerasShown = 0
        private set

    private fun showCode(kind: String, matrix: BitMatrix): File {
        val w = matrix.width
        val h = matrix.height
        val pixels = IntArray(w * h) { if (matrix.get(it % w, it / w)) 0xFF000000.toInt() else -1 }
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, w, h, pixels, 0, w)
        val file = File(galleryDir(false), "$kind-${++codes}.png")
        ImageIO.write(image, "png", file)
        // Held before the camera as a person holds a phone's code before the scanner.
        camerasShown = QRCodeView.feedOpenCameras(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888))
        settle()
        return file
    }

    /**
     * Runs a script of actions, each "verb:arg[:arg]": type:<id>:<text>, click:<id or text>,
     * tap:<id or text>, keys:<text> (taps the keys of an on-screen keypad, one a character), enter:<id>, scroll:<id>, wait:<ms>,
     * back, show, stand-in:<method>[:<arg>...], and the device's: picture:<name>, video:<name>,
     * file:<path>, qr:<text>, barcode:<text>. In a typed text or keys, {code:<mobile>} stands for
     * the last SMS code the backend stand-in sent to that mobile. The screen is shown after every
     * action.
     */
    fun run(script: List<String>) {
        for (step in script.map { it.trim() }.filter { it.isNotEmpty() }) {
            val parts = step.split(":", limit = 3)
            val arg = step.substringAfter(":", "")
            when (parts[0]) {
                "type" -> type(parts[1], substitute(parts.getOrElse(2) { "" }))
                "click" -> click(parts[1])
                "enter" -> enter(parts[1])
                "swipe" -> swipe(parts[1])
                "tap" -> tap(parts[1])
                "wait" -> settle(parts[1].toLong())
                "back" -> back()
                "scroll" -> scroll(parts[1])
                "show" -> Unit
                "keys" -> keys(substitute(arg))
                "stand-in" -> println("  stand-in: ${handToStandIn(step.split(":").drop(1))}")
                "model" -> model(arg)
                "wechat" -> weChatUser = arg
                "push" -> arg.split(":", limit = 3).let { println("  push ${push(it[0], it.getOrElse(1) { "" }, it.getOrElse(2) { "{}" })} posted") }
                "open-push" -> openPush(arg.toIntOrNull() ?: lastPush)
                "push-message" -> arg.split(":", limit = 2).let { pushMessage(it[0], it.getOrElse(1) { "{}" }) }
                "open-notification" -> openNotification(arg)
                "picture" -> println("  picture: ${picture(arg).name}")
                "video" -> println("  video: ${video(arg).name}")
                "file" -> println("  file: ${putFile(arg).name}")
                "qr", "barcode" -> {
                    val file = if (parts[0] == "qr") qr(arg) else barcode(arg)
                    println("  ${parts[0]}: ${file.name}, shown to $camerasShown open camera(s)")
                }
                else -> throw IllegalArgumentException("unknown action: $step")
            }
            show(step)
        }
    }

    /**
     * Hands the backend stand-in what reaches it from outside the app (the web backend's staff, a
     * customer's phone, another store): calls its public method by name with the given texts, as
     * in stand-in:newSeller:13800000009. "area.method" calls a method of one of its public fields.
     * Without one taking that many texts, a method taking fewer gets the rest as its last text,
     * colons and all (an address: stand-in:home.publishBanner:/tmp/a.png:http://example.com/a).
     */
    fun handToStandIn(args: List<String>): Any? {
        var target: Any = backend
        val path = args[0].split(".")
        for (field in path.dropLast(1)) target = target.javaClass.getField(field).get(target)
        val values = args.drop(1).map { substitute(it) }
        val methods = target.javaClass.methods.filter { it.name == path.last() && it.parameterTypes.all { t -> t == String::class.java } }
        val method = methods.firstOrNull { it.parameterTypes.size == values.size }
                ?: methods.firstOrNull { it.parameterTypes.size in 1 until values.size }
                ?: throw IllegalArgumentException("the stand-in has no ${args[0]} taking ${values.size} texts")
        val n = method.parameterTypes.size
        val texts = if (n == values.size) values else values.take(n - 1) + values.drop(n - 1).joinToString(":")
        return method.invoke(target, *texts.toTypedArray())
    }

    private fun substitute(text: String): String = Regex("\\{code:(\\d+)\\}").replace(text) {
        backend.lastCode(it.groupValues[1]) ?: throw AssertionError("no code was sent to ${it.groupValues[1]}")
    }
}
