/*
 * Stand-in for the ad network's SDK, which is not rebuilt here: no ad is fetched. A load always
 * succeeds, a reward video completes at once and reports the ecpm that the system property
 * "anythink.ecpm" gives (100 when unset), and a native ad fills the view it is given with a label.
 */
package com.anythink.core.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

class ATAdInfo(val ecpm: Double)

class ATAd(private val placementId: String) {
    var isLoaded = false
        private set

    fun load(context: Context) {
        isLoaded = true
    }

    fun showReward(activity: Activity, onReward: (ATAdInfo) -> Unit) {
        onReward(ATAdInfo(System.getProperty("anythink.ecpm", "100").toDouble()))
    }

    fun renderNative(container: ViewGroup) {
        container.removeAllViews()
        container.addView(TextView(container.context).apply { text = "广告 $placementId" })
    }
}
