/*
 * Base of the app tests under Robolectric. launch seeds and starts an AppServer, points
 * HttpManager at it through the qmhj.base_url property, and opens MainDramaActivity from the
 * launcher intent. open holds the lock on the server's state while the activity is set up, then
 * waits for the tips request to appear in the log. waitUntil drives the main looper between short
 * sleeps, because answers are produced on another thread. close tears down the activity and the
 * server after each test and before each new launch.
 */
package com.xq.qyad

import android.content.Intent
import android.os.Looper
import android.view.View
import appserver.AppServer
import base.app.common.util.tools.UserManager
import com.google.gson.JsonObject
import com.nnjj.qmhj.R
import com.xq.qyad.ui.v2.drama.MainDramaActivity
import org.junit.After
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Starts the server stand-in, then the app as Android launches it, and waits for its answers. */
@RunWith(RobolectricTestRunner::class)
abstract class AppRun {
    lateinit var server: AppServer
    lateinit var controller: ActivityController<MainDramaActivity>
    val activity: MainDramaActivity get() = controller.get()

    fun launch(whilePending: () -> Unit = {}, seed: JsonObject.() -> Unit = {}) {
        close()
        server = AppServer(AppServer.seed().apply(seed)).start()
        System.setProperty("qmhj.base_url", server.url)
        open(whilePending)
    }

    // The first start of the app: the base config is not loaded yet. The server holds its answers
    // until whilePending has run.
    fun open(whilePending: () -> Unit = {}) {
        // This is cleared because UserManager is a process-wide object that outlives each test's
        // activity.
        UserManager.configGet = false
        ShadowLog.clear()
        val app = RuntimeEnvironment.getApplication()
        val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        synchronized(server.state) {
            controller = Robolectric.buildActivity(MainDramaActivity::class.java, intent).setup()
            whilePending()
        }
        waitLog("MainStepActivity", "getTxTips")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(done: () -> Boolean) {
        // 500 rounds with a 10 ms sleep give each wait about five seconds before it fails.
        repeat(500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no answer in time")
    }

    fun waitLog(tag: String, text: String, times: Int = 1) =
        waitUntil { ShadowLog.getLogsForTag(tag).count { text in it.msg } >= times }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun tab(index: Int) = view<View>(R.id.navigationView).let { (it as android.view.ViewGroup).getChildAt(index) }

    /**
     * Exactly one fragment must be visible, or single throws.
     */
    fun shown() = activity.supportFragmentManager.fragments.single { it.isVisible }

    @After
    fun close() {
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
        if (::server.isInitialized) server.stop()
    }
}
