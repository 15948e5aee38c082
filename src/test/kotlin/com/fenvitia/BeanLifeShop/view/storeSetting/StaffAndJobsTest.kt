/*
 * Checks the job list and staff records of a new seller's store through JobsActivity,
 * StaffsActivity, EditStaffActivity and the shop guide picker. JobsActivity opens in manager mode
 * through TYPE_JOB_MANAGER with an empty staff job id. From the staff form, rl_job opens the job
 * list, and a job added there can be tapped to fill the form. Each test compares the screen with
 * the backend's jobs and staff for the store, including refusals that must leave both unchanged.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.widget.EditText
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.customer.shopguide.SelectShopGuideActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.job.list.JobsActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.staff.StaffsActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.staff.edit.EditStaffActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** 店铺设置 › 职务管理 and 员工档案: the store's job titles and its staff. */
class StaffAndJobsTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aJobIsAddedAndDeletedButTheBossJobStays() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, JobsActivity::class.java)
                .putExtra("is_select", JobsActivity.TYPE_JOB_MANAGER).putExtra("staff_job_id", ""))
        // 老板 is the one job a new store starts with.
        assertTrue(app.waitFor { app.texts().contains("老板") })
        app.click("新增").type("et_job_name", "收银员").click("tv_save_job")
        assertTrue(app.waitFor { app.top() == JobsActivity::class.java && app.texts().contains("收银员") })
        // New jobs follow 老板 in the backend's order.
        assertEquals(listOf("老板", "收银员"), backend.settings.of(store).jobs.map { it.name })
        // Only the new job's row offers 删除.
        assertEquals(1, app.texts().count { it == "删除" })
        app.click("删除")
        // The wait ends when the backend is down to 老板 alone.
        assertTrue(app.waitFor { backend.settings.of(store).jobs.size == 1 })
        assertFalse(app.texts().contains("收银员"))
    }

    @Test
    fun aJobThatStaffHoldIsNotDeleted() {
        val store = logIn(newSeller()).stores[0]
        // is_exists 0 opens an empty form for a new staff member.
        app.start(Intent(context, EditStaffActivity::class.java).putExtra("is_exists", 0))
        app.type("tv_name", "王小明").type("tv_phone", "13900001111").click("rl_job")
        app.click("新增").type("et_job_name", "收银员").click("tv_save_job")
        assertTrue(app.waitFor { app.top() == JobsActivity::class.java && app.texts().contains("收银员") })
        // Tapping the job returns it to the form, and confirming saves the staff member with that
        // job.
        app.click("收银员").click("tv_confirm")
        assertTrue(app.waitFor { backend.settings.staff(store).size == 1 })
        app.start(Intent(context, JobsActivity::class.java)
                .putExtra("is_select", JobsActivity.TYPE_JOB_MANAGER).putExtra("staff_job_id", ""))
        assertTrue(app.waitFor { app.texts().contains("收银员") })
        app.click("删除")
        // The job now has a holder, so deleting it is refused and both jobs stay.
        assertTrue(app.waitFor { app.toast() == "该职务下还有员工，不可删除" })
        assertTrue(app.texts().contains("收银员"))
        assertEquals(2, backend.settings.of(store).jobs.size)
    }

    @Test
    fun aStaffMemberIsAddedEditedAndDeleted() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, StaffsActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("暂无员工") })
        // ck_female is saved below as sex "1".
        app.click("新增").type("tv_name", "王小明").type("tv_phone", "13900001111").click("ck_female")
        app.click("rl_job")
        assertTrue(app.waitFor { app.texts().contains("老板") })
        app.click("老板")
        // The birthday picker is confirmed as it opens, so the birthday is only checked to be
        // non-empty.
        app.click("rl_birthday").click("确定")
        app.type("tv_id_num", "110101199001011234").type("tv_remarks", "早班").click("tv_confirm")
        assertTrue(app.waitFor { app.top() == StaffsActivity::class.java && app.texts().contains("王小明") })
        assertEquals("新增成功", app.toast())
        val staff = backend.settings.staff(store).single()
        // The job id must be that of the store's first job, 老板.
        assertEquals(listOf("王小明", "13900001111", "1", backend.settings.of(store).jobs[0].id, "110101199001011234", "早班"),
                listOf(staff.name, staff.mobile, staff.sex, staff.jobId, staff.idCard, staff.remark))
        assertTrue(staff.birthday.isNotEmpty())

        app.click("王小明")
        assertTrue(app.texts().containsAll(listOf("编辑员工档案", "13900001111", "老板", "早班")))
        app.type("tv_remarks", "晚班").click("tv_save_edit")
        // staff is the record read before the edit, so this wait needs the backend to change that
        // same object; the edit screen must also have closed.
        assertTrue(app.waitFor { staff.remark == "晚班" && app.top() == StaffsActivity::class.java })
        // Deleting asks for confirmation; the list then shows 暂无员工 and the backend holds no staff.
        app.click("王小明").click("删除").click("确定删除")
        assertTrue(app.waitFor { app.texts().contains("暂无员工") })
        assertTrue(backend.settings.staff(store).isEmpty())
    }

    @Test
    fun anEmptyNameSendsNothingAndABadMobileIsRefused() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, EditStaffActivity::class.java).putExtra("is_exists", 0))
        app.type("tv_phone", "13900001111").click("tv_confirm")
        // An empty name is flagged by turning the field's hint red.
        assertEquals(ContextCompat.getColor(context, R.color.colorRed), (app.find("tv_name") as EditText).currentHintTextColor)
        // A 7-digit mobile is refused with a toast, the form stays open and no staff member is
        // saved.
        app.type("tv_name", "王小明").type("tv_phone", "1390000").click("tv_confirm")
        assertTrue(app.waitFor { app.toast() == "请输入正确的手机号" })
        assertEquals(EditStaffActivity::class.java, app.top())
        assertTrue(backend.settings.staff(store).isEmpty())
    }

    @Test
    fun theShopGuidesToPickAreTheStaffByJob() {
        logIn(newSeller())
        app.start(Intent(context, EditStaffActivity::class.java).putExtra("is_exists", 0))
        app.type("tv_name", "李导购").type("tv_phone", "13900002222").click("rl_job")
        assertTrue(app.waitFor { app.texts().contains("老板") })
        app.click("老板").click("tv_confirm")
        assertTrue(app.waitFor { !app.isRunning() })
        // DATA_IS_SINGLE true opens the picker for one guide; its list shows both the job name and
        // the staff member.
        app.start(Intent(context, SelectShopGuideActivity::class.java).putExtra(SelectShopGuideActivity.DATA_IS_SINGLE, true))
        assertTrue(app.waitFor { app.texts().containsAll(listOf("老板", "李导购")) })
    }
}
