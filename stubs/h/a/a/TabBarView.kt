/*
 * Stand-in for the bottom tab library (obfuscated names kept): the horizontal tab bar. h() gives
 * a builder, a(item) adds a tab, b() lays the tabs out side by side and gives their controller.
 */
package h.a.a

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class TabBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun h() = Builder()

    inner class Builder {
        private val items = ArrayList<View>()

        fun a(item: View): Builder {
            items.add(item)
            return this
        }

        fun b(): c_2 {
            removeAllViews()
            items.forEach { addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
            return c_2(items)
        }
    }
}
