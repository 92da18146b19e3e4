/*
 * Writes debug lines to the Android log under the given tag.
 */
package common.app.core.util.tools

import android.util.Log

object LogUtil {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
