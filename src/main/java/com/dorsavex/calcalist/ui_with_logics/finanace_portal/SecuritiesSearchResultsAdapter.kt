/*
 * Shows security search suggestions as a RecyclerView list, one text row per item, and reports
 * taps through the base adapter's viewHolderClickCallback. The whole list is replaced by
 * setSecuritiesSuggestions, and each row shows its item's sug value.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.finance_portal.SecuritySearchResultItem
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter

/**
 * Lists the search feed's suggestions by name. A tap hands the row view and its position to
 * viewHolderClickCallback.
 */
class SecuritiesSearchResultsAdapter : CalcalistBaseRecyclerAdapter<SecuritiesSearchResultsAdapter.SuggestionVH>() {
    /**
     * Starts empty, so the list shows no rows until a list is set.
     */
    private var securitiesSuggestions: MutableList<SecuritySearchResultItem> = mutableListOf()

    /**
     * Keeps the caller's list object itself rather than a copy, and does not notify the
     * RecyclerView. Rows change only after the adapter is notified.
     */
    fun setSecuritiesSuggestions(suggestions: MutableList<SecuritySearchResultItem>) {
        securitiesSuggestions = suggestions
    }

    /**
     * Returns the same list object, typed as a read-only List.
     */
    fun getSecuritiesSuggestions(): List<SecuritySearchResultItem> = securitiesSuggestions

    override fun getItemCount(): Int = securitiesSuggestions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.securities_search_result_item, parent, false)
        val holder = SuggestionVH(view)
        // The listener is attached once per holder, and the position is read at tap time so it
        // stays correct after rows move. While a row is being removed, adapterPosition can be
        // RecyclerView.NO_POSITION (-1). If no callback is set, a tap does nothing.
        view.setOnClickListener {
            viewHolderClickCallback?.invoke(it, holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: SuggestionVH, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.search_result_textview).text = securitiesSuggestions[position].sug
    }

    class SuggestionVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
