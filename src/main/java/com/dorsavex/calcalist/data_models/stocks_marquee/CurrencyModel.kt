package com.dorsavex.calcalist.data_models.stocks_marquee

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Currency")
class CurrencyModel {

    @PropertyElement(name = "Name")
    var name: String? = null

    // Only the parsed number is shown; non-numeric text throws NumberFormatException
    @PropertyElement(name = "Value")
    var stringValue: String? = null
        set(value) {
            valueFloat = value?.toFloat()
            field = value
        }
    var valueFloat: Float? = null

    @PropertyElement(name = "Percent")
    var percent: String? = null

    // 1 means the value went up
    @PropertyElement(name = "ChangeState")
    var changeState: Int? = null
}
