/*
 * Drives a minimal BaseActivity subclass under Robolectric to check its layout hook, preferences,
 * fragment switching and dialog helpers. ChatScreen supplies the layout and looks up the container
 * in initView, which has already run once setup returns. After each fragment or dialog call the
 * main looper is idled so pending transactions are applied before anything is checked.
 */
package com.lanviro.chatsdk.core

import android.os.Looper
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.lanviro.chatsdk.`R$id`

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ChatScreen : BaseActivity() {
    var container: View? = null

    override fun getLayoutResourceId() = com.nortavo.mfayessafe.R.layout.activity_main

    override fun initView() {
        container = findViewById(`R$id`.chatContainer)
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * Built as a field, so each test gets a fresh activity.
     */
    val screen = Robolectric.buildActivity(ChatScreen::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun layoutPrefsAndFragments() {
        assertNotNull(screen.container)
        assertNotNull(screen.prefs.preferences)
        val first = Fragment()
        // These flags leave one back stack entry, and the opposite pair in the next call leaves
        // none.
        screen.changeFragment(first, false, true)
        idle()
        assertSame(first, screen.supportFragmentManager.findFragmentById(`R$id`.chatContainer))
        assertEquals(1, screen.supportFragmentManager.backStackEntryCount)
        screen.changeFragment(Fragment(), true, false)
        idle()
        assertEquals(0, screen.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun progressAndAlertDialogs() {
        // Two shows in a row still give a single progress_dialog fragment.
        screen.showProgressDialog()
        screen.showProgressDialog()
        idle()
        assertEquals(1, screen.supportFragmentManager.fragments.count { it.tag == "progress_dialog" })
        screen.dismissProgressDialog()
        idle()
        assertNull(screen.supportFragmentManager.findFragmentByTag("progress_dialog"))
        // A dismiss issued right after a show, before idling, still removes the dialog.
        screen.showProgressDialog()
        screen.dismissProgressDialog()
        idle()
        assertNull(screen.supportFragmentManager.findFragmentByTag("progress_dialog"))

        var confirmed = false
        // The lambda runs when the positive button of the shown AlertDialog is clicked.
        screen.showAlertDialog("Title", "Message") { confirmed = true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(confirmed)
    }
}
