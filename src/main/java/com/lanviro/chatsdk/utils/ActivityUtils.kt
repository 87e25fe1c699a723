/*
 * Replaces whatever the chat container holds with the given fragment, using the activity's support
 * FragmentManager.
 */
package com.lanviro.chatsdk.utils

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment

import com.lanviro.chatsdk.`R$id`

object ActivityUtils {
    /** Shows fragment in the screen's container, first emptying the back stack when cleanStack. */
    fun changeFragment(activity: FragmentActivity, fragment: Fragment, cleanStack: Boolean, addToBackStack: Boolean) {
        val manager = activity.supportFragmentManager
        // The pop is queued ahead of the replace, so every earlier entry is removed before the new
        // fragment is added.
        if (cleanStack) manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = manager.beginTransaction().replace(`R$id`.chatContainer, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }
}
