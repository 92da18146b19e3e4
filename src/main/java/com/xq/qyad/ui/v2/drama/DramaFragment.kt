/*
 * The 短剧 tab: a TabFragment with nothing added.
 */
package com.xq.qyad.ui.v2.drama

import com.xq.qyad.ui.v2.TabFragment

class DramaFragment : TabFragment("短剧")
