/*
 * Base tab page that builds request bodies the same way BaseActivity does, and logs its lifecycle
 * steps under the page's name as the tag.
 */
package com.xq.qyad.ui

import androidx.fragment.app.Fragment
import base.app.common.util.tools.LogUtils
import com.xq.qyad.bean.BaseBean
import common.app.core.net.HttpManager
import okhttp3.RequestBody

open class BaseFragment : Fragment() {

    fun buildParams(bean: BaseBean): RequestBody = HttpManager.getInstance().body(bean)

    fun pageCreated(page: String) = LogUtils.d(page, "pageCreated")

    fun pageResumed(page: String) = LogUtils.d(page, "pageResumed")

    fun pagePaused(page: String) = LogUtils.d(page, "pagePaused")

    fun pageDestroyed(page: String) = LogUtils.d(page, "pageDestroyed")

    /**
     * Lets fragments implement onSuccess instead of onResult. Errors are only logged, since
     * showError keeps its default of false.
     */
    abstract class ApiCallback<T> : BaseActivity.HttpCallback<T>() {
        abstract fun onSuccess(resultBean: T)

        override fun onResult(bean: T) = onSuccess(bean)
    }
}
