/*
 * Launches the app against the local server, prints the text of every visible TextView under the
 * window's decor view in tree order, and saves the window drawn into a bitmap as target/start.png.
 */
package com.xq.qyad

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the server stand-in on this machine, then the app as Android
 * launches it. Prints the texts MainDramaActivity shows and saves a picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppRun() {
    @Test
    fun start() {
        launch()
        val root = activity.window.decorView
        println("${activity.javaClass.simpleName} shows:")
        print(root)
        // The bitmap takes its size from the laid-out decor view, and the class's NATIVE graphics
        // mode makes draw() paint real pixels.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // outputStream() throws FileNotFoundException if the target directory does not exist.
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start.png")
    }

    private fun print(view: View) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree, even if its
        // children are visible.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println("  " + view.text.toString().replace("\n", " "))
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
