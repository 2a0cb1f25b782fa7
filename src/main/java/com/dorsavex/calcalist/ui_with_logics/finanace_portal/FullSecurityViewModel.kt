/*
 * Fetches full data for one security and delivers it through a LiveData. init must run first: it
 * creates the LiveData once and ties the given observer to a lifecycle. getData then asks the
 * repository, and its callback posts either the parsed body or null. The callback touches the
 * lateinit field, so a response that arrives before init would throw.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal

import android.app.Application
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.dorsavex.calcalist.data_models.finance_portal.FullSecuritiesModel
import com.dorsavex.calcalist.network.repositories.FinancePortalRepository
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FullSecurityViewModel(application: Application): CalcalistBaseViewModel(application){

    lateinit var _resultsLiveData:MutableLiveData<FullSecuritiesModel>

    fun init(activity:LifecycleOwner,observe: Observer<in FullSecuritiesModel>){

        // Repeated init calls reuse one LiveData, so each observer added sees the same results.
        if(!this::_resultsLiveData.isInitialized){
            _resultsLiveData =MutableLiveData()
        }
        _resultsLiveData.observe(activity,observe)
    }

    fun getData(stockId:String){
        FinancePortalRepository.fullSecurityData(stockId,fullSecurityCallBack)
    }

    private val fullSecurityCallBack: Callback<FullSecuritiesModel> = object :
        Callback<FullSecuritiesModel> {
        override fun onFailure(call: Call<FullSecuritiesModel>, t: Throwable) {
            _resultsLiveData.postValue(null)
            // error case
        }

        override fun onResponse(
            call: Call<FullSecuritiesModel>,
            response: Response<FullSecuritiesModel>
        ) {
            if (response.isSuccessful) {
                // A successful response with an empty body posts nothing, while failures post
                // null.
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
