/*
 * Runs sign-in in two steps. WxAuth hands back a code, and that code is posted to user/wx_login
 * wrapped in CWxLogin. On success the returned user is saved through UserManager and a
 * WxLoginEvent is posted, so that screens can refresh. Otherwise the server's message is shown as
 * a toast.
 */
package base.app.common.util.tools

import android.content.Context
import base.app.common.event.WxLoginEvent
import wxsdk.WxAuth
import com.xq.qyad.App
import com.xq.qyad.bean.BaseResultBean
import com.xq.qyad.bean.login.CWxLogin
import com.xq.qyad.bean.login.MUserInfo
import com.xq.qyad.ui.BaseActivity
import common.app.core.net.ApiService
import common.app.core.net.HttpManager
import org.greenrobot.eventbus.EventBus

object WxLoginUtils {
    // WeChat answers with a code; the server binds it and returns the user.
    fun login(context: Context?) {
        // A null context falls back to the application context.
        WxAuth.signIn(context ?: App.context) { code ->
            val api = HttpManager.getInstance().create(ApiService::class.java)
            HttpManager.getInstance().request(api.wxLogin(HttpManager.getInstance().body(CWxLogin(code))),
                object : BaseActivity.HttpCallback<BaseResultBean<MUserInfo>>(true) {
                    override fun onResult(bean: BaseResultBean<MUserInfo>) {
                        if (bean.doesSuccess()) {
                            UserManager.getInstance().setLogin(bean.data)
                            EventBus.getDefault().post(WxLoginEvent())
                        } else {
                            ToastUtils.show(bean.msg)
                        }
                    }
                })
        }
    }
}
