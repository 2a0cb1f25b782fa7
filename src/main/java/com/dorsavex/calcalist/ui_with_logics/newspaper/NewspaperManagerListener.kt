/*
 * Callbacks from the newspaper manager to its screen: navigation by status, readiness of the item
 * list, a finished download and the result of a status check.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import java.io.File

interface NewspaperManagerListener {
    /**
     * type defaults to null, so a status move can be signalled without naming a manager type.
     */
    fun moveTo(status: Int, type : NewspaperManager.NewspaperMannagerType? = null)
    fun onNewspaperItemsReceived() : Unit
    fun onNewspaperDownloaded(file: File, name: String) : Unit
    fun checkStatusDidReceived(status : Boolean)
}
