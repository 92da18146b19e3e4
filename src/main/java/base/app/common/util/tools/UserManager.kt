/*
 * Holds config and balances in memory for the whole process, while the signed-in user and the tips
 * fallback go through SpUtils as JSON. Network answers feed it through the setters, and screens
 * read it back through the getters. Nothing here is kept across a restart except what SpUtils
 * writes.
 */
package base.app.common.util.tools

import com.xq.qyad.bean.config.MBaseConfig
import com.xq.qyad.bean.config.MDoubleConfig
import com.xq.qyad.bean.login.MUserInfo
import com.xq.qyad.bean.tx.MTXTips
import common.app.core.util.tools.JsonUtil

/** The app's one store of config and user state. */
object UserManager {
    /**
     * This is public and settable so that a run can mark the base config as not loaded again. Only
     * setBaseConfig sets it to true.
     */
    var configGet = false
    private var baseConfig: MBaseConfig? = null
    var doubleConfig: MDoubleConfig? = null
        private set
    var needUpdate = false
        private set
    private var txTips: ArrayList<MTXTips.MTXTipBean>? = null
    /**
     * Balances are kept as whole counts. setCredits and setTxqNum replace them, while setAwardGold
     * and setAwardTxqNum add to them. For example, a balance of 32000 plus an award of 1000 gives
     * 33000.
     */
    private var myCoin = 0L
    private var myTxq = 0L
    private var todayCoin = 0L
    private var welfare: String? = null
    private var fragment = 0
    private var wxkf: String? = null

    /**
     * Returns the object itself, so Java-style getInstance() callers and direct Kotlin calls reach
     * the same state.
     */
    fun getInstance() = this

    fun setBaseConfig(config: MBaseConfig) {
        baseConfig = config
        configGet = true
    }

    fun setDoubleConfig(config: MDoubleConfig) {
        doubleConfig = config
    }

    fun setNeedUpdate(need: Boolean) {
        needUpdate = need
    }

    fun setTxTips(tips: ArrayList<MTXTips.MTXTipBean>) {
        txTips = tips
    }

    // Falls back to the tips SpUtils saved, so the list is never null.
    fun getTxTips(): ArrayList<MTXTips.MTXTipBean> =
        txTips ?: JsonUtil.fromJson(SpUtils.getTxTips(), MTXTips::class.java)?.list ?: ArrayList()

    // 4 means no video before a withdrawal, also while the base config is not loaded.
    fun getTxVideoType(): Int = baseConfig?.tx_video_type ?: 4

    // The signed-in user is kept by SpUtils, so it stays signed in.
    fun setLogin(user: MUserInfo) = SpUtils.saveLogin(JsonUtil.toJson(user))

    /**
     * The user is parsed anew from SpUtils on each call, so every call returns a fresh object. It
     * is null while nothing has been saved.
     */
    fun getLogin(): MUserInfo? = JsonUtil.fromJson(SpUtils.getLogin(), MUserInfo::class.java)

    fun setCredits(credits: Long) {
        myCoin = credits
    }

    fun setTxqNum(num: Long) {
        myTxq = num
    }

    fun setAwardGold(gold: Long) {
        myCoin += gold
    }

    fun setAwardTxqNum(num: Long) {
        myTxq += num
    }

    fun getMyCoin(): Long = myCoin

    fun getMyTxq(): Long = myTxq

    fun setTodayCoin(coin: Long) {
        todayCoin = coin
    }

    fun setWelfare(welfare: String?) {
        this.welfare = welfare
    }

    fun setFragment(fragment: Int) {
        this.fragment = fragment
    }

    fun setWxkf(wxkf: String?) {
        this.wxkf = wxkf
    }
}
