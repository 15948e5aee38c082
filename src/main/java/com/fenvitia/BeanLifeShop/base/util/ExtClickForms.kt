package com.fenvitia.BeanLifeShop.base.util

import android.app.Activity
import android.content.Context
import android.view.View

/*
 * The other spellings of the guarded click listener of ExtClick.kt that callers use. All of them
 * share its repeat-click guard (clickEnable, TriggerTime). The plain functions
 * clickListener(view, ...) are the Java form of the extensions (ExtClickKt.clickListener(v, ...)):
 * they set the listener on view and also return it, for the callers that pass it to
 * setOnClickListener. They live in this file because in ExtClick.kt their JVM signatures would
 * clash with the extensions'.
 */

/**
 * `view.click { ... }`
 */
fun <T : View> T.click(block: (T) -> Unit) {
    clickListener(block)
}

/**
 * `view.click(this, clickListener = this)`: clicks are ignored once context, an activity, is
 * finishing.
 */
fun <T : View> T.click(context: Context, clickListener: View.OnClickListener) {
    setOnClickListener { view ->
        if (clickEnable && !(context is Activity && context.isFinishing)) {
            clickListener.onClick(view)
        }
    }
}

/**
 * `view.clickWithTrigger { ... }`
 */
fun <T : View> T.clickWithTrigger(block: (T) -> Unit) {
    clickListener(block)
}

/**
 * `view.onClick { ... }`
 */
fun <T : View> T.onClick(block: (T) -> Unit) {
    clickListener(block)
}

/**
 * `clickListener(view) { ... }` / `setOnClickListener(clickListener(view, { ... }))`; a null view
 * gets nothing set, only the guarded listener back.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> clickListener(view: T?, block: (T) -> Unit): View.OnClickListener {
    return view?.clickListener(block) ?: View.OnClickListener { if (it.clickEnable) block(it as T) }
}

/**
 * `clickListener(view, this)` with this a View.OnClickListener.
 */
fun <T : View> clickListener(view: T, onClickListener: View.OnClickListener): View.OnClickListener {
    return view.clickListener(onClickListener)
}

/**
 * `iv_close.clickListener(iv_close) { ... }`: the listener goes on view, the argument.
 */
fun <T : View> View.clickListener(view: T, block: (T) -> Unit): View.OnClickListener {
    return view.clickListener(block)
}

/**
 * `view.clickListener(this, "")` (EditStandardDetailActivity): a listener and a label; the label
 * (always "" there) plays no part in the click.
 */
fun <T : View> T.clickListener(onClickListener: View.OnClickListener, label: String): View.OnClickListener {
    return clickListener(onClickListener)
}

/**
 * `view.setOnClickListener(clickListener { ... })` where no view is the receiver (an activity):
 * the guarded listener alone, which the caller sets.
 */
fun clickListener(block: (View) -> Unit): View.OnClickListener {
    return View.OnClickListener { view ->
        if (view.clickEnable) {
            block(view)
        }
    }
}
