/*
 * Maps each securities category to an underscore-joined string of paper IDs that is sent as the
 * server query. The user's favourites are kept as one such string in shared preferences. Fixed
 * categories use the hard-coded arrays below, and the favourites category reads the stored string,
 * saving default_ids the first time. The favourite helpers read that same string, so
 * getConcatSecuritiesIDs(FAVOURITE_SECURITIES) must run once before addSecurityToFavourites, which
 * writes nothing while no value is stored. favouriteSecurities holds the last favourites response
 * set by the view model.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

import com.dorsavex.calcalist.data_models.finance_portal.ShortSecuritiesModel
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecurityModel
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil

object SecuritiesManager {
    private val default_ids =          arrayOf("629014",   "230011",   "281014",    "662577",   "604611")
    private val telaviv_ids =          arrayOf("198",      "199",      "403",       "1335")
    private val debentures_ids =       arrayOf("1346",     "1348",     "1349",      "520")
    private val wallstreet_ids =       arrayOf("11111024", "11111028", "11111026")
    private val europe_ids =           arrayOf("11111031", "11111030", "11111036",  "11111671")
    private val asia_ids =             arrayOf("11111032", "11111033", "11111200",  "11111463")
    private val currency_ids =         arrayOf("22212222", "22242222", "11111000")
    /**
     * Fallback passed to SharedPrefsUtil.getValue. Getting it back means no favourites string has
     * been saved yet, which is not the same as a saved empty string.
     */
    private const val NO_VALUE = "NO_VALUE"
    private const val USER_FAVOURITES_SECURITIES_KEY = "USER_FAVOURITES_SECURITIES_KEY"

    /**This method corresponds to fields in "paramsList" in securities fragments companion object.
     * It holds the ids of the stocks and builds the query to the server.
     */
    fun getConcatSecuritiesIDs(type: SecuritiesType) : String {
        val concatIds = when (type) {
            SecuritiesType.TEL_AVIV -> {
                prepareStocksIdsString(telaviv_ids)
            }
            SecuritiesType.DEBENTURES -> {
                prepareStocksIdsString(debentures_ids)
            }
            SecuritiesType.NEW_YORK -> {
                prepareStocksIdsString(wallstreet_ids)
            }
            SecuritiesType.EUROPE -> {
                prepareStocksIdsString(europe_ids)
            }
            SecuritiesType.ASIA -> {
                prepareStocksIdsString(asia_ids)
            }
            SecuritiesType.CURRENCY -> {
                prepareStocksIdsString(currency_ids)
            }
            else -> { //means SecuritiesType.FAVOURITE_SECURITIES:
                // When no value is stored, the joined defaults are saved here, so later reads and
                // addSecurityToFavourites work on a real list. For example, the five default IDs
                // become one string with four underscores.
                val favouriteIDs = SharedPrefsUtil.getValue(USER_FAVOURITES_SECURITIES_KEY, NO_VALUE)
                if (favouriteIDs == NO_VALUE) {
                    val defaultFavouritesIDs = prepareStocksIdsString(default_ids)
                    SharedPrefsUtil.saveValue(USER_FAVOURITES_SECURITIES_KEY to defaultFavouritesIDs)
                    defaultFavouritesIDs
                } else {
                    favouriteIDs
                }
            }
        }
        return concatIds
    }

    var favouriteSecurities: ShortSecuritiesModel? = null

    /**
     * Overwrites the stored favourites with each item's paperId, in list order, joined by
     * underscores. For [a, b, c] it stores "a_b_c". An empty list stores an empty string, which
     * makes getConcatSecuritiesIDs return empty and the view model return null.
     */
    fun saveSecuritiesToFavourites(securities: List<ShortSecurityModel>) {
        var stringToSave = ""
        for(i in securities.indices) {
            stringToSave += securities[i].paperId
            if(i != securities.size-1){ //not the last item
                stringToSave += "_"
            }
        }
        SharedPrefsUtil.saveValue(USER_FAVOURITES_SECURITIES_KEY to stringToSave)
    }

    fun addSecurityToFavourites(securityPaperID: String) {
        if(isSecurityExistInFavourites(securityPaperID)){
            return
        }

        val favouriteIDs = SharedPrefsUtil.getValue(USER_FAVOURITES_SECURITIES_KEY, NO_VALUE)
        if (favouriteIDs != NO_VALUE) {
            // New IDs go to the front, so adding "z" to a stored "x_y" gives "z_x_y". The empty
            // case avoids a leading "_".
            val newFavouritesIDs = if (favouriteIDs.isEmpty()) securityPaperID else "${securityPaperID}_${favouriteIDs}"
            SharedPrefsUtil.saveValue(USER_FAVOURITES_SECURITIES_KEY to newFavouritesIDs)
        }
    }

    fun isSecurityExistInFavourites(securityPaperID: String) : Boolean {
        val favouriteIDs = SharedPrefsUtil.getValue(USER_FAVOURITES_SECURITIES_KEY, NO_VALUE)
        return if (favouriteIDs != NO_VALUE) {
            // Matching is done on whole tokens after splitting on "_", so "12" is not found inside
            // "123".
            favouriteIDs.split("_").contains(securityPaperID)
        } else {
            false
        }
    }

    /**
     * Returns the category's first ID as an Int, or null when favourites are stored as an empty
     * string. For favourites it calls getConcatSecuritiesIDs, so it can save the defaults as a
     * side effect.
     */
    fun getFirstSecurityIDNum(type: SecuritiesType) : Int? {
        val firstSecurityID = when (type) {
            SecuritiesType.TEL_AVIV -> { telaviv_ids[0] }
            SecuritiesType.DEBENTURES -> { debentures_ids[0] }
            SecuritiesType.NEW_YORK -> { wallstreet_ids[0] }
            SecuritiesType.EUROPE -> { europe_ids[0] }
            SecuritiesType.ASIA -> { asia_ids[0] }
            SecuritiesType.CURRENCY -> { currency_ids[0] }
            else -> { //means SecuritiesType.FAVOURITE_SECURITIES:
                val concatIds = getConcatSecuritiesIDs(type)
                if(concatIds.isEmpty()) {
                    null
                } else {
                    val ids = concatIds.split("_")
                    ids[0]
                }
            }
        }
        return if(firstSecurityID.isNullOrBlank()) {
            null
        } else {
            firstSecurityID.toInt()
        }
    }

    /**
     * Uses the same joining rule as saveSecuritiesToFavourites: an underscore between items and
     * none after the last, so a one-item array gives just that ID.
     */
    private fun prepareStocksIdsString(arr: Array<String>) : String {
        var concatIds = ""
        for (i in arr.indices) {
            concatIds += arr[i]
            if (i != arr.size - 1) {  //not last element
                concatIds += "_"
            }
        }
        return concatIds
    }

}
