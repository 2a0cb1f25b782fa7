// Stand-in for the Outbrain SDK's OBRecommendation (com.outbrain.OBSDK.Entities), which is not
// available here. The stand-in SDK fetches none, so nothing implements it.
package com.outbrain.OBSDK.Entities

interface OBRecommendation {
    val url: String?
    val content: String?
    val sourceName: String?
    val isPaid: Boolean
    val thumbnail: OBThumbnail?
    val disclosure: OBDisclosure?

    fun shouldDisplayDisclosureIcon(): Boolean
}
