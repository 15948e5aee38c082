/*
 * Checks Home's dashboard against the backend. The test stores a logo file and publishes two
 * banners, then opens MainActivity. It waits until the logo and both banner pages show loaded
 * pictures, then taps each page to see which one opens the banner browser.
 */
package com.fenvitia.BeanLifeShop.view.home

import android.content.Intent
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.browser.BannerBrowserActivity
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Home, the store dashboard: the store's logo and the banners the platform's web backend published. */
class HomeTest : AppTest() {
    /**
     * Ids of the banners published in a test, withdrawn after it so they are not left published in
     * the backend.
     */
    private val banners = ArrayList<String>()

    @After
    fun withdrawBanners() = banners.forEach { backend.home.withdrawBanner(it) }

    @Test
    fun theLogoAndBannersShowTheirPicturesAndAnHttpLinkOpens() {
        val store = logIn(newSeller()).stores[0]
        backend.files.keep("logo/${store.storeId}.png", app.picture("logo.png").readBytes())
        store.logo = "logo/${store.storeId}.png"
        banners += backend.home.publishBanner(app.picture("spring.png").path, "http://h5.example/spring.html#?transparent=1")
        banners += backend.home.publishBanner(app.picture("summer.png").path, "")
        app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        // The Banner's first child is its ViewPager, whose children are the banner pages.
        val pages = app.current.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        assertTrue(app.waitFor {
            loaded(app.current.findViewById(R.id.store_logo)) && pages.childCount == 2 && (0..1).all { loaded(pages.getChildAt(it) as ImageView) }
        })
        // The pages in their order; a banner without a link takes no tap.
        pages.getChildAt(1).performClick()
        app.settle()
        assertEquals(MainActivity::class.java, app.top())
        pages.getChildAt(0).performClick()
        assertTrue(app.waitFor { app.top() == BannerBrowserActivity::class.java })
        // The link reaches the browser unchanged, fragment and query included.
        assertEquals("http://h5.example/spring.html#?transparent=1", app.webPage())
    }
}
