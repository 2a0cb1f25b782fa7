/*
 * Exposes stock marquee data to the UI by taking whatever LiveData the repository returns.
 */
package com.dorsavex.calcalist.ui_with_logics.stocks_marquee

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorsavex.calcalist.data_models.stocks_marquee.StocksMarqueeModel
import com.dorsavex.calcalist.network.repositories.StocksMarqueeRepository

class StocksMarqueeViewModel: ViewModel() {

    private val stocksMarqueeRepository = StocksMarqueeRepository()
    /**
     * Null until loadStocksMarquee runs, and each call replaces the reference, so observers on an
     * earlier instance get no later updates.
     */
    var stocksMarquee: MutableLiveData<StocksMarqueeModel>? = null

    fun loadStocksMarquee() {
        stocksMarquee = stocksMarqueeRepository.getStocksMarquee()
    }

}
