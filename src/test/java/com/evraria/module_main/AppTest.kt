/*
 * Drives MainActivity through its bottom bar. After setup only the home fragment is visible, each
 * tab click leaves exactly its own page visible, and the youth-mode tab starts the youth-mode
 * activity.
 */
package com.evraria.module_main

import com.evraria.module_main.activity.BasexD2QsnActivity
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.fragment.BasexA0HomeFragment
import com.evraria.module_main.fragment.BasexB0SecondFragment
import com.evraria.module_main.fragment.BasexC0ThirdFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AppTest : AppTestBase() {
    @Test
    fun startsOnHomeAndSwitchesPagesFromTheBottomBar() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lists the classes of the visible fragments in order, so a page left showing beside
        // another would fail the comparison with a one-element list.
        fun shown() = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it::class }

        assertEquals(listOf(BasexA0HomeFragment::class), shown())
        click(activity.binding.tvTabVideo)
        assertEquals(listOf(BasexB0SecondFragment::class), shown())
        click(activity.binding.tvTabTranslate)
        assertEquals(listOf(BasexC0ThirdFragment::class), shown())
        click(activity.binding.tvTabHome)
        assertEquals(listOf(BasexA0HomeFragment::class), shown())

        click(activity.binding.tvTabQsn)
        // nextStartedActivity returns the intent Robolectric recorded, instead of actually
        // launching the activity.
        assertEquals(BasexD2QsnActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
