/*
 * Pager adapter that serves fragments straight from the list it was given, so page index and count
 * follow that list. Because getItemPosition always returns POSITION_NONE, each updateData call
 * makes the pager treat every page as changed and rebuild it.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class GraphsAdapter(fragmentManager: FragmentManager, fragsList: MutableList<out Fragment>) : FragmentPagerAdapter(fragmentManager) {
    private val fragsList: MutableList<out Fragment>

    init {
        this.fragsList = fragsList
    }

    override fun getItem(position: Int): Fragment {
        return fragsList[position]
    }

    override fun getCount(): Int {
        return fragsList.size
    }

    fun updateData() {
        this.notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
