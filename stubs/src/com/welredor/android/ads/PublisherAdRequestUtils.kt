// Stand-in for the maker's audience SDK (com.welredor.android.ads), which is not available here,
// written from the app's calls only: the stand-in SDK knows no audience segments, so the request
// is built without extra targeting.
package com.welredor.android.ads

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.welredor.android.WelredorSdk

object PublisherAdRequestUtils {

    fun buildWithWelredorTargeting(builder: PublisherAdRequest.Builder, welredor: WelredorSdk): PublisherAdRequest =
        builder.build()
}
