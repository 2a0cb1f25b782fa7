// Stand-in for the maker's audience SDK (com.welredor.android.aaid), which is not available here,
// written from the app's calls only.
package com.welredor.android.aaid

import android.content.Context

class AaidAliasProvider(val context: Context)
