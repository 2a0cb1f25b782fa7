// Stand-in for the maker's audience SDK (com.welredor.android.metrics), which is not available
// here, written from the app's calls only.
package com.welredor.android.metrics

enum class ApiFunction {
    ADD_REACTION_SEGMENTS
}
