/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on this
 * machine's loopback, on a free port, holding one user's state. The state is seeded from a JSON
 * data file (stubs/appserver/seed.json unless a run passes another), and every answer is computed
 * from it and the request. A run starts it with AppServer(AppServer.seed()).start() and points the
 * app at it by setting the system property "qmhj.base_url" to its url.
 */
package appserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate

class AppServer(val state: JsonObject) {
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val user get() = state["user"].asJsonObject
    private val records get() = state["records"].asJsonArray

    val url get() = "http://localhost:${http.address.port}/"

    fun start(): AppServer {
        http.createContext("/") { exchange ->
            val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
            val path = exchange.requestURI.path.removePrefix("/")
            val bytes = synchronized(state) { answer(path, request) }.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private fun answer(path: String, request: JsonObject): JsonElement = when (path) {
        "config/base" -> state["base_config"]?.let { ok(it) } ?: fail("基础配置未设置")
        "config/double" -> ok(state["double_config"])
        "tx/tips" -> ok(obj("list" to state["tips"]))
        "app/version" -> {
            val latest = state["version"].asJsonObject
            val older = request["version_code"].asInt < latest["version_code"].asInt
            ok(obj("need_update" to if (older) 1 else 0, "version" to latest))
        }
        "task/report_daily" -> ok(record("report"))
        "user/center" -> ok(obj(
            "todaycoin" to today("award").sumOf { it["gold"].asLong }, "credits" to user["credits"],
            "welfare" to user["welfare"], "txq_num" to user["txq_num"], "fragment" to user["fragment"]
        ))
        "tx/data" -> ok(obj(
            "welfare" to user["welfare"], "wxkf" to state["wxkf"], "weixin" to user["weixin"],
            "txflag" to state["txflag"], "today_txflag" to today("tx").size,
            "cash" to tiers().map { tier ->
                tier.deepCopy().apply { addProperty("cash_num_do", doneToday(this["cash_id"].asInt)) }
            }
        ))
        "tx/withdraw" -> withdraw(request["cash_id"].asInt)
        "ad/award" -> {
            val rule = state["award"].asJsonObject
            val gold = (request["ad_ecpm"].asString.toDouble() * rule["gold_per_ecpm"].asDouble).toLong()
            add("credits", gold)
            add("txq_num", rule["txq"].asLong)
            record("award").addProperty("gold", gold)
            ok(obj("gold" to gold, "txq_num" to rule["txq"]))
        }
        "user/wx_login" -> {
            user.addProperty("weixin", request["code"].asString)
            user.addProperty("is_wx_bind", 1)
            ok(user)
        }
        else -> fail("unknown api: $path")
    }

    private fun withdraw(cashId: Int): JsonElement {
        val tier = tiers().firstOrNull { it["cash_id"].asInt == cashId } ?: return fail("提现档位不存在")
        if (user["weixin"].asString.isEmpty()) return fail("请先绑定微信")
        if (today("tx").size >= state["txflag"].asInt) return fail("今日提现已达上限，请明日再来")
        if (doneToday(cashId) >= maxOf(1, tier["cash_num"].asInt)) return fail("该档位今日次数已用完")
        val byCoin = tier["cash_type"].asInt == 1
        val key = if (byCoin) "credits" else "txq_num"
        val cost = if (byCoin) tier["amount"].asLong else tier["txq_task"].asJsonObject["num"].asLong
        if (user[key].asLong < cost) return fail(if (byCoin) "金币不足" else "提现券不足")
        add(key, -cost)
        record("tx").addProperty("cash_id", cashId)
        return ok(null)
    }

    private fun tiers() = state["cash"].asJsonArray.map { it.asJsonObject }

    private fun today(kind: String) = records.map { it.asJsonObject }
        .filter { it["kind"].asString == kind && it["day"].asString == LocalDate.now().toString() }

    private fun doneToday(cashId: Int) = today("tx").count { it["cash_id"].asInt == cashId }

    private fun record(kind: String) = JsonObject().apply {
        addProperty("kind", kind)
        addProperty("day", LocalDate.now().toString())
        records.add(this)
    }

    private fun add(key: String, amount: Long) = user.addProperty(key, user[key].asLong + amount)

    private fun obj(vararg fields: Pair<String, Any?>): JsonElement = gson.toJsonTree(mapOf(*fields))

    private fun ok(data: Any?) = obj("code" to 1, "msg" to "ok", "data" to data)

    private fun fail(msg: String) = obj("code" to 0, "msg" to msg)

    companion object {
        fun seed(file: String = "stubs/appserver/seed.json"): JsonObject =
            JsonParser.parseString(File(file).readText()).asJsonObject
    }
}
