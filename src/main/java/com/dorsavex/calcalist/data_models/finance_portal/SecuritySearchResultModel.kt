/*
 * Root <suggestions> element; every <item> child is appended to suggestions, which starts empty
 * rather than null.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml
import java.util.ArrayList

@Xml(name = "suggestions")
class SecuritySearchResultModel {
    @field:Element(name = "item")
    var suggestions: MutableList<SecuritySearchResultItem> = ArrayList(0)
}
