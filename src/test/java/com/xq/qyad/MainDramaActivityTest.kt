/*
 * Robolectric tests of the app's main drama screen, each run against the local AppServer. They
 * check the bottom tabs built from the server's config, which fragment a tab or an intent shows,
 * the update dialog, the top and bottom ad panels, and how reward results reach fragments by tag.
 * Every test starts with launch(), then reads the activity through view, tab and shown and checks
 * toasts, dialogs and EventTracker log lines. Only the tab test subscribes this object to
 * EventBus, collecting TabChangeEvents into tabEvents.
 */
package com.xq.qyad

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.app.common.util.tools.UserManager
import com.nnjj.qmhj.R
import com.xq.qyad.ui.RewardDialogAdActivity
import com.xq.qyad.ui.dialog.RewardAdFullActivity
import com.xq.qyad.ui.v2.drama.DramaFragment
import com.xq.qyad.ui.v2.dsp.DspCSJFragment
import com.xq.qyad.ui.v2.task.DramaTaskFragment
import common.app.core.ad.DrawAdManager
import common.app.core.ad.InterstitialAdManager
import common.app.core.ad.SplashAdManager
import common.app.core.event.TabChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class MainDramaActivityTest : AppRun() {
    /**
     * Filled only while this object is registered on EventBus, which happens in the tab test
     * alone, so every other test leaves it empty.
     */
    private val tabEvents = ArrayList<TabChangeEvent>()

    @Subscribe
    fun onTabChange(event: TabChangeEvent) {
        tabEvents.add(event)
    }

    @Test
    fun startBuildsTheTabsFromTheBaseConfigAndKeepsWhatTheServerSends() {
        launch()
        assertEquals(4, view<ViewGroup>(R.id.navigationView).childCount)
        // The first tab's text is two lines, ☺ and 短剧, joined by a newline.
        assertEquals("☺\n短剧", (tab(0) as TextView).text.toString())
        assertTrue(tab(0).isSelected)
        assertTrue(shown() is DramaFragment)
        // AppServer answers config/double with the seeded double_config as it is, so this 2 comes
        // straight from the seed.
        assertEquals(2, UserManager.doubleConfig!!.multiple)
        assertEquals("阿杰", UserManager.getTxTips()[0].nickname)
        // AppServer answers task/report_daily by appending a record of kind report, so this shows
        // that launching made that call.
        assertEquals("report", server.state["records"].asJsonArray[0].asJsonObject["kind"].asString)
        assertTrue(SplashAdManager.ad!!.isLoaded && DrawAdManager.ad!!.isLoaded && InterstitialAdManager.ad!!.isLoaded)
        assertEquals(Color.WHITE, activity.window.statusBarColor)
        // The server's version is not newer than the app's.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aRefusedBaseConfigStillBuildsTheTabsAndSoDoesANetworkErrorWhichSaysSo() {
        // With base_config removed, AppServer answers config/base with code 0 and 基础配置未设置, yet the
        // tabs must still be built and no toast shown.
        launch { remove("base_config") }
        assertEquals(4, view<ViewGroup>(R.id.navigationView).childCount)
        assertTrue(shown() is DramaFragment)
        assertNull(ShadowToast.getLatestToast())
        server.stop()
        open()
        assertEquals(4, view<ViewGroup>(R.id.navigationView).childCount)
        // The refused config showed no toast, so this single toast belongs to the network failure
        // after server.stop().
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingATabShowsItsScreenAndReportsTheChange() {
        launch()
        // Registering after launch() keeps startup events out of tabEvents, and unregistering
        // before the checks stops later events from adding to it.
        EventBus.getDefault().register(this)
        tab(1).performClick()
        idle()
        EventBus.getDefault().unregister(this)
        assertTrue(shown() is DspCSJFragment)
        // The drama fragment at index 0 is hidden, not removed, when tab 1 is shown.
        assertTrue(activity.supportFragmentManager.fragments[0].isHidden)
        assertTrue(ShadowLog.getLogsForTag("EventTracker").any { "BottomTab|CLICK|1|TO-1||0" in it.msg })
        // The tab controller reports a change as (new index, old index), so going from tab 0 to
        // tab 1 gives 1 to 0.
        assertEquals(listOf(1 to 0), tabEvents.map { it.index to it.oldIndex })
        // Turning the screen builds the tabs afresh over one screen, not over the old ones too.
        controller.recreate()
        // The second getTxTips log holds the checks until the recreated activity has got as far as
        // the first launch did.
        waitLog("MainStepActivity", "getTxTips", 2)
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        // After recreation the selection is back on tab 0, even though tab 1 was selected before.
        assertTrue(shown() is DramaFragment)
    }

    @Test
    fun anIntentWithAnIndexSelectsThatTab() {
        launch()
        controller.newIntent(Intent().putExtra("index", 2))
        idle()
        assertTrue(shown() is DramaTaskFragment)
        // One that comes while the base config is on its way leaves the tabs to be built as usual.
        launch(whilePending = { controller.newIntent(Intent().putExtra("index", 2)) })
        assertTrue(shown() is DramaFragment)
    }

    @Test
    fun aNewerVersionOpensTheUpdateDialogWhoseButtonOpensTheDownload() {
        // AppServer sets need_update when the request's version_code is below the seeded one, so
        // raising the seed to 2 means an app version_code of 1 gives 1 < 2 and opens the dialog.
        launch { this["version"].asJsonObject.addProperty("version_code", 2) }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("修复了已知问题", shadowOf(dialog).message)
        assertTrue(UserManager.needUpdate)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button starts a view of the apk url, which Robolectric records rather than
        // opens.
        assertEquals("https://example.com/qmhj.apk", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun backShowsTheBottomAdWhichHideAndCloseTakeAwayAndTheTopAdHidesOnATap() {
        launch()
        view<View>(R.id.topAdLayout).performClick()
        assertEquals(View.GONE, view<View>(R.id.topAdLayout).visibility)
        activity.onBackPressed()
        assertEquals(View.VISIBLE, view<View>(R.id.bottomAdLayout).visibility)
        // The native ad clears its container before adding its label, so the panel holds exactly
        // one child however often it is shown.
        assertEquals(1, view<ViewGroup>(R.id.self_render_view).childCount)
        assertTrue(ShadowLog.getLogsForTag("EventTracker").any { "NativeAd|SHOW|24" in it.msg })
        // Hiding takes the panel away but leaves the ad in self_render_view; only the close button
        // later empties it.
        view<View>(R.id.hideView).performClick()
        assertEquals(View.GONE, view<View>(R.id.bottomAdLayout).visibility)
        activity.onBackPressed()
        view<View>(R.id.closeView).performClick()
        assertEquals(0, view<ViewGroup>(R.id.self_render_view).childCount)
        assertEquals(View.GONE, view<View>(R.id.nativeAdView).visibility)
    }

    @Test
    fun aFinishedRewardVideoReachesOnlyTheFragmentItsTagNames() {
        launch()
        // The reward callback runs at once, so the toast appears during this call; fra_none names
        // no fragment, so the second call shows nothing.
        activity.showAdForTag(7, "fra_dsp")
        activity.showAdForTag(7, "fra_none")
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("短视频：奖励已到账", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rewardScreensShowTheirTextsAndWatchPlaysTheVideoForTheirScene() {
        launch()
        // Robolectric only records activities started for a result, so the test builds
        // RewardDialogAdActivity from the captured intent and feeds its result back with
        // receiveResult.
        activity.showDialogAd(5, "fra_task")
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val dialog = Robolectric.buildActivity(RewardDialogAdActivity::class.java, request).setup().get()
        dialog.findViewById<View>(R.id.reward_watch).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(dialog).resultIntent)
        // The toast names the scene of the fragment tagged fra_task.
        assertEquals("赚赚：奖励已到账", ShadowToast.getTextOfLatestToast())

        activity.startRewardFullWithDes("提现成功", "恭喜", "0.3", 19)
        val full = Robolectric.buildActivity(RewardAdFullActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The title, description and amount are joined by newlines into reward_text.
        assertEquals("提现成功\n恭喜\n0.3", full.findViewById<TextView>(R.id.reward_text).text.toString())
        full.findViewById<View>(R.id.reward_close).performClick()
        assertTrue(full.isFinishing)
        // Closing finishes the screen without setting a result, so the caller sees
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(full).resultCode)
    }
}
