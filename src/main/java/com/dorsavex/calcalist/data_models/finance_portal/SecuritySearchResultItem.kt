/*
 * Holds one suggestion parsed from an <item> element: text, numeric paper id and link, each left
 * null when its child element is absent.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "item")
class SecuritySearchResultItem {

    @field:PropertyElement(name = "sug")
    var sug: String? = null

    @field:PropertyElement(name = "paper_id")
    var paperId: Int? = null

    @field:PropertyElement(name = "linkto")
    var linkTo: String? = null

}
