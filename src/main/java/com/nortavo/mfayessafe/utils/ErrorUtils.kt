package com.nortavo.mfayessafe.utils

import org.json.JSONObject

import retrofit2.HttpException

/** The server's "Message" from an HTTP error body, else the throwable's own message. */
fun parseError(t: Throwable): String = parseErrorBody(t)?.optString("Message") ?: t.message.orEmpty()

/** Hands on the server's "Title" and "Message", falling back to the HTTP status and message. */
fun parseErrorWithTitleMessage(t: Throwable, callback: (title: String, message: String) -> Unit) {
    val body = parseErrorBody(t)
    val title = body?.optString("Title").orEmpty().ifEmpty { (t as? HttpException)?.message() ?: "Error" }
    callback(title, parseError(t))
}

private fun parseErrorBody(t: Throwable): JSONObject? =
    runCatching { JSONObject((t as HttpException).response()!!.errorBody()!!.string()) }.getOrNull()
