/*
 * Stores a few values in one private preferences file: the saved withdrawal day, the tips as JSON
 * and the signed-in user as JSON.
 */
package base.app.common.util.tools

import android.content.Context
import com.xq.qyad.App

/** The app's one SharedPreferences store. */
object SpUtils {
    /**
     * This is fetched again on each use through App.context, so it works only after App.onCreate
     * has run.
     */
    private val sp get() = App.context.getSharedPreferences("qmhj", Context.MODE_PRIVATE)

    fun getTxDay(): Int = sp.getInt("tx_day", 0)

    fun setTxDay(day: Int) = sp.edit().putInt("tx_day", day).apply()

    fun saveTxTips(json: String) = sp.edit().putString("tx_tips", json).apply()

    fun getTxTips(): String? = sp.getString("tx_tips", null)

    fun saveLogin(json: String) = sp.edit().putString("login", json).apply()

    fun getLogin(): String? = sp.getString("login", null)
}
