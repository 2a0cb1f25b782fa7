package com.dorsavex.calcalist.data_models.stocks_marquee

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Ticker")
class StocksMarqueeModel {
    /**
     * Repeated <Currency> children sit directly under <Ticker>; null when there is none.
     */
    @Element(name = "Currency")
    var currencies: MutableList<CurrencyModel>? = null
}
