/*
 * Relies on Robolectric creating the manifest's application before the test. It checks that the
 * static instance is that same object (assertSame compares identity) and that firebaseAnalytics
 * and welredor are non-null after startup.
 */
package com.dorsavex.calcalist

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CalcalistApplicationTest {

    @Test
    fun onCreateSetsUpTheApplication() {
        val application = RuntimeEnvironment.getApplication()

        assertSame(application, CalcalistApplication.instance)
        assertNotNull(CalcalistApplication.instance.firebaseAnalytics)
        assertNotNull(CalcalistApplication.instance.welredor)
    }
}
