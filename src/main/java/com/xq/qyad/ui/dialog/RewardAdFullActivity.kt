package com.xq.qyad.ui.dialog

import com.xq.qyad.ui.RewardDialogAdActivity

/** The full-screen form of the reward screen: the manifest gives it a full-screen theme. */
class RewardAdFullActivity : RewardDialogAdActivity()
