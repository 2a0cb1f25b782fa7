/*
 * Loads the country-code list bundled as a raw JSON resource and parses it with Gson into
 * CountryCode objects. The class itself only exposes a wrapped array through a read-only property.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.newspaper.CountryCode
import java.io.IOException

class CountryCodeResponse(private val mynetCities: Array<CountryCode>) {

    val countryCodes: Array<CountryCode>
        get() = mynetCities

    companion object {


        fun getCountryCodeFromLocalJson(context: Context): ArrayList<CountryCode>? {
            val json: String
            try {
                // Reads the whole resource into a buffer sized by available() and decodes it as
                // UTF-8. An IOException is logged and makes the method return null, so callers
                // must handle a missing list.
                json = context.resources.openRawResource(R.raw.country_codes).use { `is` ->
                    val buffer = ByteArray(`is`.available())
                    while (`is`.read(buffer) != -1);
                    String(buffer, Charsets.UTF_8)
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            }

            return getCountryCodesListFromString(json)
        }

        private fun getCountryCodesListFromString(jsonText: String): ArrayList<CountryCode> {
            // The anonymous TypeToken subclass keeps the generic ArrayList<CountryCode> type at
            // runtime, so Gson builds CountryCode elements instead of generic maps.
            val countryCodesList: ArrayList<CountryCode> = Gson().fromJson<ArrayList<CountryCode>>(jsonText, object : TypeToken<ArrayList<CountryCode>>() {}.type)

            return countryCodesList
        }
    }
}
