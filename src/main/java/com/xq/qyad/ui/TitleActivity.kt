/*
 * Subclasses pass a fixed title and need a no-argument constructor, because Android creates
 * activities by reflection.
 */
package com.xq.qyad.ui

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/** A plain screen that shows its title. */
open class TitleActivity(private val screenTitle: String) : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = screenTitle })
    }
}
