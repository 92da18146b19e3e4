/*
 * Retrofit declaration of every server call. Each call POSTs a JSON RequestBody built from a
 * BaseBean and answers with a BaseResultBean around its typed data. The paths are relative, so the
 * base URL in HttpManager.create decides which server is used. A Call does nothing until
 * HttpManager.request enqueues it.
 */
package common.app.core.net

import com.xq.qyad.bean.BaseResultBean
import com.xq.qyad.bean.MAdAwardCreate
import com.xq.qyad.bean.config.MBaseConfig
import com.xq.qyad.bean.config.MDoubleConfig
import com.xq.qyad.bean.home.MMyCenter
import com.xq.qyad.bean.home.MVersion
import com.xq.qyad.bean.login.MUserInfo
import com.xq.qyad.bean.tx.MTXData
import com.xq.qyad.bean.tx.MTXTips
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("config/base")
    fun getBaseConfig(@Body body: RequestBody): Call<BaseResultBean<MBaseConfig>>

    @POST("config/double")
    fun getDoubleConfig(@Body body: RequestBody): Call<BaseResultBean<MDoubleConfig>>

    @POST("tx/tips")
    fun getTxTips(@Body body: RequestBody): Call<BaseResultBean<MTXTips>>

    @POST("app/version")
    fun getVersion(@Body body: RequestBody): Call<BaseResultBean<MVersion>>

    /**
     * Any lets Gson take whatever data these answers carry, as maps, lists or primitives.
     */
    @POST("task/report_daily")
    fun reportDaily(@Body body: RequestBody): Call<BaseResultBean<Any>>

    @POST("user/center")
    fun getMyCenter(@Body body: RequestBody): Call<BaseResultBean<MMyCenter>>

    @POST("tx/data")
    fun getTxData(@Body body: RequestBody): Call<BaseResultBean<MTXData>>

    @POST("tx/withdraw")
    fun withdraw(@Body body: RequestBody): Call<BaseResultBean<Any>>

    @POST("ad/award")
    fun createAdAward(@Body body: RequestBody): Call<BaseResultBean<MAdAwardCreate>>

    @POST("user/wx_login")
    fun wxLogin(@Body body: RequestBody): Call<BaseResultBean<MUserInfo>>
}
