/*
 * Drives the withdrawal tab end to end against the seeded server. Each test opens the tab, acts on
 * its views, and then checks the views, the screens started, the toasts and the server's state.
 * Answers arrive asynchronously, so checks that follow a request wait for a condition or a log
 * line. A second "getTxData 成功" line marks a reload after a refresh, a withdrawal or a resume.
 */
package com.xq.qyad

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.app.common.util.tools.SpUtils
import base.app.common.util.tools.UserManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.nnjj.qmhj.R
import com.xq.qyad.ui.dialog.RewardAdFullActivity
import com.xq.qyad.ui.RewardDialogAdActivity
import com.xq.qyad.ui.v2.mine.DramaSetActivity
import com.xq.qyad.ui.v2.tx.DramaTxFragment
import com.xq.qyad.ui.v2.tx.DramaTxRecordActivity
import java.time.Duration
import java.time.LocalDate
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class DramaTxFragmentTest : AppRun() {
    /**
     * This is read live from the server's state, so each access sees the server's latest changes.
     */
    private val user get() = server.state["user"].asJsonObject

    // Opens the 提现 tab and waits for its data.
    private fun openTx(seed: JsonObject.() -> Unit = {}) {
        launch(seed = seed)
        // Tab index 3 is the withdrawal tab. Its adapter appears once the tab's data is bound.
        tab(3).performClick()
        waitUntil { view<RecyclerView>(R.id.topRecycler).adapter != null }
    }

    /**
     * Sets a value at a dotted path. For example, "base_config.tx_video_type" walks into
     * base_config and replaces tx_video_type. Every key except the last must already hold an
     * object.
     */
    private fun JsonObject.set(path: String, value: Any) {
        val keys = path.split(".")
        val target = keys.dropLast(1).fold(this) { obj, key -> obj[key].asJsonObject }
        target.add(keys.last(), com.google.gson.Gson().toJsonTree(value))
    }

    private fun click(id: Int) = view<View>(id).performClick()

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun entry(list: Int, position: Int): View {
        idle()
        // Idling first lets pending layout place the rows. A row that is not laid out has no
        // holder, and !! then fails the test.
        return view<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun moneyColor(list: Int, position: Int) = entry(list, position).findViewById<TextView>(R.id.money).currentTextColor

    private fun color(id: Int) = activity.getColor(id)

    private fun started(): Intent {
        // nextStartedActivity also takes the intent off the queue, so the next call sees the
        // screen started after it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    // A real pull shows the spinner; Robolectric draws no frames, so the end of the spinner's
    // animation, which tells the listener, is delivered here.
    private fun pullToRefresh() {
        val layout = view<SwipeRefreshLayout>(R.id.refreshLayout)
        val now = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 1200f, MotionEvent.ACTION_UP to 1200f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, y, 0))
        }
        assertTrue(layout.isRefreshing)
        // mListener is SwipeRefreshLayout's private listener field, reached by reflection.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun theTabShowsTiersBalancesAndServiceAndPullingReloads() {
        openTx()
        assertEquals(3, view<RecyclerView>(R.id.topRecycler).adapter!!.itemCount)
        assertEquals(2, view<RecyclerView>(R.id.bottomRecycler).adapter!!.itemCount)
        assertEquals("微信客服：qmhj_kefu", text(R.id.wxkfText))
        assertEquals("3.2元", text(R.id.coinText))
        assertEquals("3≈0.0", text(R.id.txqText))
        assertEquals("3.2/3", text(R.id.progressText))
        assertEquals(color(R.color.c_tx_red), moneyColor(R.id.bottomRecycler, 0))
        // The cash entry at index 3 is dropped on the server, so after the reload the bottom list
        // holds one entry instead of two.
        server.state["cash"].asJsonArray.remove(3)
        pullToRefresh()
        waitLog("DramaTxFragment", "getTxData 成功", 2)
        assertEquals(1, view<RecyclerView>(R.id.bottomRecycler).adapter!!.itemCount)
        assertFalse(view<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing)
    }

    @Test
    fun selectingAnEntryMarksItAndItsBalanceDecidesTheButton() {
        openTx()
        entry(R.id.topRecycler, 2).findViewById<View>(R.id.bg).performClick()
        assertEquals(color(R.color.c_tx_red), moneyColor(R.id.topRecycler, 2))
        assertEquals(color(R.color.c_tx_black), moneyColor(R.id.topRecycler, 0))
        // The balance decides the button. With top entry 2 selected the button stays unclickable,
        // and with entry 0 it becomes clickable.
        assertFalse(view<View>(R.id.topTxButton).isClickable)
        entry(R.id.topRecycler, 0).findViewById<View>(R.id.bg).performClick()
        assertTrue(view<View>(R.id.topTxButton).isClickable)
        assertTrue(view<View>(R.id.bottomTxButton).isClickable)
        entry(R.id.bottomRecycler, 1).findViewById<View>(R.id.bg).performClick()
        assertFalse(view<View>(R.id.bottomTxButton).isClickable)
        assertEquals("10元", text(R.id.targetText))
    }

    @Test
    fun aTierExpandsToItsDailyCountWithTodaysWithdrawalsMarkedDone() {
        // One record of a withdrawal of cash_id 1 dated today turns that tier's first row gray
        // with 明日继续, the next row shows 今日剩1次, and clicking the gray row leaves it gray.
        openTx { set("records", listOf(mapOf("kind" to "tx", "day" to LocalDate.now().toString(), "cash_id" to 1))) }
        assertEquals(color(R.color.c_tx_gray), moneyColor(R.id.topRecycler, 0))
        assertEquals("明日继续", entry(R.id.topRecycler, 0).findViewById<TextView>(R.id.status).text)
        assertEquals("今日剩1次", entry(R.id.topRecycler, 1).findViewById<TextView>(R.id.status).text)
        entry(R.id.topRecycler, 0).findViewById<View>(R.id.bg).performClick()
        assertEquals(color(R.color.c_tx_gray), moneyColor(R.id.topRecycler, 0))
    }

    @Test
    fun withdrawingSignsInFirstThenSendsAndShowsTheAmount() {
        openTx()
        // With no bound user, the first press starts sign-in instead of a withdrawal. The test
        // waits until the server marks the user as bound.
        click(R.id.bottomTxButton)
        waitUntil { user["is_wx_bind"].asInt == 1 }
        pullToRefresh()
        waitLog("DramaTxFragment", "getTxData 成功", 2)
        click(R.id.bottomTxButton)
        val success = started()
        assertEquals(RewardAdFullActivity::class.java.name, success.component!!.className)
        // rp carries the withdrawn amount, and the server's credits must have dropped to 2000.
        assertEquals("3", success.getStringExtra("rp"))
        assertEquals(2000, user["credits"].asLong)
    }

    @Test
    fun theDailyLimitStopsAWithdrawalBeforeItIsSentAndSoDoesMissingData() {
        launch()
        // With the server stopped the data request fails, and the button then starts nothing.
        server.stop()
        tab(3).performClick()
        waitLog("DramaTxFragment", "getTxData 失败")
        click(R.id.bottomTxButton)
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // A bound user with txflag 0 is stopped by the app itself, as the toast shows, before
        // anything is sent.
        openTx { set("user.weixin", "wx"); set("txflag", 0) }
        click(R.id.bottomTxButton)
        assertEquals("今日提现已达上限，请明日再来", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWithdrawalTheServerRefusesShowsItsMessage() {
        openTx { set("user.weixin", "wx") }
        // Credits are set to 0 on the server after the tab has loaded, so the app sends the
        // withdrawal and the server refuses it.
        server.state.set("user.credits", 0)
        click(R.id.bottomTxButton)
        val refusal = started()
        assertEquals(RewardDialogAdActivity::class.java.name, refusal.component!!.className)
        assertEquals("金币不足", refusal.getStringExtra("title"))
    }

    @Test
    fun theVideoRuleDecidesWhetherAWithdrawalAsksForAVideo() {
        // Numbers each day as year × 1000 + day of year, so day 45 gives year × 1000 + 45.
        // Subtracting 1 always gives a number other than today's.
        val today = Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }
        val otherDay = today - 1
        // The cases expect the following: type 4 never asks; type 3 asks even on the saved day;
        // type 2 asks unless the saved day is today; type 1 asks with no saved day but not with
        // another day.
        for ((type, savedDay, asks) in listOf(
            Triple(4, 0, false), Triple(3, today, true), Triple(2, otherDay, true),
            Triple(2, today, false), Triple(1, otherDay, false), Triple(1, 0, true)
        )) {
            openTx { set("base_config.tx_video_type", type); set("user.weixin", "wx") }
            SpUtils.setTxDay(savedDay)
            click(R.id.topTxButton)
            assertEquals("type $type, day $savedDay", asks, view<View>(R.id.a).visibility == View.VISIBLE)
            if (!asks) {
                // When no video is asked for, the withdrawal goes through. Its screen is taken off
                // the queue and the reload is awaited before the next case.
                started()
                waitLog("DramaTxFragment", "getTxData 成功", 2)
            }
        }
    }

    @Test
    fun theVideoDialogClosesOrPlaysTheVideoAndThenWithdraws() {
        openTx { set("base_config.tx_video_type", 3); set("user.weixin", "wx") }
        click(R.id.topTxButton)
        click(R.id.videoDialogClose)
        assertEquals(View.INVISIBLE, view<View>(R.id.a).visibility)
        click(R.id.topTxButton)
        click(R.id.videoDialogWatch)
        assertEquals(View.INVISIBLE, view<View>(R.id.a).visibility)
        // Watching leads on to the withdrawal, whose screen has the title 提现成功. The server's
        // txq_num is then 2.
        assertEquals("提现成功", started().getStringExtra("title"))
        assertEquals(2, user["txq_num"].asInt)
    }

    @Test
    fun theRewardVideoButtonsClaimAnAwardAndShowWhatItGave() {
        openTx()
        click(R.id.rewardVideoTop)
        val request = started()
        // The first screen asks the user to watch. Answering it with RESULT_OK and scene 39 goes
        // through onActivityResult, which plays the video.
        assertEquals("看视频", request.getStringExtra("txq"))
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("scene", 39))
        val award = started()
        assertEquals("1000", award.getStringExtra("coin"))
        assertEquals("1", award.getStringExtra("txq"))
        assertEquals(33000, UserManager.getMyCoin())
        // Pausing and resuming the activity makes the tab reload its data.
        controller.pause().resume()
        waitLog("DramaTxFragment", "getTxData 成功", 2)
    }

    @Test
    fun tipsRotateEveryTwoSecondsAndAreHiddenWhenThereAreNone() {
        openTx()
        val first = text(R.id.tipSwitcher)
        // Two seconds of looper time bring the next tip. Comparing sets passes whichever tip came
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(setOf("阿杰刚刚提现了0.3元", "小雨刚刚提现了3元"), setOf(first, text(R.id.tipSwitcher)))
        openTx { add("tips", JsonArray()) }
        assertEquals(View.GONE, view<View>(R.id.tipSwitcher).visibility)
    }

    @Test
    fun signingInShowsTheUserInTheHeader() {
        openTx()
        assertEquals(View.VISIBLE, view<View>(R.id.loginButton).visibility)
        click(R.id.loginButton)
        waitUntil { view<View>(R.id.inviteCodeText).visibility == View.VISIBLE }
        assertEquals("小七", text(R.id.nicknameText))
        assertEquals("邀请码：QM2046", text(R.id.inviteCodeText))
        assertEquals(View.INVISIBLE, view<View>(R.id.loginButton).visibility)
    }

    @Test
    fun settingsAndRecordOpenTheirScreens() {
        openTx()
        click(R.id.settingButton)
        assertEquals(DramaSetActivity::class.java.name, started().component!!.className)
        click(R.id.recordButton)
        assertEquals(DramaTxRecordActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun moneyIsTruncatedToTwoDecimals() {
        // Amounts come in ten-thousandths: 12399 is 1.2399 and 9999 is 0.9999. Both are cut to two
        // decimals, where rounding would give 1.24 and 1.00.
        assertEquals("1.23", DramaTxFragment().formatMoney(12399))
        assertEquals("0.99", DramaTxFragment().formatMoneyFloat(9999))
    }
}
