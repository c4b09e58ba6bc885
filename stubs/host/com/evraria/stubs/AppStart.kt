// The app's start in its host here, Robolectric (not one of the tests): the network layer is
// pointed at the API stand-in, the launcher activity opens, and the texts that it shows are printed.
package com.evraria.stubs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evraria.lib_network.discory.RetrofitUtils
import com.evraria.module_main.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        ApiServer().use { server ->
            System.setProperty(RetrofitUtils.BASE_URL_PROPERTY, server.url)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            printTexts(activity.window.decorView)
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
