/*
 * Hosts four bottom tabs, each backed by a fragment kept in a list in a fixed order, and acts as
 * the ad host those fragments call into. At creation it builds the tabs at once if the base config
 * is already loaded; otherwise it builds them when the base config reply or error arrives. In both
 * cases it also fires the version, double-config, daily-report and withdrawal-tips requests and
 * preloads splash, draw and interstitial ads. Fragments start reward ads through showAdForTag,
 * showDialogAd or showFullAd, which record scene and fraTag. The inherited ad callbacks then
 * forward results to the fragment at the fixed index that matches fraTag.
 */
package com.xq.qyad.ui.v2.drama

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.anythink.core.api.ATAdInfo
import com.nnjj.qmhj.R
import com.xq.qyad.bean.BaseBean
import com.xq.qyad.bean.BaseResultBean
import com.xq.qyad.bean.config.MBaseConfig
import com.xq.qyad.bean.config.MDoubleConfig
import com.xq.qyad.bean.home.MVersion
import com.xq.qyad.bean.task.CReportDaily
import com.xq.qyad.bean.tx.MTXTips
import com.xq.qyad.databinding.ActivityMainDramaBinding
import com.xq.qyad.ui.BaseActivity
import com.xq.qyad.ui.BaseAdActivity
import com.xq.qyad.ui.RewardDialogAdActivity
import com.xq.qyad.ui.dialog.RewardAdFullActivity
import com.xq.qyad.ui.v2.dsp.DspCSJFragment
import com.xq.qyad.ui.v2.task.DramaTaskFragment
import com.xq.qyad.ui.v2.tx.DramaTxFragment

import common.kit.core.bar.BarUtils
import common.app.core.ad.DrawAdManager
import common.app.core.ad.ExposureAdManager
import common.app.core.ad.InterstitialAdManager
import common.app.core.ad.SplashAdManager
import common.app.core.event.TabChangeEvent
import common.app.core.net.ApiService
import common.app.core.net.HttpManager
import common.app.core.util.EventTracker
import base.app.common.util.tools.UserManager
import common.app.core.util.tools.JsonUtil
import common.app.core.util.tools.LogUtil
import base.app.common.util.tools.SpUtils
import common.app.core.util.tools.VersionUtil
import common.app.core.view.TabItemView

import h.a.a.c_2

/**
 * 新版主界面
 */
class MainDramaActivity : BaseAdActivity() {
    /**
     * Used both as the log tag and as the first argument to EventTracker when a bottom tab is
     * clicked.
     */
    private val logTag: String = "MainStepActivity"
    /**
     * Null until initFragments runs; positions 0 to 3 must match the tab order in setupBottomTabs
     * and the indexes hard-coded in the reward callbacks.
     */
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Null until setupBottomTabs runs, so tab selection before the content is built is silently
     * skipped through the safe call in selectTab.
     */
    private var tabController: c_2? = null
    /**
     * Last tab requested through the "index" extra; Bundle.getInt gives 0 when the key is absent,
     * so an extras bundle without it selects the first tab.
     */
    private var tabIndex: Int = 0
    /**
     * Scene of the most recent ad request, handed back to the fragment in onRewardBack.
     */
    private var scene: Int = 0
    /**
     * Identifies which fragment asked for the current ad; only "fra_drama", "fra_dsp", "fra_task"
     * and "fra_tx" are routed, and any other value drops the callback.
     */
    private var fraTag: String? = null

    private lateinit var binding: ActivityMainDramaBinding

    /**
     * Ad info from onDoubleRewardAd, kept until the next onRewardVerified reads and clears it.
     */
    private var adInfo: ATAdInfo? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val bundle = intent.extras
        if (bundle != null) {
            tabIndex = bundle.getInt("index")
        }
        // With no extras the previously stored tabIndex is selected again.
        selectTab(tabIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragments are not restored from a saved state: initContent builds them afresh.
        super.onCreate(null)
        binding = ActivityMainDramaBinding.inflate(layoutInflater)
        BarUtils.setup(this)
        setContentView(binding.root)
        // When false, initContent runs only from BaseConfigCallback, so the tabs stay empty until
        // that request succeeds, fails or errors.
        val isConfigLoaded = UserManager.getInstance().configGet
        if (!isConfigLoaded) {
            getBaseConfig()
        } else {
            initContent()
        }
        //检查版本更新
        requestVersion()
        //请求加倍配置
        requestDoubleConfig()
        //发送数据上报
        sendDailyReport()
        //请求提现提示
        requestTxTips()
        //加载SplashAD
        SplashAdManager.getInstance().load(false, this)
        //加载DrawAD
        DrawAdManager.getInstance().load(false, this)
        //加载插屏广告
        InterstitialAdManager.getInstance().load(false)
        //点击关闭顶部露出广告
        binding.topAdLayout.setOnClickListener { v: View -> this.hideTopAd(v) }
    }

    private fun createTab(resId: Int, title: String): TabItemView {
        val tab = TabItemView(this)
        tab.bind(resId, title)
        return tab
    }

    /**
     * Posts an empty CReportDaily body; DailyReportCallback only logs the outcome, so a failed
     * report is not retried.
     */
    private fun sendDailyReport() {
        val api: ApiService = HttpManager.getInstance().create(ApiService::class.java)
        val data = getRequestBody(CReportDaily())
        HttpManager.getInstance().request(api.reportDaily(data), DailyReportCallback(this))
    }

    //切换到指定Tab
    private fun selectTab(position: Int) {
        // The range 0..3 matches the four tabs. The tab controller only exists after
        // setupBottomTabs has run; until then the intent selects nothing.
        if (tabIndex >= 0 && tabIndex <= 3) {
            tabController?.setSelect(position)
        }
    }

    /**
     * Reached through initContent after initFragments has filled the list, so the first fragment
     * is added to frameLayout directly. The later tab switch can then hide it as oldIndex 0.
     */
    private fun showDefaultFragment() {
        if (null == fragments || null == fragments!![0]) {
            tabController!!.setSelect(0)
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frameLayout, fragments!![0])
        transaction.commitAllowingStateLoss()
    }

    //顶部露出广告
    private fun showTopAd() {
        // Only toggles visibility; the top layout's click listener set in onCreate hides it again.
        binding.topAdLayout.visibility = View.VISIBLE
    }

    //底部露出广告
    private fun showNativeAd() {
        // Each call re-registers the native view and replaces both click listeners. hideView only
        // hides the layout, while closeView closes the ad through ExposureAdManager.
        binding.bottomAdLayout.visibility = View.VISIBLE
        //注册view
        onAdNativeBind(
            binding.nativeAdView,
            binding.nativeAdView.findViewById(R.id.self_render_view)
        )
        //展示广告回调
        onNativeAdShow(24)
        //点击隐藏
        binding.hideView.setOnClickListener { v: View -> this.hideBottomAd(v) }
        //关闭广告
        binding.closeView.setOnClickListener { v: View -> onAdCloseClick(v) }
    }

    //打开全屏激励
    fun startRewardAd(scene: Int, coin: String, txq: String) {
        // Passes empty appName and phoneFragmentNum, so RewardAdFullActivity receives those extras
        // as empty strings.
        startRewardFullActivity(scene, coin, txq, "", "")
    }

    //打开全屏激励
    private fun startRewardFullActivity(
        scene: Int, coin: String, txq: String,
        appName: String, phoneFragmentNum: String
    ) {
        val intent = Intent()
        intent.setClass(this@MainDramaActivity, RewardAdFullActivity::class.java)
        intent.putExtra("coin", coin)
        intent.putExtra("txq", txq)
        intent.putExtra("scene", scene)
        intent.putExtra("appName", appName)
        intent.putExtra("phoneFragmentNum", phoneFragmentNum)
        // Request code 10086 is shared with startRewardFullWithDes, so a result cannot tell which
        // of the two launched the screen.
        startActivityForResult(intent, 10086)
    }

    /**
     * Only the "fra_dsp" tab, fragment 1, receives this callback. A null list or a failed cast is
     * caught and printed rather than crashing the activity.
     */
    override fun onAdRewarded(state: Int) {
        super.onAdRewarded(state)
        try {
            when (fraTag) {
                "fra_dsp" -> (fragments!![1] as DspCSJFragment).onAdRewarded(state)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same routing as onAdRewarded: only fragment 1 is notified, and other fraTag values do
     * nothing.
     */
    override fun onAdClose() {
        super.onAdClose()
        try {
            when (fraTag) {
                "fra_dsp" -> (fragments!![1] as DspCSJFragment).onAdClose()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The ecpm comes from adInfo; if onDoubleRewardAd has not supplied it, the !! throws inside
     * the inner try, so setRewarded and the routing are skipped. For example, fraTag "fra_task"
     * sends the ecpm and the stored scene to fragments[2]. The finally block clears adInfo on
     * every path, so each stored ad info serves at most one verification.
     */
    override fun onRewardVerified() {
        super.onRewardVerified()
        try {
            var ecpm = ""
            try {
                ecpm = adInfo!!.ecpm.toString()
                setRewarded(true)
                when (fraTag) {
                    "fra_drama" -> (fragments!![0] as DramaFragment).onRewardBack(
                        ecpm,
                        scene
                    )
                    "fra_tx" -> (fragments!![3] as DramaTxFragment).onRewardBack(
                        ecpm,
                        scene
                    )
                    "fra_dsp" -> (fragments!![1] as DspCSJFragment).onRewardBack(
                        ecpm,
                        scene
                    )
                    "fra_task" -> (fragments!![2] as DramaTaskFragment).onRewardBack(
                        ecpm,
                        scene
                    )
                    else -> {}
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            adInfo = null
        }
    }

    /**
     * Stores the ad info for the following onRewardVerified; a second call before verification
     * overwrites the first.
     */
    override fun onDoubleRewardAd(adInfo: ATAdInfo?) {
        super.onDoubleRewardAd(adInfo)
        LogUtil.debug("BaseAdActivity", "doDoubleReward fraTag = $fraTag")
        this.adInfo = adInfo
    }

    //请求基础配置
    private fun getBaseConfig() {
        val api: ApiService = HttpManager.getInstance().create(ApiService::class.java)
        val data = getRequestBody(BaseBean())
        HttpManager.getInstance().request(api.getBaseConfig(data), BaseConfigCallback(this))
    }

    //请求加倍配置
    private fun requestDoubleConfig() {
        val api: ApiService = HttpManager.getInstance().create(ApiService::class.java)
        val data = getRequestBody(BaseBean())
        HttpManager.getInstance().request(api.getDoubleConfig(data), DoubleConfigCallback(this))
    }

    //请求提现提示
    private fun requestTxTips() {
        val api: ApiService = HttpManager.getInstance().create(ApiService::class.java)
        val data = getRequestBody(BaseBean())
        HttpManager.getInstance().request(api.getTxTips(data), TxTipsCallback(this))
    }

    //请求版本信息
    private fun requestVersion() {
        val api: ApiService = HttpManager.getInstance().create(ApiService::class.java)
        val data = getRequestBody(BaseBean())
        HttpManager.getInstance().request(api.getVersion(data), VersionCallback(this))
    }

    //关闭顶部露出广告
    fun hideTopAd(view: View) {
        binding.topAdLayout.visibility = View.GONE
    }

    //关闭底部露出广告
    fun hideBottomAd(view: View) {
        binding.bottomAdLayout.visibility = View.GONE
    }

    //关闭露出广告
    fun onAdCloseClick(view: View) {
        ExposureAdManager.getInstance().close()
    }

    //打开弹框激励
    fun startRewardDialog(title: String, scene: Int) {
        // Launches the dialog-style reward screen with request code 10081 and onlyShow false.
        val intent = Intent()
        intent.setClass(this@MainDramaActivity, RewardDialogAdActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("scene", scene)
        intent.putExtra("onlyShow", false)
        startActivityForResult(intent, 10081)
    }

    //打开带描述的全屏激励
    fun startRewardFullWithDes(title: String, des: String, rp: String, scene: Int) {
        // Shares request code 10086 with startRewardFullActivity but sends title, des and rp
        // instead of coin and txq.
        val intent = Intent()
        intent.setClass(this@MainDramaActivity, RewardAdFullActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("des", des)
        intent.putExtra("rp", rp)
        intent.putExtra("scene", scene)
        startActivityForResult(intent, 10086)
    }

    /**
     * Does not call super, so the back key never finishes the activity; it shows the bottom native
     * ad instead.
     */
    override fun onBackPressed() {
        showNativeAd()
    }

    //初始化TabBar
    private fun setupBottomTabs() {
        // Tab order here must match the fragment order in initFragments, since the selection
        // listener indexes the list with the tab index. The first and fourth tabs share the
        // icon_mine resource.
        val builder = binding.navigationView.h()
        builder.a(createTab(R.string.icon_mine, "短剧"))
        builder.a(createTab(R.string.icon_task, "短视频"))
        builder.a(createTab(R.string.icon_tx, "赚赚"))
        builder.a(createTab(R.string.icon_mine, "提现"))
        tabController = builder.b()
        tabController!!.a(object : h.a.a.f.a {
            // An already-added fragment is shown and gets onResume called by hand; a new one is
            // added and shown, leaving its lifecycle to the FragmentManager. The previous fragment
            // gets onPause and is hidden in the same transaction, committed allowing state loss.
            // The TabChangeEvent then tells EventBus subscribers the new and old index.
            override fun a(index: Int, oldIndex: Int) {
                EventTracker.getInstance().onEvent(logTag, "BottomTab", "CLICK", index, "TO-" + index, "", oldIndex.toString())
                val fragment = fragments!![index]
                val transaction = supportFragmentManager.beginTransaction()
                if (fragment.isAdded) {
                    transaction.show(fragment)
                    fragment.onResume()
                } else {
                    transaction.add(R.id.frameLayout, fragment)
                    transaction.show(fragment)
                }
                fragments!![oldIndex].onPause()
                transaction.hide(fragments!![oldIndex])
                transaction.commitAllowingStateLoss()
                //post event
                org.greenrobot.eventbus.EventBus.getDefault().post(TabChangeEvent(index, oldIndex))
            }

            // Left empty, so this second listener callback has no effect.
            override fun b(index: Int) {}
        })
        showDefaultFragment()
    }

    /**
     * Order fixes the indexes: 0 DramaFragment, 1 DspCSJFragment, 2 DramaTaskFragment and 3
     * DramaTxFragment, as used by onRewardVerified, onAdRewarded and onAdClose.
     */
    private fun initFragments() {
        fragments = ArrayList()
        fragments!!.add(DramaFragment())
        fragments!!.add(DspCSJFragment())
        fragments!!.add(DramaTaskFragment())
        fragments!!.add(DramaTxFragment())
    }

    /**
     * The list must exist before setupBottomTabs, whose listener and default fragment read it.
     */
    private fun initContent() {
        initFragments()
        setupBottomTabs()
    }

    /**
     * scene and fraTag are set before the ad starts so the later reward callbacks reach the
     * requesting fragment; a new request overwrites the tag of any pending one.
     */
    fun showAdForTag(scene: Int, fraTag: String?) {
        this.scene = scene
        this.fraTag = fraTag
        showRewardAd(scene)
    }

    /**
     * Same bookkeeping as showAdForTag, but uses the dialog-style reward ad with an empty title.
     */
    fun showDialogAd(scene: Int, fraTag: String?) {
        this.scene = scene
        this.fraTag = fraTag
        showDialogRewardAd(this@MainDramaActivity, "", scene)
    }

    /**
     * Same bookkeeping as showAdForTag; coin, txq and duration are passed through to the
     * full-screen reward ad.
     */
    fun showFullAd(scene: Int, fraTag: String?, coin: String?, txq: String?, duration: String?) {
        this.scene = scene
        this.fraTag = fraTag
        showFullRewardAd(this@MainDramaActivity, coin, txq, duration, scene)
    }

    /**
     * Passes true to HttpCallback, unlike DoubleConfigCallback, which passes false.
     */
    private inner class BaseConfigCallback(private val activity: MainDramaActivity) :
        BaseActivity.HttpCallback<BaseResultBean<MBaseConfig>>(true) {
        /**
         * Every reply builds the tabs; one that is not successful leaves the config as it was.
         */
        override fun onResult(bean: BaseResultBean<MBaseConfig>) {
            if (bean.doesSuccess()) {
                LogUtil.debug(logTag, "getBaseConfig 成功")
                UserManager.getInstance().setBaseConfig(bean.data)
            } else {
                LogUtil.debug(logTag, "getBaseConfig 失败")
            }
            activity.initContent()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            LogUtil.debug(logTag, "getBaseConfig 失败")
            // On a network error the content is still built, using whatever config UserManager
            // already holds.
            activity.initContent()
        }
    }

    /**
     * Nothing here touches the activity; results go only to SpUtils and UserManager.
     */
    private inner class TxTipsCallback(private val activity: MainDramaActivity) :
        BaseActivity.HttpCallback<BaseResultBean<MTXTips>>() {
        override fun onResult(bean: BaseResultBean<MTXTips>) {
            if (bean.doesSuccess()) {
                LogUtil.debug(logTag, "getTxTips success")
                // The tips are saved both as JSON in SpUtils and as a list in UserManager.
                SpUtils.saveTxTips(JsonUtil.toJson(bean.data))
                UserManager.getInstance().setTxTips(bean.data.list)
            } else {
                LogUtil.debug(logTag, "getTxTips 失败")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            LogUtil.debug(logTag, "getTxTips 失败")
        }
    }

    /**
     * A failed request leaves UserManager's double config as it was.
     */
    private inner class DoubleConfigCallback(private val activity: MainDramaActivity) :
        BaseActivity.HttpCallback<BaseResultBean<MDoubleConfig>>(false) {
        override fun onResult(bean: BaseResultBean<MDoubleConfig>) {
            if (bean.doesSuccess()) {
                LogUtil.debug(logTag, "getDoubleConfig 成功")
                UserManager.getInstance().setDoubleConfig(bean.data)
            } else {
                LogUtil.debug(logTag, "getDoubleConfig 失败")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            LogUtil.debug(logTag, "getBaseConfig 失败")
        }
    }

    /**
     * A need_update value of 1 sets the update flag and opens the dialog with the reply's download
     * URL, description and version number. Any other value leaves the flag untouched.
     */
    private inner class VersionCallback(private val activity: MainDramaActivity) :
        BaseActivity.HttpCallback<BaseResultBean<MVersion>>() {
        override fun onResult(bean: BaseResultBean<MVersion>) {
            //判断版本更新情况
            if (bean.doesSuccess()) {
                LogUtil.debug(logTag, "getVersion 成功")
                if (1 == bean.data.need_update) {
                    UserManager.getInstance().setNeedUpdate(true)
                    val mVersion = bean.data.version
                    VersionUtil.showUpdateDialog(
                        activity,
                        mVersion.download_url,
                        mVersion.update_desc,
                        mVersion.version_num
                    )
                }
            } else {
                LogUtil.debug(logTag, "getVersion 失败")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            LogUtil.debug(logTag, "getVersion 失败")
        }
    }

    /**
     * Reply content is ignored beyond logging whether the report succeeded.
     */
    private inner class DailyReportCallback(private val activity: MainDramaActivity) :
        BaseActivity.HttpCallback<BaseResultBean<Any>>() {
        override fun onResult(bean: BaseResultBean<Any>) {
            if (bean.doesSuccess()) {
                LogUtil.debug(logTag, "sendDailyReport 成功")
            } else {
                LogUtil.debug(logTag, "sendDailyReport 失败")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            LogUtil.debug(logTag, "sendDailyReport 失败")
        }
    }
}
