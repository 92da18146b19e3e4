/*
 * Builds the Retrofit services and runs their calls, handing each answer to an HttpCallback. Gson
 * handles JSON in both directions: body serialises a BaseBean, and the converter parses the
 * answers. A new Retrofit is built on every create, while one shared OkHttpClient carries all
 * requests.
 */
package common.app.core.net

import android.os.Handler
import android.os.Looper
import com.xq.qyad.bean.BaseBean
import com.xq.qyad.ui.BaseActivity
import common.app.core.util.tools.JsonUtil
import okhttp3.Dispatcher
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server's address is the system property "qmhj.base_url", read at each create(), so a run
 * can point the app at its own server. Requests run one at a time, so answers come in the order
 * the requests were sent.
 */
object HttpManager {
    private val client = OkHttpClient.Builder().dispatcher(Dispatcher().apply { maxRequests = 1 }).build()

    fun getInstance() = this

    /**
     * The base URL must end with a slash, or Retrofit rejects it.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(System.getProperty("qmhj.base_url", "http://localhost:8090/"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)

    fun body(bean: BaseBean): RequestBody =
        RequestBody.create(MediaType.get("application/json; charset=utf-8"), JsonUtil.toJson(bean))

    // The answer is handed to the callback on the main thread.
    fun <T> request(call: Call<T>, callback: BaseActivity.HttpCallback<in T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // body() is null for unsuccessful HTTP codes. A 404, for example, has no body here
                // and reaches onError as an HttpException.
                val body = response.body()
                // Posting to the main looper moves the callback off OkHttp's worker thread, so it
                // can touch views.
                Handler(Looper.getMainLooper()).post {
                    if (body != null) callback.onResult(body) else callback.onError(HttpException(response))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                Handler(Looper.getMainLooper()).post { callback.onError(t) }
            }
        })
    }
}
