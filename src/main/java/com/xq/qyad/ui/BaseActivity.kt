/*
 * Base screen that builds request bodies through HttpManager and defines the callback type to
 * which HttpManager.request delivers answers on the main thread.
 */
package com.xq.qyad.ui

import androidx.fragment.app.FragmentActivity
import base.app.common.util.tools.ToastUtils
import com.xq.qyad.bean.BaseBean
import common.app.core.net.HttpManager
import common.app.core.util.tools.LogUtil
import okhttp3.RequestBody

open class BaseActivity : FragmentActivity() {

    fun getRequestBody(bean: BaseBean): RequestBody = HttpManager.getInstance().body(bean)

    /** showError: a failed request is also shown to the user, not only logged. */
    abstract class HttpCallback<T>(private val showError: Boolean = false) {
        abstract fun onResult(bean: T)

        // A subclass that overrides this method loses the log line and the toast unless it calls
        // super.
        open fun onError(e: Throwable) {
            LogUtil.debug("HttpCallback", "request failed: $e")
            if (showError) {
                ToastUtils.show("网络异常，请稍后重试")
            }
        }
    }
}
