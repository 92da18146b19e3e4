/*
 * Builds its look in code, starting gray and centered, with no layout or color state list.
 */
package common.app.core.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/** One tab: its icon string over its title, red while selected. */
class TabItemView(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
    }

    fun bind(resId: Int, title: String) {
        text = context.getString(resId) + "\n" + title
    }

    /**
     * The color follows every change of the selected state, and selection is the only thing that
     * turns the text red.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTextColor(if (selected) Color.RED else Color.GRAY)
    }
}
