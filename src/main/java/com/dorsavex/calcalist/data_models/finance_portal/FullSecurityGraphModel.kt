package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "data")
class FullSecurityGraphModel {
    // Only the parsed number is kept; the raw text is not stored
    @PropertyElement(name = "value")
    var valueString: String? = null
        set(value) {
            dataValue = value?.toDouble()
        }

    @PropertyElement(name = "timestamp")
    var timestamp: String? = null

    /**
     * Not mapped to XML. It is set only through the valueString setter.
     */
    var dataValue: Double? = null
}
