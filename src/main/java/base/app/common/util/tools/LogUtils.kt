/*
 * Writes debug messages to the Android log under the caller's own tag.
 */
package base.app.common.util.tools

import android.util.Log

object LogUtils {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
