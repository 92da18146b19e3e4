/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package base.app.common.util.tools

import android.widget.Toast
import com.xq.qyad.App

object ToastUtils {
    fun show(msg: String?) {
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show()
    }
}
