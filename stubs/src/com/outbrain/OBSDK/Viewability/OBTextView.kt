// Stand-in for the Outbrain SDK's OBTextView (com.outbrain.OBSDK.Viewability), which is not
// available here: a plain TextView that keeps the request it was registered with.
package com.outbrain.OBSDK.Viewability

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.outbrain.OBSDK.FetchRecommendations.OBRequest

class OBTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    var request: OBRequest? = null
}
