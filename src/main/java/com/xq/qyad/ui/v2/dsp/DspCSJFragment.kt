/*
 * The 短视频 tab. Its two ad hooks only log, under the tag DspCSJFragment.
 */
package com.xq.qyad.ui.v2.dsp

import base.app.common.util.tools.LogUtils
import com.xq.qyad.ui.v2.TabFragment

class DspCSJFragment : TabFragment("短视频") {
    fun onAdRewarded(state: Int) = LogUtils.d("DspCSJFragment", "onAdRewarded state = $state")

    fun onAdClose() = LogUtils.d("DspCSJFragment", "onAdClose")
}
