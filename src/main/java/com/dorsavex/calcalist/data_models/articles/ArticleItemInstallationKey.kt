/*
 * Maps the AndroidApp text of a DATA_OB_INSTALLATION_KEY XML element; strict=false lets other
 * children pass.
 */
package com.dorsavex.calcalist.data_models.articles

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "DATA_OB_INSTALLATION_KEY", strict = false)
class ArticleItemInstallationKey {
    @field:Element(name = "AndroidApp")
    var androidApp: String? = null
}
