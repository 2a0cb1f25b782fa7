/*
 * Supplies a fixed list of securities tab fragments to a FragmentPagerAdapter, one page per
 * paramsList entry in that order. getFragments builds the whole list up front from each entry's
 * type, resolved title string and color, so getItem only indexes into it and creates nothing.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R

class SecuritiesPagerAdapter(fragmentManager: FragmentManager, private val fragsList: List<SecurityPickerFragment>)
    : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): SecurityPickerFragment {
        return fragsList[position]
    }

    override fun getCount(): Int {
        return fragsList.size
    }

    companion object {
        /**
         * The order of entries sets the page order. Each Triple holds the type, a title string
         * resource and a color resource.
         */
        val paramsList = listOf(
            Triple(SecuritiesType.EUROPE, R.string.europe, R.color.bluePurple700),
            Triple(SecuritiesType.ASIA, R.string.asia, R.color.blue300),
            Triple(SecuritiesType.NEW_YORK, R.string.newyork, R.color.red600),
            Triple(SecuritiesType.DEBENTURES, R.string.debentures, R.color.green500),
            Triple(SecuritiesType.CURRENCY, R.string.currency_exchange, R.color.cyan500),
            Triple(SecuritiesType.TEL_AVIV, R.string.TA_securities_market, R.color.blue400),
            Triple(SecuritiesType.FAVOURITE_SECURITIES, R.string.my_stocks, R.color.purple600)
        )

        /**
         * Assumes the favourites entry is last in paramsList. With the seven entries here it is 6,
         * so moving that entry means changing this.
         */
        val FAVOURITES_FRAG_POSITION
            get() = paramsList.size - 1

        fun getFragments(
            securityClickListener: (String) -> Unit,
            editFavouritesClickListener: (Int) -> Unit)
                : List<SecurityPickerFragment>
        {
            val resources = CalcalistApplication.appContext.resources
            val list = arrayListOf<SecurityPickerFragment>()
            paramsList.forEachIndexed { index, params ->
                val fragmentParams = SecurityChooserFragmentParams(params.first, resources.getString(params.second), params.third)
                // Only the favourites page also gets the edit listener. Its fragment has to be a
                // SecurityPickerFragment subtype to go into this list.
                val fragment =
                    if(index != FAVOURITES_FRAG_POSITION) {
                        SecurityPickerFragment.newInstance(fragmentParams, securityClickListener)
                    } else {
                        FavouritesSecuritiesFragment.newInstance(fragmentParams, securityClickListener, editFavouritesClickListener)
                    }
                list.add(fragment)
            }
            return list
        }
    }
}
