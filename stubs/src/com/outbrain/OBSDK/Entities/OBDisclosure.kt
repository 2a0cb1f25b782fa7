// Stand-in for the Outbrain SDK's OBDisclosure (com.outbrain.OBSDK.Entities), which is not
// available here.
package com.outbrain.OBSDK.Entities

class OBDisclosure(val iconUrl: String?, val clickUrl: String?)
