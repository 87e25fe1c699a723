/*
 * Lists the apps that accept a plain-text ACTION_SEND in a bottom sheet, and on a tap sends a
 * message chosen for that app straight to its activity. openShareIntentDialog builds the adapter
 * with a click callback, and showBottomSheetDialog creates and shows the dialog. The dialog is
 * kept in mBottomSheetDialog so the callback can dismiss it before launching the app.
 */
package com.selnenix.shareintentsdk

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Build
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog

class MyCustomShareIntent(val context: Context) {
  /**
   * Holds null until showBottomSheetDialog runs; each call replaces it with a new dialog.
   */
  var mBottomSheetDialog: BottomSheetDialog? = null

  fun openShareIntentDialog(sharableMessage: HashMap<String,ArrayList<String>>?, bundleMessage: String?, defaultMessage: String)
  {
    val shareIntent = Intent(Intent.ACTION_SEND, null)
    shareIntent.type = "text/plain"

    val resInfo = context.packageManager?.queryIntentActivities(shareIntent, 0)

    // When no app resolves, no sheet is shown and the call does nothing.
    if (!resInfo.isNullOrEmpty()) {
        val shareIntentAdapter = ShareIntentsListAdapter(
          resInfo, context.packageManager, shareIntent){resolveInfo, sendIntent ->
            val activityInfo = resolveInfo.activityInfo
            val componentName = ComponentName(
              activityInfo.applicationInfo.packageName,
              activityInfo.name
            )

            //first dismiss bottom sheet, then send data
            mBottomSheetDialog?.dismiss()

            // A non-null per-package map takes priority, falling back to defaultMessage. Otherwise
            // a non-empty bundleMessage is used, except SMS apps get defaultMessage. Otherwise
            // defaultMessage is sent as is.
            var share: String? = defaultMessage
            if(sharableMessage == null) {
                if(!bundleMessage.isNullOrEmpty())
                share = filterForSMSAndBundle(
                    bundleMessage, defaultMessage, resolveInfo
                )
            }else{
                share = getShareableMessage(
                    sharableMessage, share, resolveInfo
                )
            }
            openShareIntent(sendIntent,componentName, share)
        }
      showBottomSheetDialog(resInfo,shareIntentAdapter)
    }

  }

  fun openShareIntent(intent: Intent, component:ComponentName, text:String?){
    // The launcher category is added only below Android 13.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      intent.addCategory(Intent.CATEGORY_LAUNCHER)
    }
    intent.apply {

      type = "text/plain"
      putExtra(Intent.EXTRA_TEXT, text)
      setComponent(
        component
      )
    }

    try {
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      e.printStackTrace()
    }
  }

  fun getShareableMessage(
    sharableMessage: HashMap<String, ArrayList<String>>,
    message: String?,
    resolveInfo: ResolveInfo
  ): String? {
    var share: String = ""
    // The break leaves only the inner loop, so if two keys list the same package, the key iterated
    // last wins; package names match ignoring case.
    for ((key, value) in sharableMessage.entries) {
      for (s in value) {
        if (s.equals(resolveInfo.activityInfo.packageName, true)) {
          share = key
          break
        }
      }
    }
    // With no matching key, the caller's fallback message is returned.
    if (share.isNotEmpty()) {
      return share
    }

    return message
  }

  /**
   * Returns message for a recognised SMS package, including the device's default SMS app, and
   * bundleMessage for every other app.
   */
  fun filterForSMSAndBundle(bundleMessage: String?, message: String?, resolveInfo: ResolveInfo): String? {
      var filterMessage = bundleMessage
      val smsApps = mutableListOf<String?>()
      with(smsApps) {
        add("com.google.android.apps.messaging")
        add("com.jb.gosms")
        add("com.concentriclivers.mms.com.android.mms")
        add("fr.slvn.mms")
        add("com.android.mms")
        add("com.sonyericsson.conversations")
        add("messaging")
        add(Telephony.Sms.getDefaultSmsPackage(context))
      }
      for (s in smsApps) {
        if (s.equals(resolveInfo.activityInfo.packageName, true)) {
          filterMessage = message

          break
        }
      }
      return filterMessage
  }

  fun showBottomSheetDialog(list:MutableList<ResolveInfo>, shareIntentAdapter:ShareIntentsListAdapter){

    mBottomSheetDialog = BottomSheetDialog(context)

    val sheetView: View =
      LayoutInflater.from(context).inflate(R.layout.bottom_sheet, null)
    mBottomSheetDialog!!.run {
      setContentView(sheetView)
      setCanceledOnTouchOutside(true)
      setCancelable(true)
    }

    // The lookup works only after setContentView has attached the inflated layout.
    val listView = mBottomSheetDialog!!.findViewById<RecyclerView>(R.id.listView1)
    val pm = context.packageManager
    // Sorts the list in place by each app's display label before the adapter is attached to the
    // RecyclerView.
    list.sortWith(ResolveInfo.DisplayNameComparator(pm))
    listView?.adapter = shareIntentAdapter
    mBottomSheetDialog!!.show()

  }
}
