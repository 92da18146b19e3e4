/*
 * Base for screens that play rewarded video. A reward screen is started for a result under 10081
 * or 10086. When it answers RESULT_OK, onActivityResult plays the video for the returned scene,
 * and the end of the video runs the four open hooks that subclasses override. Native ads are
 * passed on to ExposureAdManager.
 */
package com.xq.qyad.ui

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import com.anythink.core.api.ATAd
import com.anythink.core.api.ATAdInfo
import com.xq.qyad.ui.dialog.RewardAdFullActivity
import common.app.core.ad.ExposureAdManager
import common.app.core.util.tools.LogUtil

open class BaseAdActivity : BaseActivity() {
    /**
     * Subclasses set this through setRewarded, and onAdClose clears it again after each video.
     */
    private var rewarded = false

    fun setRewarded(rewarded: Boolean) {
        this.rewarded = rewarded
    }

    // A finished video calls the hooks in this order: the ad info first, so that
    // onRewardVerified can read its ecpm.
    fun showRewardAd(scene: Int) {
        // The placement id is "reward_" plus the scene, so scene 39 gives reward_39. The ad is
        // loaded and then shown straight away.
        ATAd("reward_$scene").apply { load(this@BaseAdActivity) }.showReward(this) { info ->
            onDoubleRewardAd(info)
            // 1 is the only state this base class ever passes.
            onAdRewarded(1)
            onRewardVerified()
            onAdClose()
        }
    }

    fun showDialogRewardAd(activity: Activity, title: String, scene: Int) {
        val intent = Intent(activity, RewardDialogAdActivity::class.java)
        activity.startActivityForResult(intent.putExtra("title", title).putExtra("scene", scene), 10081)
    }

    fun showFullRewardAd(activity: Activity, coin: String?, txq: String?, duration: String?, scene: Int) {
        val intent = Intent(activity, RewardAdFullActivity::class.java).putExtra("scene", scene)
        intent.putExtra("coin", coin).putExtra("txq", txq).putExtra("duration", duration)
        activity.startActivityForResult(intent, 10086)
    }

    // 看视频 on a reward screen answers RESULT_OK with its scene: the video is played for it.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes share one path. A missing scene extra gives scene 0.
        if ((requestCode == 10081 || requestCode == 10086) && resultCode == RESULT_OK && data != null) {
            showRewardAd(data.getIntExtra("scene", 0))
        }
    }

    fun onAdNativeBind(nativeAdView: FrameLayout, selfRenderView: FrameLayout) {
        ExposureAdManager.getInstance().bind(nativeAdView, selfRenderView)
    }

    fun onNativeAdShow(scene: Int) {
        ExposureAdManager.getInstance().show(scene)
    }

    open fun onDoubleRewardAd(adInfo: ATAdInfo?) {}

    open fun onAdRewarded(state: Int) {}

    open fun onRewardVerified() {}

    open fun onAdClose() {
        LogUtil.debug("BaseAdActivity", "onAdClose rewarded = $rewarded")
        rewarded = false
    }
}
