/*
 * The 提现记录 screen that the record button opens, showing only its title.
 */
package com.xq.qyad.ui.v2.tx

import com.xq.qyad.ui.TitleActivity

class DramaTxRecordActivity : TitleActivity("提现记录")
