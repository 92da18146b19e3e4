/*
 * Caches one ATAd per placement in process-wide objects. load builds and loads a new ad only when
 * asked to reload or when no ad is kept. ExposureAdManager adds view handling on top. bind must
 * run before show, which loads the ad if needed, renders it into the bound container, reveals the
 * ad view and logs a SHOW event. close clears the container and drops the ad, so the next show
 * loads a fresh one.
 */
package common.app.core.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAd
import com.xq.qyad.App
import common.app.core.util.EventTracker

/** Loads the ad of one placement and keeps it; reload replaces a kept ad. */
open class AdManager(private val placementId: String) {
    var ad: ATAd? = null
        protected set

    fun load(reload: Boolean, context: Context = App.context) {
        if (reload || ad == null) {
            ad = ATAd(placementId).apply { load(context) }
        }
    }
}

object SplashAdManager : AdManager("splash") {
    fun getInstance() = this
}

object DrawAdManager : AdManager("draw") {
    fun getInstance() = this
}

object InterstitialAdManager : AdManager("interstitial") {
    fun getInstance() = this
}

/** The native ad shown at the bottom of the main screen. */
object ExposureAdManager : AdManager("exposure") {
    private var adView: View? = null
    private var renderView: ViewGroup? = null

    fun getInstance() = this

    fun bind(adView: View, renderView: ViewGroup) {
        this.adView = adView
        this.renderView = renderView
    }

    fun show(scene: Int) {
        load(false)
        ad!!.renderNative(renderView!!)
        adView!!.visibility = View.VISIBLE
        EventTracker.getInstance().onEvent("ExposureAd", "NativeAd", "SHOW", scene, "", "", "")
    }

    fun close() {
        renderView?.removeAllViews()
        adView?.visibility = View.GONE
        ad = null
    }
}
