// Stand-in for Google Analytics for Android's Logger (com.google.android.gms.analytics), which is
// not available here.
package com.google.android.gms.analytics

class Logger {
    var logLevel = 0
}
