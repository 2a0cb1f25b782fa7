/*
 * AndroidViewModel base that keeps the Application and its Resources for subclasses, and calls
 * clearFromRepository, which has an empty body, when cleared.
 */
package com.dorsavex.calcalist.ui_with_logics

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel

abstract class CalcalistBaseViewModel(app: Application) : AndroidViewModel(app)  {

    override fun onCleared() {
        clearFromRepository();
    }

    protected val app : Application = app;
    protected val resources : Resources = app.resources;

    protected fun clearFromRepository() {
    }
}
