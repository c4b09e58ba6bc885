/*
 * Exercises the youth-mode screen through its on-screen keypad: setting, confirming, changing and
 * clearing the password, switching the mode, editing the allowed periods and restoring settings
 * after a restart. Assertions read the global qsn_key, so they check what the screen stored and
 * not only what it displays.
 */
package com.evraria.module_main

import android.app.AlertDialog
import android.view.View
import com.evraria.module_main.activity.BasexD2QsnActivity
import com.evraria.module_main.data.qsn_key
import com.github.gzuliyujiang.wheelpicker.TimeWheelLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class QsnTest : AppTestBase() {
    /**
     * A var because the restart test reopens the screen; binding is a getter so that it always
     * reads the current activity's binding.
     */
    private var activity = open()
    private val binding get() = activity.binding

    private fun open() = Robolectric.buildActivity(BasexD2QsnActivity::class.java).setup().get()

    private fun type(password: String) = password.forEach {
        // Finds each digit's key by the resource name rl_key_num_ followed by the digit, and
        // clicks it once.
        click(activity.findViewById<View>(activity.resources.getIdentifier("rl_key_num_$it", "id", activity.packageName))!!)
    }

    private fun setPassword(password: String) {
        click(binding.card01Password)
        type(password)
        type(password)
    }

    private fun pickTime(field: View, hour: Int, minute: Int) {
        click(field)
        // The picker dialog's view is a TimeWheelLayout; the test sets its wheels directly and
        // confirms with the positive button.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as TimeWheelLayout).apply { hourWheel.value = hour; minuteWheel.value = minute }
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun setsAPasswordOnlyWhenTheConfirmationMatches() {
        click(binding.card01Password)
        assertEquals("输入新密码", binding.tvMessage.text)
        type("123456")
        type("654321")
        assertEquals("两次输入的密码不一致，请重新输入", toast())
        // After a mismatch nothing is stored, and the next entry is checked against the first
        // password again.
        assertEquals("", qsn_key.password)
        type("123456")
        assertEquals("123456", qsn_key.password)
        assertEquals(View.GONE, binding.rlPagePassword.visibility)
        assertEquals(View.VISIBLE, binding.card02Qingkong.visibility)
    }

    @Test
    fun changesThePasswordAfterTheOldOneAndClearingTurnsTheModeOff() {
        setPassword("123456")
        click(binding.card01Password)
        // With a password already set, the card asks for the old one first and keeps asking after
        // a wrong entry.
        type("111111")
        assertEquals("密码错误，请重新输入", toast())
        type("123456")
        assertEquals("输入新密码", binding.tvMessage.text)
        type("222222")
        type("222222")
        assertEquals("222222", qsn_key.password)

        click(binding.rlKaiguan)
        // Clearing requires the current password and also unlocks the mode.
        click(binding.card02Qingkong)
        type("222222")
        assertEquals("" to false, qsn_key.password to qsn_key.locked)
        assertEquals(View.GONE, binding.card03Shiduan.visibility)
    }

    @Test
    fun modeTurnsOnWithoutThePasswordAndOffOnlyWithIt() {
        // With no password set, the switch first asks for one. Once the password is set, a later
        // tap turns the mode on without asking for it.
        click(binding.rlKaiguan)
        assertEquals("请先设置密码", toast())
        type("123456")
        type("123456")
        click(binding.rlKaiguan)
        assertTrue(qsn_key.locked)

        click(binding.rlKaiguan)
        assertEquals("请输入密码以关闭未成年人模式", binding.tvMessage.text)
        type("000000")
        assertTrue(qsn_key.locked)
        type("123456")
        assertEquals(false, qsn_key.locked)
    }

    @Test
    fun periodsNeedThePasswordAndEachStartBeforeItsEnd() {
        setPassword("123456")
        click(binding.card03Shiduan)
        type("123456")
        assertEquals(View.VISIBLE, binding.llPageShiduan.visibility)
        click(binding.rlShiduanKaiguan)
        assertEquals(View.VISIBLE, binding.llShiduanPanel.visibility)

        // 22:00 is later than the default weekday end of 21:00, so it is refused while 7:30 is
        // accepted. 7:00 is earlier than the weekend start of 08:00, so the weekend end stays at
        // 22:00.
        pickTime(binding.tvWeekdayStart, 22, 0)
        assertEquals("开始时间要在截止时间之前", toast())
        pickTime(binding.tvWeekdayStart, 7, 30)
        pickTime(binding.tvWeekendEnd, 7, 0)
        assertEquals("截止时间要在开始时间之后", toast())
        assertEquals("07:30" to "22:00", binding.tvWeekdayStart.text to binding.tvWeekendEnd.text)
        assertEquals(true to "07:30", qsn_key.allow_period_open to qsn_key.weekday_start)
    }

    @Test
    fun settingsAreBackAfterARestartAndTheLockedScreenAsksForThePassword() {
        setPassword("123456")
        click(binding.rlKaiguan)
        // Calling onCreate again reloads qsn_key from the database, so these values must come back
        // from storage.
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals("123456" to true, qsn_key.password to qsn_key.locked)

        activity = open()
        assertEquals(View.VISIBLE, binding.rlPagePassword.visibility)
        assertEquals("请输入未成年人模式密码", binding.tvMessage.text)
        // While the mode is locked, the screen opens on the password page, and the title bar's
        // left view finishes the activity.
        click(binding.viewTitlebarPassword.leftView)
        assertTrue(activity.isFinishing)

        activity = open()
        type("123456")
        assertEquals(View.GONE, binding.rlPagePassword.visibility)
    }
}
