/*
 * Drives the member-enrolment screens through the shared app driver and checks the results in the
 * backend's member records. Each test logs in a fresh seller and starts one activity directly by
 * intent. It then acts by view id or visible text, and waits on screen or backend state before it
 * asserts. The main path runs from the phone screen into JoinMembershipActivity, with side trips
 * for labels, discounts and a shop guide. The discount screens are also tested on their own.
 */
package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.customer.discount.SelectDiscountActivity
import com.fenvitia.BeanLifeShop.view.customer.discount.create.CreateDiscountActivity
import com.fenvitia.BeanLifeShop.view.customer.join.JoinMembershipActivity
import com.fenvitia.BeanLifeShop.view.customer.join.phone.JoinMembershipPhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Enrolling a member from Customer management › 办理会员. */
class EnrolMemberTest : AppTest() {
    /**
     * A getter rather than a stored value, so each access reads the application of the current
     * Robolectric run.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun anEnrolledMemberIsKeptWithItsLabelAndDiscount() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, JoinMembershipPhoneActivity::class.java))
        // The field spaces the number as it is typed key by key; confirm is enabled at 13 characters.
        app.type("et_member_phone", "13900001111").click("tv_confirm")
        // Confirm moves on to the member form only for a mobile that is not yet a member; waitFor
        // polls until the form is on top.
        assertTrue(app.waitFor { app.top() == JoinMembershipActivity::class.java })
        app.type("tv_name", "李小梅")
        // The label is created from the empty-label prompt, so it is the only tag there is to
        // select.
        app.click("rl_label").click("tv_select_label_empty").click("新增标签")
        app.type("et_label_name", "老顾客").click("tv_save_label")
        assertTrue(app.waitFor { app.texts().contains("老顾客") })
        // Selects the new label and confirms with the title bar's right button, then iv_back
        // leaves the label screen for the form.
        app.click("老顾客").click("bt_right")
        app.click("iv_back")
        // bt_right on the discount list opens the create screen. The ratio 0.85 comes back into
        // the list as 8.5折.
        app.click("rl_discount").click("bt_right")
        app.type("et_discount", "0.85").click("tv_save_discount")
        assertTrue(app.waitFor { app.texts().contains("8.5折") })
        app.click("8.5折")
        app.click("确定办理")
        // The save reaches the backend asynchronously, so the test waits for a member before
        // reading index 0.
        assertTrue(app.waitFor { backend.members.members(store).isNotEmpty() })
        val member = backend.members.members(store)[0]
        assertEquals("李小梅", member.name)
        // 0.85 typed is stored as 85, the ratio times 100.
        assertEquals(85, member.discount)
        assertEquals(1, member.tagIds.size)
    }

    @Test
    fun theShopGuidePickedFromTheStaffIsKeptWithTheMember() {
        val seller = logIn(newSeller())
        // addStaff returns the staff id that the saved member's guideId must equal.
        val guide = backend.settings.addStaff(seller.mobile, "王导购", "13900002222")
        // Starting the form directly with is_exists 0 and member_id "0" skips the phone screen and
        // opens the form for a new member.
        app.start(Intent(context, JoinMembershipActivity::class.java)
                .putExtra("phone", "13900001111").putExtra("is_exists", 0).putExtra("member_id", "0"))
        app.type("tv_name", "李小梅").click("rl_shop_assistant")
        // The staff picker lists the guide, next to the text shown for an unset job title.
        assertTrue(app.waitFor { app.texts().containsAll(listOf("未设置职务", "王导购")) })
        app.click("王导购")
        // Picking a guide returns to the form, which then shows the guide's name.
        assertTrue(app.waitFor { app.top() == JoinMembershipActivity::class.java && app.texts().contains("王导购") })
        app.click("确定办理")
        assertTrue(app.waitFor { backend.members.members(seller.stores[0]).isNotEmpty() })
        assertEquals(guide, backend.members.members(seller.stores[0])[0].guideId)
    }

    @Test
    fun aMobileAlreadyAMemberOrMalformedIsNotEnrolled() {
        val seller = logIn(newSeller())
        // The member exists before the screen opens, so the first confirm must meet the duplicate
        // check.
        backend.members.addMember(seller.mobile, "13900001111", "李小梅", "0")
        app.start(Intent(context, JoinMembershipPhoneActivity::class.java))
        app.type("et_member_phone", "13900001111").click("tv_confirm")
        assertTrue(app.waitFor { app.toast() == "该号码已是会员，无需重复添加" })
        app.type("et_member_phone", "12345678901").click("tv_confirm")
        assertTrue(app.waitFor { app.toast() == "请输入正确的手机号码" })
        assertEquals(JoinMembershipPhoneActivity::class.java, app.top())
        // The count stays 1: only the member added above.
        assertEquals(1, backend.members.members(seller.stores[0]).size)
    }

    @Test
    fun editingAMemberKeepsTheDiscountItWasGiven() {
        val seller = logIn(newSeller())
        // The discount is set on the backend's record object directly, and that same object is
        // polled after the edit.
        val id = backend.members.addMember(seller.mobile, "13900001111", "李小梅", "0")
        val member = backend.members.member(seller.stores[0], id)
        member.discount = 85
        app.start(Intent(context, JoinMembershipActivity::class.java)
                .putExtra("phone", "13900001111").putExtra("is_exists", 1).putExtra("member_id", id))
        assertTrue(app.waitFor { app.texts().containsAll(listOf("编辑会员信息", "李小梅", "8.5折")) })
        app.type("tv_name", "李晓梅").click("确定修改")
        assertTrue(app.waitFor { member.name == "李晓梅" })
        // Only the name was edited; the discount of 85 must survive the save.
        assertEquals(85, member.discount)
    }

    @Test
    fun aDiscountOpenedAgainAndSavedUnchangedKeepsItsValue() {
        logIn(newSeller())
        app.start(Intent(context, SelectDiscountActivity::class.java))
        app.click("bt_right").type("et_discount", "0.85").click("tv_save_discount")
        assertTrue(app.waitFor { app.top() == SelectDiscountActivity::class.java && app.texts().contains("8.5折") })
        // Tapping the ratio opens CreateDiscountActivity in edit mode with the saved value.
        app.click("tv_discount_ratio")
        assertTrue(app.waitFor { app.top() == CreateDiscountActivity::class.java && app.texts().contains("编辑折扣类型") })
        app.click("tv_save_discount")
        assertTrue(app.waitFor { app.top() == SelectDiscountActivity::class.java && app.texts().contains("8.5折") })
    }

    @Test
    fun aDiscountBelowOneTenthIsRefused() {
        logIn(newSeller())
        app.start(Intent(context, SelectDiscountActivity::class.java))
        app.click("bt_right").type("et_discount", "0.05").click("tv_save_discount")
        // 0.05 is under one tenth. The toast is read at once, without waitFor, and the create form
        // stays on top.
        assertEquals("折扣不能低于1折，请重新输入", app.toast())
        assertEquals(CreateDiscountActivity::class.java, app.top())
    }
}
