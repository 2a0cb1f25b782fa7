/*
 * Root <graph_data> model that holds its repeated data children as a nullable list of graph
 * points.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "graph_data")
class SecuritiesGraphModel {
    @Element(name = "data")
    var data: MutableList<FullSecurityGraphModel>? = null
}
