/*
 * Joins the seven fields with | in a fixed order. For example, scene 2 with three empty strings
 * logs ExposureAd|NativeAd|SHOW|2|||.
 */
package common.app.core.util

import common.app.core.util.tools.LogUtil

/** Writes each tracked event to the log under the tag "EventTracker". */
object EventTracker {
    fun getInstance() = this

    fun onEvent(page: String, module: String, action: String, index: Int, target: String, extra: String, from: String) {
        LogUtil.debug("EventTracker", "$page|$module|$action|$index|$target|$extra|$from")
    }
}
