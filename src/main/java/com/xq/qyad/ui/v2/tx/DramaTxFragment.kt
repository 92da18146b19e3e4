/*
 * Drives a withdrawal screen. It loads the user's totals and the withdrawal options from the
 * server, then splits the options into a top list (cash_type other than 1) and a bottom list
 * (cash_type 1). Each option is expanded into single-use entries and shown in its own three-column
 * grid. Picking an entry sets that list's selection and enables its button by comparing the cached
 * txq count or coin balance with the entry's cost. A withdrawal passes a login check, a
 * daily-limit check and an optional video step before submitTx sends it; ad results come back
 * through onRewardBack. A Handler rotates tip text every two seconds, and an EventBus subscription
 * refreshes the profile after a WeChat login.
 */
package com.xq.qyad.ui.v2.tx

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.app.common.event.WxLoginEvent
import base.app.common.util.tools.LogUtils
import base.app.common.util.tools.SpUtils
import base.app.common.util.tools.ToastUtils
import base.app.common.util.tools.UserManager
import base.app.common.util.tools.WxLoginUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.nnjj.qmhj.R
import com.xq.qyad.bean.BaseBean
import com.xq.qyad.bean.BaseResultBean
import com.xq.qyad.bean.CAdAwardCreate
import com.xq.qyad.bean.MAdAwardCreate
import com.xq.qyad.bean.home.CTxBean
import com.xq.qyad.bean.home.MMyCenter
import com.xq.qyad.bean.tx.MTXData
import com.xq.qyad.bean.tx.MTXTips
import com.xq.qyad.databinding.FraDramaTxBinding
import com.xq.qyad.ui.BaseFragment
import com.xq.qyad.ui.v2.drama.MainDramaActivity
import com.xq.qyad.ui.v2.mine.DramaSetActivity
import common.app.core.net.ApiService
import common.app.core.net.HttpManager

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NotifyDataSetChanged")
class DramaTxFragment : BaseFragment() {
    /**
     * Position in tipList of the next tip to show; wraps to 0 after the last one.
     */
    private var tipIndex = 0

    //简单定义一个tips的handler
    private var tipList: ArrayList<MTXTips.MTXTipBean>? = null
    private val tipRunnable = Runnable { this.rotateTipText() }
    /**
     * Created in initTips and set to null in onDestroyView; rotateTipText dereferences it, so tips
     * may only rotate between those two points.
     */
    private var tipHandler: Handler? = null

    /**
     * Expanded, sorted entries shared by reference with topAdapter; onTxData clears and refills
     * the same list instead of replacing it.
     */
    private var topCashList: ArrayList<MTXData.Cash>? = null
    private var bottomCashList: ArrayList<MTXData.Cash>? = null
    /**
     * Indexes into the expanded lists; the adapters read them when binding, and submitTx uses them
     * to pick the cash_id.
     */
    private var selectedTopIndex = 0 // 默认选中第一个
    private var selectedBottomIndex = 0 // 默认选中第一个
    private var topAdapter: CashAdapter? = null
    private var bottomAdapter: CashAdapter? = null
    /**
     * Award amounts from the latest createAdAward response, passed as strings to the activity by
     * notifyCoinAward.
     */
    private var gold: Long = 0
    private var txqNum: Long = 0
    private lateinit var binding: FraDramaTxBinding

    /**
     * Null until the first successful load; startWithdraw does nothing while it is null.
     */
    private var txData: MTXData? = null
    /**
     * Set only by onRewardBack for scene 19, and cleared each time updateVideoRequirement runs for
     * types 1 to 3.
     */
    private var videoWatched = false
    /**
     * Set by any ad result so the next onResume reloads the withdrawal data; onResume clears it
     * again.
     */
    private var returnFromVideo = false
    /**
     * Also read after the withdraw response to decide whether to record today's date.
     */
    private var needTxForVideo = false
    private val TAG = "DramaTxFragment"
    /**
     * Read once in onViewCreated. In updateVideoRequirement, 3 asks for a video on every attempt,
     * 2 once per day, and 1 only while no day has been saved; any other value asks for none.
     */
    private var txVideoType = 4 // 提现视频方式，4为不需要看视频
    /**
     * Set by startWithdraw and read later by submitTx, including the delayed submit after the
     * video, so it names the list the video was for.
     */
    private var isTopTx = true//是否是顶部的提现

    /**
     * Copies the center totals into UserManager; the screen reads them back later through
     * refreshData and the selection checks. A failed response or an error is only logged.
     */
    private inner class MyCenterCallback :
        BaseFragment.ApiCallback<BaseResultBean<MMyCenter>>() {

        override fun onSuccess(resultBean: BaseResultBean<MMyCenter>) {
            if (resultBean.doesSuccess()) {
                LogUtils.d("TixianFragment", "getMyCenter 成功")
                UserManager.getInstance().setTodayCoin(resultBean.getData().todaycoin)
                UserManager.getInstance().setCredits(resultBean.getData().credits)
                UserManager.getInstance().setWelfare(resultBean.getData().welfare)
                UserManager.getInstance().setTxqNum(resultBean.getData().txq_num)
                UserManager.getInstance().setFragment(resultBean.getData().fragment)
            } else {
                LogUtils.d("TixianFragment", "getMyCenter 失败")
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            LogUtils.d("TixianFragment", "getSignInfo 失败")
        }
    }

    /**
     * Called on view creation and after each successful withdrawal so that the cached coin and txq
     * totals stay current.
     */
    fun loadMyCenter() {
        val apiService = HttpManager.getInstance().create(ApiService::class.java)
        HttpManager.getInstance().request(apiService.getMyCenter(buildParams(BaseBean())), MyCenterCallback())
    }


    /**
     * On success it stores welfare and refreshes the labels before rebuilding the lists. The
     * progress bar is therefore first drawn from the old bottom list, then again when the new
     * bottom selection is applied. The pull-to-refresh spinner stops on every outcome.
     */
    private inner class TxDataCallback :
        BaseFragment.ApiCallback<BaseResultBean<MTXData>>() {

        override fun onSuccess(resultBean: BaseResultBean<MTXData>) {
            if (resultBean.doesSuccess()) {
                LogUtils.d(TAG, "getTxData 成功")
                UserManager.getInstance().setWelfare(resultBean.getData().welfare)
                refreshData()
                onTxData(resultBean.getData())
            } else {
                LogUtils.d(TAG, "getTxData 失败")
            }
            if (binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.isRefreshing = false
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            LogUtils.d(TAG, "getTxData 失败")
            if (binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Called on first view, on pull-to-refresh, on resume after a video and after a successful
     * withdrawal.
     */
    private fun loadTxData() {
        val apiService = HttpManager.getInstance().create(ApiService::class.java)
        HttpManager.getInstance().request(apiService.getTxData(buildParams(BaseBean())), TxDataCallback())
    }


    // 工具：处理单个Cash多次展开
    private fun expandCashItems(list: ArrayList<MTXData.Cash>, e: MTXData.Cash, preIndex: Int) {
        // Counts how many copies are still to be marked done. Copies are marked from the front, so
        // done entries come first.
        var todayNum = (e.cash_num_do)
        // A cash_num of 0 still yields one entry. A negative cash_num yields none, because the
        // loop below is then empty.
        val taskNum = (if (e.cash_num == 0) 1 else e.cash_num)

        // Example: cash_num 3, cash_num_do 2, preIndex 5 gives sortIds 500, 501 and 502, each with
        // cash_num 1, and cash_num_do values 1, 1 and 0.
        for (j in 0..<taskNum) {
            val copy = e.copy()
            // Keeps copies grouped and in server order only while an option has at most 100
            // copies; beyond that, sortIds run into the next option's range.
            copy.sortId = (preIndex * 100 + j)
            copy.cash_num = (if (e.cash_num == 0) 0 else 1)

            if (todayNum == 0) {
                copy.cash_num_do = (0)
            } else {
                copy.cash_num_do = (1)
                todayNum--
            }
            list.add(copy)
        }
    }


    /**
     * Stores the data, rebuilds both lists, binds them and then auto-selects an entry in each
     * list. The adapters must exist before the selection step, because it notifies them.
     */
    private fun onTxData(data: MTXData) {
        txData = data
        binding.wxkfText.text = "微信客服：" + data.wxkf
        UserManager.getInstance().setWxkf(data.wxkf)

        if (topCashList == null) topCashList = ArrayList()
        else topCashList!!.clear()
        if (bottomCashList == null) bottomCashList = ArrayList()
        else bottomCashList!!.clear()
        LogUtils.d(TAG, "onTxData dataBean.cash.size = " + data.cash.size)

        // The list index i becomes preIndex, so sortIds follow the server's order across both
        // lists.
        for (i in data.cash.indices) {
            val e = data.cash[i]
            if (e.cash_type == 1) {
                expandCashItems(bottomCashList!!, e, i)
            } else {
                expandCashItems(topCashList!!, e, i)
            }
        }

        LogUtils.d(TAG, "onTxData mTopSortList = " + topCashList!!.size)
        LogUtils.d(TAG, "onTxData mBottomSortList = " + bottomCashList!!.size)

        // 排序
        if (topCashList != null && topCashList!!.size > 1) {
            topCashList!!.sortBy { it.sortId }
        }
        if (bottomCashList != null && bottomCashList!!.size > 1) {
            bottomCashList!!.sortBy { it.sortId }
        }

        LogUtils.d(TAG, "onTxData sortBy mTopSortList = " + topCashList!!.size)
        LogUtils.d(TAG, "onTxData sortBy mBottomSortList = " + bottomCashList!!.size)


        refreshAdapters()
        // The first entry not marked done is selected. If all are done, the index falls back to 0
        // and the selection call returns early, leaving the button state unchanged.
        selectedTopIndex = 0
        selectedBottomIndex = 0
        onCashItemClickInternal(true, topCashList!!.indexOfFirst { it.cash_num_do != 1 }.coerceAtLeast(0))//自动选择第一个
        onCashItemClickInternal(false, bottomCashList!!.indexOfFirst { it.cash_num_do != 1 }.coerceAtLeast(0))//自动选择第一个
    }

    /**
     * Recomputed on every withdraw attempt. Resetting videoWatched here means each new attempt
     * needs a fresh video, while the submit that follows a video skips this step.
     */
    private fun updateVideoRequirement() {
        if (txVideoType == 4) {
            needTxForVideo = false
            return
        }
        if (txVideoType == 3) {
            needTxForVideo = true
            videoWatched = false
        } else if (txVideoType == 2) {
            // Once a withdrawal has recorded today's date, no more video is needed until the date
            // changes.
            needTxForVideo = !isTodayTxDone()
            videoWatched = false
        } else if (txVideoType == 1) {
            // getTxDay stays 0 until the first recorded withdrawal; after that, type 1 never asks
            // for a video again.
            needTxForVideo = SpUtils.getTxDay() == 0
            videoWatched = false
        } else {
            needTxForVideo = false
        }
    }

    private fun isTodayTxDone(): Boolean {
        // 比较记录的提现日期是否为今天
        return currentDay() == SpUtils.getTxDay()
    }

    /**
     * Called from the withdraw response whenever a video was required, whether or not the server
     * reported success.
     */
    private fun saveCurrentDay() {
        val today: Int = currentDay()
        SpUtils.setTxDay(today)
    }

    // The day is stored as year * 1000 + day of the year, so a date a month or a year apart differs.
    private fun currentDay(): Int =
        Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }


    /**
     * Binds one grid. Being an inner class, it reads the fragment's current selection index for
     * its list, so callers only change that index and notify.
     */
    inner class CashAdapter
        (
        private var items: List<MTXData.Cash>?,private val context: Context,private val listener: CashSelectListener?,private val isTopList: Boolean
    ) :
        RecyclerView.Adapter<CashAdapter.ViewHolder>() {
        @SuppressLint("ResourceAsColor")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items!![position]
            holder.moneyView.text = item.amount_rmb

            // Entries with isCanClick false are drawn as finished whatever the selection. They
            // still get a click listener, but the selection methods ignore entries whose
            // cash_num_do is 1.
            if (item.isCanClick) {
                val chosePos =
                    if (isTopList) (selectedTopIndex) else (selectedBottomIndex)
                if (chosePos == position) {
                    holder.bgView.setBackgroundResource(R.mipmap.ic_tx_item_chose)
                    holder.moneyView.setTextColor(context.resources.getColor(R.color.c_tx_red))
                    holder.yuanView.setTextColor(context.resources.getColor(R.color.c_tx_red))
                } else {
                    holder.bgView.setBackgroundResource(R.mipmap.ic_tx_item_unchose)
                    holder.moneyView.setTextColor(context.resources.getColor(R.color.c_tx_black))
                    holder.yuanView.setTextColor(context.resources.getColor(R.color.c_tx_black))
                }

                if (isTopList) {
                    // Top entries always show the same fixed text; bottom entries show their own
                    // content.
                    holder.statusView.text = "今日剩1次"
                } else {
                    holder.statusView.text = item.content
                }
            } else {
                holder.bgView.setBackgroundResource(R.mipmap.ic_tx_item_finish)
                holder.moneyView.setTextColor(context.resources.getColor(R.color.c_tx_gray))
                holder.yuanView.setTextColor(context.resources.getColor(R.color.c_tx_gray))
                holder.statusView.text = "明日继续"
            }

            // Captures the bound position. Every data change goes through notifyDataSetChanged,
            // which rebinds all rows, so the captured value stays current.
            holder.bgView.setOnClickListener {
                if (listener != null) {
                    listener.onItemSelected(position)
                }
            }
        }

        override fun getItemCount(): Int {
            // A null list shows an empty grid.
            return if (items == null) 0 else items!!.size
        }

        // Callers pass the same list object after refilling it, so this mainly forces a full
        // rebind.
        fun updateItems(newItems: List<MTXData.Cash>?) {
            this.items = newItems
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val bgView: ImageView = itemView.findViewById(R.id.bg)
            val statusView: TextView = itemView.findViewById(R.id.status)
            val moneyView: TextView = itemView.findViewById(R.id.money)
            val yuanView: TextView = itemView.findViewById(R.id.yuan)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_drama_tx, parent, false)
            return ViewHolder(view)
        }
    }


    interface CashSelectListener {
        fun onItemSelected(position: Int)
    }

    /**
     * Converts a coin count into an amount with two decimals, cutting off the rest instead of
     * rounding: 123456 becomes 12.3456, then "12.34".
     */
    fun formatMoney(coin: Long): String {
        val d = (coin / 10000.0).toString()
        val bigDecimal = BigDecimal(d)
        return bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString()
    }

    /**
     * Same as formatMoney but divides in float. Float keeps only about seven significant digits,
     * so large counts lose precision before the cut: 5000 gives "0.50".
     */
    fun formatMoneyFloat(coin: Long): String {
        val d = (coin / 10000.0f).toString()
        val bigDecimal = BigDecimal(d)
        return bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString()
    }

    /**
     * Shared entry point for taps and for the auto-selection after data loads.
     */
    private fun onCashItemClickInternal(isTop: Boolean, index: Int) {
        if (isTop) {
            updateTopSelection(index)
        } else {
            updateBottomSelection(index)
        }
    }


    //提现的点击逻辑
    private fun startWithdraw(isTop: Boolean) {
        // Until the withdrawal data has loaded there is nothing to withdraw.
        if (txData == null) return
        // Without a bound WeChat account the user is sent to login instead. The refreshed profile
        // arrives later through onWxLogined.
        if (TextUtils.isEmpty(txData!!.weixin)) {
            WxLoginUtils.login(getContext())
            return
        }

        // txflag is the daily allowance and today_txflag the count already used; a difference of
        // zero or less blocks the request.
        if (txData!!.txflag - txData!!.today_txflag <= 0) {
            ToastUtils.show("今日提现已达上限，请明日再来")
            return
        }

        // Must run before the check below, since it decides needTxForVideo and clears
        // videoWatched.
        updateVideoRequirement()
        isTopTx = isTop
        LogUtils.d(TAG, "mIsTopTx = " + isTop)

        LogUtils.d(TAG, "needTxForVideo = " + needTxForVideo)
        LogUtils.d(TAG, "isVideoLooked = " + videoWatched)
        if (needTxForVideo && !videoWatched) {
            // Only shows the in-page prompt. Its watch button starts the scene-19 ad, and
            // onRewardBack then calls submitTx.
            binding.videoDialog.visibility = (View.VISIBLE)
        } else {
            submitTx()
        }
    }


    /**
     * Keeps the entry chosen at submit time so that the success dialog shows its actual_rmb even
     * after the lists reload.
     */
    private inner class TxRequestCallback(private val currentCash: MTXData.Cash) :
        BaseFragment.ApiCallback<BaseResultBean<*>>() {

        override fun onSuccess(resultBean: BaseResultBean<*>) {
            // Records the day before the success check, so a rejected attempt also counts as
            // today's video-backed withdrawal.
            if (needTxForVideo) {
                saveCurrentDay()
            }
            if (resultBean.doesSuccess()) {
                LogUtils.d("TixianFragment", "onTxClick 成功")
                LogUtils.d(TAG, "getTxData -> TX SUCCESS")
                // Reloads both the options and the totals, since a withdrawal changes remaining
                // counts and balances.
                loadTxData()
                loadMyCenter()
                showRewardDialog(
                    "提现成功",
                    "恭喜你，提现成功！",
                    currentCash.actual_rmb, 19
                )
            } else {
                LogUtils.d("TixianFragment", "onTxClick 失败")
                // The server's message is shown through the activity under scene 19.
                showMainMessage(resultBean.getMsg(), 19)
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            LogUtils.d("TixianFragment", "onTxClick 失败")
        }
    }


    /**
     * On success it stores the awarded gold and txq_num both here and in UserManager, then asks
     * the activity to show the award for the same scene.
     */
    private inner class AwardCreateCallback(private val adScene: Int) : BaseFragment.ApiCallback<BaseResultBean<MAdAwardCreate>>() {

        override fun onSuccess(resultBean: BaseResultBean<MAdAwardCreate>) {
            if (resultBean.doesSuccess()) {
                LogUtils.d(TAG, "onStepVideoBack 成功")
                gold = resultBean.getData().gold
                txqNum = resultBean.getData().txq_num

                UserManager.getInstance().setAwardGold(resultBean.getData().gold)
                UserManager.getInstance().setAwardTxqNum(resultBean.getData().txq_num)
                notifyCoinAward(adScene)
            } else {
                LogUtils.d(TAG, "onStepVideoBack 失败")
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            LogUtils.d(TAG, "sendVideoLooked 失败")
        }
    }

    //发送服务器广告观看完成
    private fun createAdAward(adEcpm: String, adScene: Int) {
        // Cleared before each request so that a previous award is not shown again.
        gold = 0
        txqNum = 0
        val apiService = HttpManager.getInstance().create(ApiService::class.java)
        HttpManager.getInstance().request(
            apiService.createAdAward(buildParams(
                CAdAwardCreate(adEcpm, adScene)
            )), AwardCreateCallback(adScene)
        )
    }

    private fun submitTx() {
        val apiService = HttpManager.getInstance().create(ApiService::class.java)
        // Uses the index saved by the last accepted selection; the chosen list must already be
        // loaded.
        val cash = if (this.isTopTx) (topCashList!!.get(selectedTopIndex)) else (bottomCashList!!.get(
            selectedBottomIndex
        ))
        HttpManager.getInstance().request(
            apiService.withdraw(buildParams(CTxBean(cash.cash_id))),
            TxRequestCallback(cash)
        )
    }

    /**
     * Handles an ad result by scene. 19 is the withdrawal video, which resumes the pending submit.
     * 39 is the extra-reward video from showVideoDialog, which asks the server for an award. Other
     * scenes only mark the return for onResume.
     */
    fun onRewardBack(ecpm: String, scene: Int) {
        LogUtils.d(TAG, "onRewardBack scene = $scene")
        returnFromVideo = true
        if (scene == 19) {
            videoWatched = true
            submitTx() // 重新发起提现请求
        } else if (scene == 39) {
            //发送奖励到服务器
            createAdAward(ecpm, scene)
        }
    }

    /**
     * Forwards the amounts stored by AwardCreateCallback; the fragment must be attached to a
     * MainDramaActivity.
     */
    fun notifyCoinAward(adScene: Int) {
        (activity as MainDramaActivity?)!!.startRewardAd(adScene, gold.toString(), txqNum.toString())
    }

    private fun showMainMessage(
        msg: String,
        scene: Int
    ) {
        (activity as MainDramaActivity?)!!.startRewardDialog(msg, scene)
    }

    private fun showRewardDialog(
        title: String,
        desc: String,
        num: String,
        adScene: Int
    ) {
        (activity as MainDramaActivity).startRewardFullWithDes(title, desc, num, adScene)
    }

    /**
     * Starts the scene-39 ad that onRewardBack routes to createAdAward.
     */
    private fun showVideoDialog() {
        (activity as MainDramaActivity?)!!.showFullAd(
            39,
            "fra_tx",
            "视频",
            "看视频",
            "领取更多奖励"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FraDramaTxBinding.inflate(inflater, container, false)

        // The binding is assigned here and used by every later method, so none of them may run
        // before the view exists.
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters what onViewCreated registered and drops the tip handler; initTips creates a
        // new one if the view is built again.
        pageDestroyed(TAG)
        EventBus.getDefault().unregister(this)
        //关掉自动滚动
        if (tipHandler != null) {
            tipHandler!!.removeCallbacks(tipRunnable)
            tipHandler = null
        }
    }

    override fun onPause() {
        super.onPause()
        pagePaused(TAG)
        // Stops the pending tip but keeps the handler, so onResume can restart the rotation.
        if (tipHandler != null) {
            tipHandler!!.removeCallbacks(tipRunnable)
        }
    }

    override fun onResume() {
        super.onResume()
        pageResumed(TAG)
        // Reloads only after an ad; otherwise it redraws from the cached UserManager totals.
        if (returnFromVideo) {
            LogUtils.d(TAG, "getTxData -> showVideo back")
            loadTxData()
        }
        returnFromVideo = false
        // Restarts the tip rotation that onPause stopped; with no tips nothing is posted.
        rotateTipText()

        refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers for WxLoginEvent; onDestroyView removes the registration.
        EventBus.getDefault().register(this)
        pageCreated(TAG)

        // Both grids use three columns and no item animator, so full rebinds redraw rows in place.
        binding.topRecycler.layoutManager = GridLayoutManager(getContext(), 3)
        binding.topRecycler.itemAnimator = null

        binding.bottomRecycler.layoutManager = GridLayoutManager(getContext(), 3)
        binding.bottomRecycler.itemAnimator = null

        binding.refreshLayout.setOnRefreshListener {
            LogUtils.d(TAG, "getTxData -> refresh")
            loadTxData()
        }

        binding.topTxButton.setOnClickListener(View.OnClickListener { v: View? ->
            //点击提现
            startWithdraw(true)
        })
        binding.bottomTxButton.setOnClickListener(View.OnClickListener { v: View? ->
            //点击提现
            startWithdraw(false)
        })
        binding.rewardVideoTop.setOnClickListener(View.OnClickListener { showVideoDialog() })
        binding.rewardVideoBottom.setOnClickListener(View.OnClickListener { showVideoDialog() })

        binding.videoDialogWatch.setOnClickListener(View.OnClickListener {
            (activity as MainDramaActivity?)!!.showAdForTag(19, "fra_tx")
            binding.videoDialog.visibility = (View.INVISIBLE)
        })
        binding.videoDialogClose.setOnClickListener(View.OnClickListener {
            view.findViewById<View>(com.xq.qyad.R.id.a).setVisibility(View.INVISIBLE)
        })

        // Must be set before the first withdraw attempt, because updateVideoRequirement reads it.
        txVideoType = UserManager.getInstance().getTxVideoType()
        LogUtils.d(TAG, "oncreate txVideoType = " + txVideoType)
        LogUtils.d(TAG, "getTxData -> first")
        loadMyCenter()
        loadTxData()

        initTips()
        initClickListeners()
    }

    /**
     * Runs on the main thread, so it may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxLogined(event: WxLoginEvent) {
        refreshUserInfo() // 登录成功
    }


    // 刷新
    @SuppressLint("SetTextI18n")
    private fun refreshAdapters() {
        LogUtils.d(TAG, "refreshRecycler mTopSortList = " + topCashList!!.size)
        LogUtils.d(TAG, "refreshRecycler mBottomSortList = " + bottomCashList!!.size)

        if (topAdapter == null) {
            topAdapter = CashAdapter(topCashList,requireContext(), object : CashSelectListener {
                override fun onItemSelected(pos: Int) {
                    onCashItemClickInternal(true, pos)
                }
            }, true)
            binding.topRecycler.adapter = (topAdapter)
        } else {
            topAdapter!!.updateItems(topCashList)
        }
        if (bottomAdapter == null) {
            bottomAdapter = CashAdapter(bottomCashList,requireContext(), object : CashSelectListener {
                override fun onItemSelected(pos: Int) {
                    onCashItemClickInternal(false, pos)
                }
            }, false)
            binding.bottomRecycler.adapter = (bottomAdapter)
        } else {
            bottomAdapter!!.updateItems(bottomCashList)
        }
    }

    /**
     * Fills the balance labels from UserManager without a network call. A txq count of 12345 shows
     * as "12345≈1.23".
     */
    private fun refreshData() {
        val myCoin = UserManager.getInstance().getMyCoin()
        val myTxq = UserManager.getInstance().getMyTxq()
        LogUtils.d(TAG, "refreshData myCoin = $myCoin")
        LogUtils.d(TAG, "refreshData myTxq = $myTxq")
        val rmb = formatMoney(myCoin).toDouble()
        val ybBi = formatMoneyFloat(myTxq).toDouble()
        binding.txqText.text = (myTxq.toString() + "≈" + ybBi)

        binding.coinText.text = (rmb.toString() + "元")
        updateProgressBars()
    }

    /**
     * The target is the selected bottom entry's amount_rmb, or 300 when the bottom list is empty
     * or not loaded. For example, a balance of 1.5 against a target of 3 gives progress 50.
     */
    private fun updateProgressBars() {
        val myCoin = UserManager.getInstance().getMyCoin()
        val myRmb: Double = formatMoney(myCoin).toDouble()
        var targetRmb = 300.0

        if (this.bottomCashList != null && !this.bottomCashList!!.isEmpty()) {
            targetRmb = this.bottomCashList!![this.selectedBottomIndex].getAmount_rmb()!!.toDouble()
        }

        // The label and the progress text drop the target's fraction, so 0.5 shows as 0.
        binding.targetText.setText((targetRmb.toInt()).toString() + "元")

        binding.myRmbText.text = (myRmb.toString() + "元")

        //计算进度
        val progress = (100 * myRmb / targetRmb).toInt()
        binding.progressBar.setProgress(progress)
        binding.progressText.text = (myRmb.toString() + "/" + (targetRmb.toInt()))
    }

    // 更新顶部选择
    private fun updateTopSelection(position: Int) {
        if (topCashList == null || topCashList!!.size == 0) return

        val selectedItem = topCashList!![position]
        if (selectedItem.cash_num_do == 1) return // 不可点

        selectedTopIndex = position
        topAdapter?.notifyDataSetChanged()

        val myTxq = UserManager.getInstance().getMyTxq()
        if (myTxq >= selectedItem.txq_task!!.num!!) {
            binding.topTxButton.setBackgroundResource(R.mipmap.ic_tx_tx)
            binding.topTxButton.setClickable(true)
        } else {
            binding.topTxButton.setBackgroundResource(R.mipmap.ic_tx_yb_empty)
            binding.topTxButton.setClickable(false)
        }
    }


    // 更新底部选择
    private fun updateBottomSelection(position: Int) {
        if (bottomCashList == null || bottomCashList!!.size == 0) return

        val selectedItem = bottomCashList!![position]
        if (selectedItem.cash_num_do == 1) return // 不可点

        selectedBottomIndex = position
        bottomAdapter?.notifyDataSetChanged()
        updateProgressBars() // 更新进度条

        val myCoin = UserManager.getInstance().getMyCoin()
        if (myCoin >= selectedItem.amount!!) {
            binding.bottomTxButton.setBackgroundResource(R.mipmap.ic_tx_tx)
            binding.bottomTxButton.setClickable(true)
        } else {
            binding.bottomTxButton.setBackgroundResource(R.mipmap.ic_tx_rp_empty)
            binding.bottomTxButton.setClickable(false)
        }
    }

    /**
     * Shows one tip, advances the index and schedules itself again in 2000 ms. removeCallbacks
     * first ensures that calls from onResume and from the runnable never leave two rotations
     * pending.
     */
    private fun rotateTipText() {
        if (tipList != null && tipList!!.size > 0) {
            // Shows the current tip's nickname with its own title.
            binding.tipSwitcher.setText(
                (tipList!![tipIndex].nickname) + tipList!![tipIndex].title
            )

            tipIndex++
            if (tipIndex >= tipList!!.size) {
                // Reloads the list only at the wrap point. If the reloaded list is empty, the next
                // call posts nothing and the rotation stops.
                tipIndex = 0
                tipList = UserManager.getInstance().getTxTips()
            }
            tipHandler!!.removeCallbacks(tipRunnable)
            tipHandler!!.postDelayed(tipRunnable, 2000)
        }
    }

    /**
     * Loads the tips and makes the switcher visible or hidden. The Handler is bound to the looper
     * of the calling thread, here the main thread.
     */
    private fun initTips() {
        tipList = UserManager.getInstance().getTxTips()
        if (tipHandler == null) {
            tipHandler = Handler()
        }
        tipIndex = 0
        if (tipList!!.size > 0) {
            rotateTipText()
            binding.tipSwitcher.visibility = (View.VISIBLE)
        } else {
            binding.tipSwitcher.visibility = (View.GONE)
        }
    }

    /**
     * Fills the profile first, then wires the login, settings and record buttons.
     */
    private fun initClickListeners() {
        refreshUserInfo()

        binding.loginButton.setOnClickListener { v: View? ->
            //点击登陆
            WxLoginUtils.login(activity)
        }
        binding.settingButton.setOnClickListener { v: View? ->
            //点击设置
            val intent = Intent()
            intent.setClass(activity!!, DramaSetActivity::class.java)
            activity!!.startActivity(intent)
        }
        binding.recordButton.setOnClickListener { v: View? ->
            //点击记录
            val intent = Intent()
            intent.setClass(activity!!, DramaTxRecordActivity::class.java)
            activity!!.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUserInfo() {
        val userBean = UserManager.getInstance().getLogin()
        if (userBean == null) {
            return
        }

        binding.nicknameText.text = (userBean.getNickname())
        //绑定了微信后，隐藏微信登录提示
        if (userBean.getIs_wx_bind() != 1) {
            binding.loginButton.setVisibility(View.VISIBLE)
            binding.inviteCodeText.setVisibility(View.INVISIBLE)
            val circleCrop = RequestOptions.bitmapTransform(CircleCrop())
            Glide.with(context!!)
                .load(R.mipmap.ic_user_head)
                .apply(circleCrop)
                .into(binding.avatarImage)
        } else {
            binding.loginButton.setVisibility(View.INVISIBLE)
            binding.inviteCodeText.setVisibility(View.VISIBLE)

            binding.inviteCodeText.text = "邀请码：" + userBean.getInvitecode()
            val circleCrop = RequestOptions.bitmapTransform(CircleCrop())
            Glide.with(context!!)
                .load(userBean.getAvatar())
                .apply(circleCrop)
                .into(binding.avatarImage)
        }
    }
}
