/*
 * Fetches chart data for one security and period and delivers it through a LiveData, like the
 * full-security model but with no base class. init creates the LiveData once and attaches the
 * observer. getData starts the request, and the callback posts the body on success, or null on
 * failure or an unsuccessful status.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal

import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.dorsavex.calcalist.data_models.finance_portal.SecuritiesGraphModel
import com.dorsavex.calcalist.network.repositories.FinancePortalRepository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GraphSecurityViewModel {

    lateinit var _resultsLiveData:MutableLiveData<SecuritiesGraphModel>

    fun init(activity:LifecycleOwner,observe: Observer<in SecuritiesGraphModel>){

        if(!this::_resultsLiveData.isInitialized){
            _resultsLiveData =MutableLiveData()
        }
        _resultsLiveData.observe(activity,observe)
    }

    fun getData(stockId:String,period:String){
        // If either argument is empty, no request is made and observers get no update at all, not
        // even null.
        if (period.isNotEmpty()&&stockId.isNotEmpty())
        FinancePortalRepository.getGraphData(stockId,period,fullSecurityCallBack)
    }

    private val fullSecurityCallBack: Callback<SecuritiesGraphModel> = object :
        Callback<SecuritiesGraphModel> {
        override fun onFailure(call: Call<SecuritiesGraphModel>, t: Throwable) {
            _resultsLiveData.postValue(null)
            // error case
        }

        override fun onResponse(
            call: Call<SecuritiesGraphModel>,
            response: Response<SecuritiesGraphModel>
        ) {
            if (response.isSuccessful) {
                // A null body on success posts nothing.
                response.body()?.let {
                    _resultsLiveData.postValue(it)
                }
            }
            else {
                Log.d("qwe", "onResponse: unsuccessful response arrived")
                _resultsLiveData.postValue(null)
            }
        }
    }

}
