/*
 * One shared Gson instance handles all JSON, turning objects into strings and back.
 */
package common.app.core.util.tools

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)
}
