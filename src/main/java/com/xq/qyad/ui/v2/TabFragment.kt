/*
 * Base of the simple tabs. The view is a centered TextView built in code, and onRewardBack answers
 * a finished reward with a toast naming the tab.
 */
package com.xq.qyad.ui.v2

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.app.common.util.tools.ToastUtils
import com.xq.qyad.ui.BaseFragment

/** A plain tab screen that shows its title and tells the user of a reward. */
open class TabFragment(private val title: String) : BaseFragment() {
    /**
     * A new TextView is built each time the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = title
            gravity = Gravity.CENTER
        }

    fun onRewardBack(ecpm: String, scene: Int) = ToastUtils.show("$title：奖励已到账")
}
