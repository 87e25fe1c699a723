/*
 * Opens the chat_sdk_prefs SharedPreferences file in private mode, so only this app can read it.
 */
package com.lanviro.chatsdk.utils

import android.content.Context
import android.content.SharedPreferences

/** The chat SDK's private preferences. */
class AppPreferenceHelper(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("chat_sdk_prefs", Context.MODE_PRIVATE)
}
