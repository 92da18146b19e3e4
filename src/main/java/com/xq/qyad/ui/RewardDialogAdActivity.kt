/*
 * Reward screen driven entirely by its intent extras. BaseAdActivity starts it for a result and
 * plays the video when it answers.
 */
package com.xq.qyad.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.nnjj.qmhj.R

/** Shows the texts it is given; 看视频 answers RESULT_OK with the scene, 关闭 only closes. */
open class RewardDialogAdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_reward_ad)
        // Missing extras are dropped here and empty ones by the filter below, so only the texts
        // present appear, one per line in this fixed order. For example, the title 提现成功 plus the
        // coin 1000 shows two lines.
        val texts = listOf("title", "des", "rp", "coin", "txq", "duration").mapNotNull { intent.getStringExtra(it) }
        findViewById<TextView>(R.id.reward_text).text = texts.filter { it.isNotEmpty() }.joinToString("\n")
        val watch = findViewById<View>(R.id.reward_watch)
        watch.visibility = if (intent.getBooleanExtra("onlyShow", false)) View.GONE else View.VISIBLE
        watch.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("scene", intent.getIntExtra("scene", 0)))
            finish()
        }
        findViewById<View>(R.id.reward_close).setOnClickListener { finish() }
    }
}
