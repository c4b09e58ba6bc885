// Stand-in for the translation API and the AI API, which can't be reached here: a small server on
// this machine that answers the app's requests, translating between Chinese and English word by
// word through a short word table, unknown words kept.
package com.evraria.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The address to point the app's network layer at. */
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/fanyi/index") { reply(it, fanyi(query(it)["text"].orEmpty(), query(it)["to"].orEmpty())) }
        server.createContext("/API/AI") { reply(it, ai(query(it)["message"].orEmpty())) }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun query(exchange: HttpExchange) = exchange.requestURI.rawQuery.orEmpty().split("&").associate {
        it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    private fun reply(exchange: HttpExchange, body: Any) {
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun fanyi(text: String, to: String): Map<String, Any> {
        if (text.isBlank()) return mapOf("code" to 230, "msg" to "翻译内容不能为空")
        if (to !in listOf("zh", "en")) return mapOf("code" to 250, "msg" to "不支持的目标语言")
        val from = if (text.any { it in '\u4e00'..'\u9fff' }) "zh" else "en"
        return mapOf("code" to 200, "msg" to "success",
            "result" to mapOf("from" to from, "to" to to, "src" to text, "dst" to translate(text, to)))
    }

    /** Answers "将"text"翻译为language，..." with the translation in data[1]. */
    private fun ai(message: String): Map<String, Any> {
        val request = Regex("将\"(.+)\"翻译为(.+?)，").find(message)
            ?: return mapOf("code" to -1, "message" to "请求内容为空或无法识别", "data" to emptyList<Any>())
        val (text, language) = request.destructured
        val answer = translate(text, if (language.contains("英")) "en" else "zh")
        return mapOf("code" to 200, "message" to "success",
            "data" to listOf(mapOf("role" to "user", "content" to message), mapOf("role" to "assistant", "content" to answer)))
    }

    private fun translate(text: String, to: String) = if (to == "zh") {
        Regex("[A-Za-z]+").replace(text) { WORDS[it.value.lowercase()] ?: it.value }
    } else {
        WORDS.entries.sortedByDescending { it.value.length }
            .fold(text) { result, (en, zh) -> result.replace(zh, " $en ") }
            .trim().replace(Regex(" +"), " ")
    }

    companion object {
        private val WORDS = mapOf(
            "hello" to "你好", "world" to "世界", "good" to "好", "morning" to "早上", "i" to "我",
            "you" to "你", "love" to "爱", "learn" to "学习", "english" to "英语", "book" to "书",
            "read" to "读", "apple" to "苹果", "eat" to "吃", "friend" to "朋友", "thanks" to "谢谢"
        )
    }
}
