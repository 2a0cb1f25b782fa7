/*
 * RecyclerView adapter that lists article titles and launch dates from a fixed list and passes the
 * tapped article to a listener registered through setOnClickListener.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.finance_portal.FullSecurityArticleModel

class NewsAdapter(val items: List<FullSecurityArticleModel>) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {
    /**
     * Stays null until setOnClickListener is called; taps before then do nothing.
     */
    private var clickListener: NewsItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_layout, parent, false)
        return NewsViewHolder(view)
    }

    override fun getItemCount() = this.items.size

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val item = this.items[position]
        holder.itemView.findViewById<TextView>(R.id.title_textview).text = item.title
        holder.itemView.findViewById<TextView>(R.id.date_textview).text = item.launchDate

        // The row listener is set on every bind, so a recycled holder reports its current item.
        // clickListener is read at tap time, so a listener registered after binding still works.
        holder.itemView.setOnClickListener {
            this.clickListener?.onNewsItemClick(item)

        }
    }

    fun setOnClickListener(clickListener: NewsItemClickListener) {
        this.clickListener = clickListener
    }

    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
