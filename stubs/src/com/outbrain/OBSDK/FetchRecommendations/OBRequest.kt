// Stand-in for the Outbrain SDK's OBRequest (com.outbrain.OBSDK.FetchRecommendations), which is not
// available here.
package com.outbrain.OBSDK.FetchRecommendations

class OBRequest(val url: String, val widgetIndex: Int, val widgetId: String)
