/*
 * Gives the SDK's screens shared helpers on top of the chat SDK's base activity: error-level
 * logging, a connectivity check and visibility extensions for views.
 */
package com.nortavo.mfayessafe.ui.activity

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.view.View

/** The SDK's screens: the chat SDK's base activity plus logging, connectivity and view helpers. */
abstract class BaseActivity : com.lanviro.chatsdk.core.BaseActivity() {

    fun showLog(message: String = "", exception: Throwable? = null) {
        // The tag is the simple name of the runtime subclass, so each log line shows which screen
        // wrote it.
        Log.e(javaClass.simpleName, message, exception)
    }

    @Suppress("DEPRECATION")
    fun internetAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    fun View.setVisible() {
        visibility = View.VISIBLE
    }

    fun View.setGone() {
        visibility = View.GONE
    }
}
