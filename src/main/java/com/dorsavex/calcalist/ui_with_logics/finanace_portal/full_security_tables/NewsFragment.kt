/*
 * Shows the news of the first item of the host FinancePortalActivity's fullSecurity as a vertical
 * list, or a "no news" label when that item has no news. setData runs once the view exists, so
 * clickListener must be assigned before then to reach the adapter. If the host is not a
 * FinancePortalActivity, or fullSecurity or its items are null, the inflated views are left as
 * they are.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalActivity
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView

class NewsFragment:BaseBottomFragment(){
    var clickListener: NewsItemClickListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.news_fragment_layout,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }


    override fun setData() {
        var rawData = (activity as? FinancePortalActivity)?.fullSecurity?.items
        if (rawData != null) {
            // Only the first item's news is used; an empty items list or null news on that item
            // shows the label and hides the list.
            if(rawData.size>0&&rawData[0].news!=null) {
                requireView().findViewById<CalcalistTextView>(R.id.no_news_textview).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE

                var data = (rawData[0].news)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)

                var adapter =  NewsAdapter(data!!)
                // A listener assigned after setData has run is not passed to the adapter already
                // built here.
                clickListener?.let {
                    adapter.setOnClickListener(it)
                }

                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            }else{
                requireView().findViewById<CalcalistTextView>(R.id.no_news_textview).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            }
        }
    }


}
