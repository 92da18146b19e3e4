/*
 * The 设置 screen that the settings button opens: a TitleActivity with nothing added.
 */
package com.xq.qyad.ui.v2.mine

import com.xq.qyad.ui.TitleActivity

class DramaSetActivity : TitleActivity("设置")
