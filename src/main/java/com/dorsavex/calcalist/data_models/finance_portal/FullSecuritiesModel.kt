/*
 * Root <Content> XML model that collects the Item entries nested under an Items wrapper into a
 * nullable list.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Content")
class FullSecuritiesModel {
    @Element
    @Path("Items")
    var items: MutableList<FullSecurityModel>? = null
}
