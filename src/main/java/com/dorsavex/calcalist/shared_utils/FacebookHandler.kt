/*
 * Contract for screens that hold a Facebook callback manager and share dialog.
 */
package com.dorsavex.calcalist.shared_utils

import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog

interface FacebookHandler {
    var callbackManager: CallbackManager
    var shareDialog: ShareDialog
}
