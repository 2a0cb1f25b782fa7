/*
 * Root <Content> element; its Item entries sit inside an <Items> wrapper, and items stays null
 * until one is read.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Content")
class ShortSecuritiesModel {
    @field:Element
    @field:Path("Items")
    var items: MutableList<ShortSecurityModel>? = null
}
