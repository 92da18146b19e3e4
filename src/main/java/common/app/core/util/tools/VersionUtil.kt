/*
 * Shows the update prompt. Confirming hands the download link to whatever app views it, and the
 * other button only dismisses the dialog.
 */
package common.app.core.util.tools

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

object VersionUtil {
    fun showUpdateDialog(activity: Activity, downloadUrl: String, updateDesc: String, versionNum: String) {
        AlertDialog.Builder(activity)
            .setTitle("发现新版本 $versionNum")
            .setMessage(updateDesc)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            }
            .setNegativeButton("以后再说", null)
            .show()
    }
}
