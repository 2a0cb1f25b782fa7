/*
 * Shows securities with their name, rate and signed day change, and tracks one row that the user
 * selected. A row tap sets pickedSecurityPosition, which moves the isSelectedByUser flag and
 * redraws both the old and the new row. The tap then passes the security's paperId to the
 * StockClickInterface.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecurityModel
import com.dorsavex.calcalist.databinding.SecurityItemBinding
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter

open class SecuritiesListAdapter(var securities: MutableList<ShortSecurityModel> = mutableListOf(),
                                 val clickListener: StockClickInterface
) : CalcalistBaseRecyclerAdapter<SecuritiesListAdapter.SecurityVH>() {
    /**
     * Out-of-range values are ignored. The old flag is cleared only if its index still fits the
     * list, which may have shrunk. For example, moving from 2 to 5 in six items redraws rows 2 and
     * 5.
     */
    var pickedSecurityPosition: Int = 0
        set(value) {
            if (value < 0 || itemCount <= value) {
                return
            }
            if(field < securities.size) {
                securities[field].isSelectedByUser = false
                notifyItemChanged(field)
            }
            securities[value].isSelectedByUser = true //mark selected item
            field = value
            notifyItemChanged(value)
        }

    override fun getItemCount(): Int = securities.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecurityVH {
        val inflater = LayoutInflater.from(parent.context)
        return SecurityVH(
            SecurityItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SecurityVH, position: Int) {
        val security = securities[position]
        holder.bindings.securityName.text = security.name
        holder.bindings.marketValue.text = security.rate
        // Any "-" marks a loss; otherwise "+" is prefixed, so "1.2%" shows as "+1.2%". The null
        // branch clears the text and image left over from a recycled row.
        security.dayChange?.let {
            val negative = it.contains("-")
            holder.bindings.delta.text = (if(!negative) "+" else "") + it
            holder.bindings.arrowIcon.setImageResource(if (negative) {
                R.drawable.icon_arrow_down
            } else {
                R.drawable.icon_arrow_up
            })
        } ?: run {
            holder.bindings.delta.text = ""
            holder.bindings.arrowIcon.setImageDrawable(null)
        }
        holder.bindings.securityItemContainer.isActivated = security.isSelectedByUser
        // Captures the position and the item as they were bound at this time.
        holder.itemView.setOnClickListener{
            pickedSecurityPosition = position
            clickListener.onStockClick(security.paperId ?: "")
        }

    }

    inner class SecurityVH(val bindings: SecurityItemBinding) : RecyclerView.ViewHolder(bindings.root)

    interface StockClickInterface{
        fun onStockClick(stockId: String)
    }
}
