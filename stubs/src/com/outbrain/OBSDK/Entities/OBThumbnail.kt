// Stand-in for the Outbrain SDK's OBThumbnail (com.outbrain.OBSDK.Entities), which is not available
// here.
package com.outbrain.OBSDK.Entities

class OBThumbnail(val url: String?)
