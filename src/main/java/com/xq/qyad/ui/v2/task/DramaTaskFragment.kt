/*
 * The 赚赚 tab: a TabFragment with nothing added.
 */
package com.xq.qyad.ui.v2.task

import com.xq.qyad.ui.v2.TabFragment

class DramaTaskFragment : TabFragment("赚赚")
