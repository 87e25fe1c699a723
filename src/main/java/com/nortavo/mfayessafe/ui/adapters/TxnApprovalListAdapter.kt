/*
 * Fills a RecyclerView with one item_txn_approval row per item and sets the key and value text
 * views by position. The class is open so that MMRemitTxnApprovalListAdapter can reuse it.
 */
package com.nortavo.mfayessafe.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nortavo.mfayessafe.R
import com.nortavo.mfayessafe.data.MFATxnApprovalListItem

/** One key / value row per item. */
open class TxnApprovalListAdapter(private val items: List<MFATxnApprovalListItem>) :
    RecyclerView.Adapter<TxnApprovalListAdapter.ViewHolder>() {

    /**
     * Finds the two text views once per holder, so each bind only has to set text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = view.findViewById(R.id.keyTextView)
        val value: TextView = view.findViewById(R.id.valueTextView)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_txn_approval, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.key.text = items[position].key
        holder.value.text = items[position].value
    }

    override fun getItemCount() = items.size
}
