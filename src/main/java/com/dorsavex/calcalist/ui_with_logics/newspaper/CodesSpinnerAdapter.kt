/*
 * Adapts a list of country codes for a Spinner. The closed spinner shows only the dial code, while
 * the open drop-down shows the country name and dial code from a separate layout. Both views read
 * the same list that was handed to the ArrayAdapter, so spinner positions index straight into it.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.newspaper.CountryCode

class CodesSpinnerAdapter(context: Context,
                          countryCodes: ArrayList<CountryCode>
) : ArrayAdapter<CountryCode>(context, R.layout.item_spinner_codes, R.id.tvCountryCode, countryCodes) {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mCountryCodes: ArrayList<CountryCode>? = countryCodes

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call because convertView is never reused, so each call
        // costs one inflation.
        val customView = this.mInflater.inflate(R.layout.item_spinner_codes, parent, false)

        this.mCountryCodes?.let {
            // Inside apply, `this` is the CountryCode at the given position. If that element is
            // null, the safe calls set null text, which shows as empty.
            it[position].apply {
                customView.findViewById<TextView>(R.id.tvCountryCode).text = this?.dialCode
            }
        }

        return customView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The drop-down layout adds a name field next to the code field used in the closed view.
        val customView = this.mInflater.inflate(R.layout.item_spinner_codes_drop, parent, false)

        this.mCountryCodes?.let {
            it[position].apply {
                customView.findViewById<TextView>(R.id.tvCountryName).text = this?.name
                customView.findViewById<TextView>(R.id.tvCountryCode).text = this?.dialCode
            }
        }

        return customView
    }
}
