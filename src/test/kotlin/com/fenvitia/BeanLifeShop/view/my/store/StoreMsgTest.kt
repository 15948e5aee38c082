/*
 * Edits the store's logo and description on StoreMsgActivity and checks that they reach the store
 * object, the backend's files and the screen. The logo is picked from a staged picture, and the
 * test waits for it to be stored and loaded into iv_head. The description is saved through
 * iv_edit, then checked on reopening.
 */
package com.fenvitia.BeanLifeShop.view.my.store

import android.content.Intent
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Editing the store's info from Mine's header. */
class StoreMsgTest : AppTest() {

    @Test
    fun theLogoAndDescriptionAreSavedAndReadBack() {
        val store = logIn(newSeller()).stores[0]
        app.picture("logo.png")
        app.start(Intent(RuntimeEnvironment.getApplication(), StoreMsgActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains(store.name) })
        app.click("iv_head").click("logo.png")
        // The upload sets store.logo to the key under which the backend's files hold the picture.
        assertTrue(app.waitFor { store.logo.isNotEmpty() })
        assertNotNull(backend.files.file(store.logo))
        // loaded judges whether iv_head has taken in the uploaded picture.
        assertTrue(app.waitFor { loaded(app.current.findViewById(R.id.iv_head)) })
        app.click("iv_edit").type("et_detail", "社区便利店，早七点到晚十点营业").click("tv_confirm")
        assertTrue(app.waitFor { app.top() == StoreMsgActivity::class.java })
        assertEquals("设置成功", app.toast())
        assertEquals("社区便利店，早七点到晚十点营业", store.desc)
        app.click("iv_edit")
        // Reopening the editor shows the saved description.
        assertTrue(app.texts().contains("社区便利店，早七点到晚十点营业"))
    }
}
