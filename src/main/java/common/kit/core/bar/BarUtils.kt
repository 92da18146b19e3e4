/*
 * Changes only the window of the given activity, so each screen must call setup itself.
 */
package common.kit.core.bar

import android.app.Activity
import android.graphics.Color
import android.view.View

object BarUtils {
    // A white status bar with dark icons.
    fun setup(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
