/* Stand-in for the bottom tab library (obfuscated names kept): the tab selection listener. */
package h.a.a.f

interface a {
    // A tab was selected; oldIndex was selected before.
    fun a(index: Int, oldIndex: Int)

    // The selected tab was tapped again.
    fun b(index: Int)
}
