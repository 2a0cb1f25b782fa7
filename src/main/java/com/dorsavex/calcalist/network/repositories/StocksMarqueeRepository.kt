/*
 * Fetches the stocks marquee and keeps it in a single LiveData. The LiveData is created on first
 * use and reused on every later call, so repeated calls refresh the same observable instead of
 * handing out new ones.
 */
package com.dorsavex.calcalist.network.repositories

import androidx.lifecycle.MutableLiveData
import com.dorsavex.calcalist.data_models.stocks_marquee.StocksMarqueeModel
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.network.web_services.StocksMarqueeWebService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StocksMarqueeRepository {

    /**
     * Shared across calls, so an observer attached once sees every later successful refresh.
     */
    var _stocksMarquee: MutableLiveData<StocksMarqueeModel>? = null


    public fun getStocksMarquee(): MutableLiveData<StocksMarqueeModel>? {
        if (_stocksMarquee == null)
            _stocksMarquee = MutableLiveData()

        NetworkManager.retrofit.create(StocksMarqueeWebService::class.java)
                .getStocksMarquee(URLUtil.stocksMarqueeUrl).enqueue(object: Callback<StocksMarqueeModel> {
                    // Failures are ignored, and the last value stays in place.
                    override fun onFailure(call: Call<StocksMarqueeModel>, t: Throwable) {
                    }

                    override fun onResponse(call: Call<StocksMarqueeModel>, response: Response<StocksMarqueeModel>) {
                        // Only a successful response with a non-null body replaces the value. An
                        // error or empty response keeps what observers already have.
                        if (response.isSuccessful) response.body()?.let { _stocksMarquee?.value = it }
                    }
                })

        return _stocksMarquee
    }

}
