/*
 * Lists resolved share targets in a RecyclerView and loads each row's icon and label through the
 * package manager. A tap passes the target's ResolveInfo and a copy of the share intent to onPick,
 * which acts on them.
 */
package com.selnenix.shareintentsdk

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/** One row per share target with its icon and label; a tap hands on that target and the intent to send. */
class ShareIntentsListAdapter(
    private val resolveInfos: List<ResolveInfo>,
    private val packageManager: PackageManager,
    private val shareIntent: Intent,
    private val onPick: (ResolveInfo, Intent) -> Unit
) : RecyclerView.Adapter<ShareIntentsListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.shareTargetIcon)
        val label: TextView = view.findViewById(R.id.shareTargetLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.share_intent_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val resolveInfo = resolveInfos[position]
        // The icon and label are loaded again on every bind, on the main thread.
        holder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager))
        holder.label.text = resolveInfo.loadLabel(packageManager)
        // The copy lets onPick set a component or extras on it without changing the intent that
        // every row shares.
        holder.itemView.setOnClickListener { onPick(resolveInfo, Intent(shareIntent)) }
    }

    override fun getItemCount() = resolveInfos.size
}
