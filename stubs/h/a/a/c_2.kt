/* Stand-in for the bottom tab library (obfuscated names kept): the controller of the tabs. */
package h.a.a

import android.view.View
import h.a.a.f.a as TabListener

class c_2(private val items: List<View>) {
    private val listeners = ArrayList<TabListener>()
    private var selected = 0

    init {
        items.forEachIndexed { i, item -> item.setOnClickListener { setSelect(i) } }
        items[0].isSelected = true
    }

    fun setSelect(index: Int) {
        if (index == selected) {
            listeners.forEach { it.b(index) }
            return
        }
        val old = selected
        selected = index
        items.forEachIndexed { i, item -> item.isSelected = i == index }
        listeners.forEach { it.a(index, old) }
    }

    fun a(listener: TabListener) {
        listeners.add(listener)
    }
}
