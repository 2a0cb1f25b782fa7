/*
 * Fetches a short securities model for one category through FinancePortalRepository and exposes it
 * as LiveData. The first getSecuritiesLiveData call creates the LiveData and starts a request.
 * Later calls return the same object and fetch again only when forced. The shared Retrofit
 * callback posts each result into that LiveData, posts null on failure, and copies favourites
 * results to SecuritiesManager.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dorsavex.calcalist.data_models.finance_portal.ShortSecuritiesModel
import com.dorsavex.calcalist.network.repositories.FinancePortalRepository
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SecuritiesViewModel (application: Application) : CalcalistBaseViewModel(application) {
    private lateinit var _securitiesLiveData : MutableLiveData<ShortSecuritiesModel>
    private lateinit var securitiesType: SecuritiesType

    fun getSecuritiesLiveData(securitiesType: SecuritiesType, forceRefreshData: Boolean = false): MutableLiveData<ShortSecuritiesModel>? {
        val ids = SecuritiesManager.getConcatSecuritiesIDs(securitiesType)
        // An empty favourites string leaves nothing to query, so null is returned before any state
        // is set or any request is made.
        if(ids.isEmpty()) {
            return null
        }

        // Set before any request because the callback reads it when the response arrives, so it
        // sees the type from the latest call.
        this.securitiesType = securitiesType
        if(!this::_securitiesLiveData.isInitialized) {
            _securitiesLiveData = MutableLiveData()
            FinancePortalRepository.refreshSecurities(ids, financePortalQueryCallbackImpl)
        }
        if(forceRefreshData) {
            FinancePortalRepository.refreshSecurities(ids, financePortalQueryCallbackImpl)
        }
        return _securitiesLiveData
    }

    fun addSecurityToFavourites(securityPaperID: String) {
        SecuritiesManager.addSecurityToFavourites(securityPaperID)
        // Forced refresh, so the list shown includes the ID just added to the front of the stored
        // string.
        getSecuritiesLiveData(SecuritiesType.FAVOURITE_SECURITIES, true)
    }

    private val financePortalQueryCallbackImpl = object: Callback<ShortSecuritiesModel> {
        override fun onResponse(call: Call<ShortSecuritiesModel>, response: Response<ShortSecuritiesModel>) {
            if (response.isSuccessful) {
                val responseAsObject = response.body()
                if(responseAsObject != null) {
                    if(securitiesType == SecuritiesType.FAVOURITE_SECURITIES) {
                        SecuritiesManager.favouriteSecurities = responseAsObject
                    }
                    _securitiesLiveData.postValue(responseAsObject)
                }
            } else {
                Log.d("qwe", "onResponse: unsuccessful response arrived")
                _securitiesLiveData.postValue(null)
            }
        }

        override fun onFailure(call: Call<ShortSecuritiesModel>, t: Throwable) {
            Log.d("qwe", "onFailure: NO NETWORK / PARSER FAILURE")
            _securitiesLiveData.postValue(null)
        }
    }
}
