/*
 * Gson mapping targets for the two API replies; each field name must match its JSON key, because
 * the converter maps fields by name.
 */
package com.evraria.module_main.api

/** A reply of the translation API: code 200 with its result, or another code with msg. */
data class TBaseRequestEntity<T>(val code: Int, val msg: String, val result: T)

/** A translation: the detected source language, the target language, the text and its translation. */
data class ResultFanyi(val from: String, val to: String, val src: String, val dst: String)

/** A reply of the AI API: code -1 with message on failure; data holds the conversation. */
data class ResultAI(val code: Int, val message: String, val data: List<ResultAIData>)

/**
 * One entry of the AI conversation: its role and its content.
 */
data class ResultAIData(val role: String, val content: String)
