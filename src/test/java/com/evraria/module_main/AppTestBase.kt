/*
 * Shared Robolectric setup. Before each test, requests are sent to a local ApiServer and RxJava
 * and the architecture components are made to run synchronously. After each test, the server and
 * database are closed and all global state is reset. Helpers click a view and drain the main
 * looper, read the latest toast and the clipboard, and search a view tree by id.
 */
package com.evraria.module_main

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import org.robolectric.RuntimeEnvironment
import com.evraria.lib_network.discory.RetrofitUtils
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.room.appDatabase
import com.evraria.stubs.ApiServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs the database and the requests at once on the test's thread, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    private val server = ApiServer()

    @Before
    fun setUpHost() {
        // Must be set before any Retrofit builder is created, because getRetrofitBuilder reads the
        // property at the moment it is called.
        System.setProperty(RetrofitUtils.BASE_URL_PROPERTY, server.url)
        // Trampoline runs each task on the calling thread, so a request and its callback complete
        // inside the click that started them.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Runs Room and LiveData work immediately and treats this thread as the main thread, so
        // observers fire without any waiting.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
    }

    @After
    fun tearDownHost() {
        server.close()
        // The application's onCreate opened this database for the current test; closing it leaves
        // the next test's application to open its own.
        appDatabase.close()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        ArchTaskExecutor.getInstance().setDelegate(null)
        // isVip is global, so a test that sets it would otherwise carry that value into the next
        // test.
        AppUsersInfoUtils.isVip = false
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun click(view: View) {
        view.performClick()
        // Draining the main looper runs whatever the click posted, such as fragment transactions
        // or view updates.
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun clipboard(): String = (RuntimeEnvironment.getApplication()
        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** Every view under root with this id, hidden ones too. */
    fun findAll(root: View, id: Int): List<View> = (if (root.id == id) listOf(root) else emptyList()) +
        (if (root is ViewGroup) (0 until root.childCount).flatMap { findAll(root.getChildAt(it), id) } else emptyList())
}
