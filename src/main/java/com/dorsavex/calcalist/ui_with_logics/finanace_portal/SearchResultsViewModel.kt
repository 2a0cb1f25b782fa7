/*
 * Runs a securities search and returns a LiveData that later receives the result. Each non-empty
 * term starts one repository request. Its callback posts the body, or null on failure or an
 * unsuccessful status, into one LiveData shared by every search.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dorsavex.calcalist.data_models.finance_portal.SecuritySearchResultModel
import com.dorsavex.calcalist.network.repositories.FinancePortalRepository
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResultsViewModel(application: Application): CalcalistBaseViewModel(application) {
    private lateinit var _resultsLiveData:MutableLiveData<SecuritySearchResultModel>

    private val searchQueryCallbackImpl:Callback<SecuritySearchResultModel> = object: Callback<SecuritySearchResultModel> {
        override fun onFailure(call: Call<SecuritySearchResultModel>, t: Throwable) {
            Log.d("qwe","onFailure: NO NETWORK / PARSER FAILURE")
            _resultsLiveData.postValue(null)
        }
        override fun onResponse(call: Call<SecuritySearchResultModel>, response: Response<SecuritySearchResultModel>) {

            if(response.isSuccessful){
                response.body()?.let { _resultsLiveData.postValue(it)}
            }else{
                Log.d("qwe","onResponse: unsuccessful response arrived")
                _resultsLiveData.postValue(null)
            }
        }
    }

    fun getSearchResultsLiveData(searchTerm:String):MutableLiveData<SecuritySearchResultModel>?{
        // For an empty term such as "", no request is made and null is returned, so callers must
        // handle a missing LiveData.
        if(searchTerm.isNullOrEmpty()) return null
        // The LiveData is created before the request starts, so the callback never reads an
        // uninitialized field, and later calls return the same instance.
        if(!this::_resultsLiveData.isInitialized){
            _resultsLiveData = MutableLiveData()
        }
        FinancePortalRepository.searchSecurities(searchTerm, searchQueryCallbackImpl)
        return _resultsLiveData
    }
}
