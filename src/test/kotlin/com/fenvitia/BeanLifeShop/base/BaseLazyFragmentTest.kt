/*
 * Checks under Robolectric when BaseLazyFragment's lazy callbacks fire, by logging each one from a
 * minimal Page subclass. A two-page ViewPager is driven through page changes and an activity pause
 * and resume, and a Page added straight to a container is checked on its own; each test compares
 * the full ordered log.
 */
package com.fenvitia.BeanLifeShop.base

import android.os.Bundle
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lazy callbacks of pager pages, and of a fragment added straight to a container. */
@RunWith(RobolectricTestRunner::class)
class BaseLazyFragmentTest {

    class Page : BaseLazyFragment() {
        val log = ArrayList<String>()
        private var ready = false
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
                FrameLayout(inflater.context)
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            ready = true // subclasses make their presenter here, after super
        }
        /**
         * Logs ready, so the test can show that onFirstUserVisible comes after onViewCreated has
         * finished, which pages that build their presenter there need.
         */
        override fun onFirstUserVisible() { log.add("first ready=$ready") }
        override fun onUserVisible() { log.add("visible") }
        override fun onUserInvisible() { log.add("invisible") }
        override fun refreshData() {}
    }

    @Test
    fun pagerPagesHearWhenTheyAreShownAndLeft() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val pages = listOf(Page(), Page())
        val pager = ViewPager(activity)
        pager.id = View.generateViewId()
        activity.setContentView(pager)
        pager.adapter = object : FragmentPagerAdapter(activity.supportFragmentManager) {
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getCount() = pages.size
        }
        // Runs the pending main-looper work, such as the pager's fragment transactions, before the
        // logs are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("first ready=true"), pages[0].log)
        // Page 1 is built alongside as the pager's neighbour but has not been shown, so it logs
        // nothing.
        assertEquals(listOf<String>(), pages[1].log)

        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        // After turning to page 1 and back, page 0 logs invisible then visible, while page 1 logs
        // its first show and then its leaving.
        assertEquals(listOf("first ready=true", "invisible", "visible"), pages[0].log)
        assertEquals(listOf("first ready=true", "invisible"), pages[1].log)

        // A pause and resume of the activity counts as leaving and showing again for the current
        // page; only page 0's log is checked here.
        controller.pause().resume()
        assertEquals(listOf("first ready=true", "invisible", "visible", "invisible", "visible"), pages[0].log)
    }

    @Test
    fun aFragmentOutsideAPagerIsVisibleOnceItsViewIsReady() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        container.id = View.generateViewId()
        activity.setContentView(container)
        val page = Page()
        // commitNow runs the transaction at once, so the log is complete without idling the
        // looper.
        activity.supportFragmentManager.beginTransaction().add(container.id, page).commitNow()
        assertEquals(listOf("first ready=true"), page.log)
    }
}
