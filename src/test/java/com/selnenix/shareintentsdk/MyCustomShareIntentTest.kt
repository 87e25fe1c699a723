/*
 * Robolectric tests of MyCustomShareIntent's share sheet. register makes the shadow package
 * manager offer packages with labels as text/plain ACTION_SEND targets, and openShareIntentDialog
 * builds the sheet from them. rows lays the list out so its rows exist, and pick clicks one row
 * and returns the EXTRA_TEXT of the intent it starts. pick requires the sheet to close after the
 * click, so every pick needs its own openShareIntentDialog call first.
 */
package com.selnenix.shareintentsdk

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyCustomShareIntentTest {
    /**
     * setup() takes the activity through create, start and resume, so a sheet can be shown over
     * it.
     */
    val context: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val share = MyCustomShareIntent(context)

    /**
     * Each pair is package to label, and every target is added under the same text/plain
     * ACTION_SEND intent, so one query for it returns them all.
     */
    fun register(vararg targets: Pair<String, String>) = targets.forEach { (pkg, label) ->
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply {
                // nonLocalizedLabel is what loadLabel returns, which is the text the rows are
                // matched against.
                nonLocalizedLabel = label
                activityInfo = ActivityInfo().apply {
                    packageName = pkg
                    name = "$pkg.ShareActivity"
                    applicationInfo = ApplicationInfo().apply { packageName = pkg }
                }
            })
    }

    fun rows(): RecyclerView {
        val list = share.mBottomSheetDialog!!.findViewById<RecyclerView>(R.id.listView1)!!
        // RecyclerView creates and binds row views only in a layout pass, and nothing else lays
        // this list out, so without these calls childCount stays 0.
        list.measure(1000, 2000)
        list.layout(0, 0, 1000, 2000)
        return list
    }

    /** Picks the row with this label and returns the text sent to that target. */
    fun pick(label: String): String {
        val list = rows()
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.shareTargetLabel).text == label }.performClick()
        // Runs whatever the click posted to the main thread before the sheet and the started
        // intent are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(share.mBottomSheetDialog!!.isShowing)
        // nextStartedActivity takes the most recent started intent off the shadow's queue.
        val sent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        return sent.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun sheetListsTargetsByLabelAndSendsTheirMessage() {
        // The targets are registered out of label order, so the next assertion shows that rows are
        // sorted by label.
        register("com.whatsapp" to "WhatsApp", "com.android.mms" to "Messages", "org.telegram" to "Telegram")
        val messages = hashMapOf("Hi on WhatsApp" to arrayListOf("com.whatsapp"),
            "Hi everyone" to arrayListOf("com.whatsapp", "org.telegram"))
        share.openShareIntentDialog(messages, null, "default")
        val list = rows()
        assertEquals(listOf("Messages", "Telegram", "WhatsApp"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.shareTargetLabel).text })
        // This package is listed under both messages, and the expected text is whichever of them
        // the HashMap iterates last.
        assertEquals(messages.entries.last { "com.whatsapp" in it.value }.key, pick("WhatsApp"))

        share.openShareIntentDialog(messages, null, "default")
        assertEquals("Hi everyone", pick("Telegram"))
        share.openShareIntentDialog(messages, null, "default")
        // The SMS package is under no message, so it gets the default text.
        assertEquals("default", pick("Messages"))
    }

    @Test
    fun bundleMessageGoesToAllButSmsAppsAndDefaultOtherwise() {
        register("com.android.mms" to "Messages", "org.telegram" to "Telegram")
        // With no map, the bundle text goes to every target except the SMS package, which gets the
        // default. An empty bundle string counts as none.
        share.openShareIntentDialog(null, "bundle", "default")
        assertEquals("default", pick("Messages"))
        share.openShareIntentDialog(null, "bundle", "default")
        assertEquals("bundle", pick("Telegram"))
        share.openShareIntentDialog(null, "", "default")
        assertEquals("default", pick("Telegram"))
    }

    @Test
    fun noTargetNoSheet() {
        // With nothing registered no target matches, so the sheet is never created and the field
        // stays null.
        share.openShareIntentDialog(null, "bundle", "default")
        assertNull(share.mBottomSheetDialog)
    }
}
