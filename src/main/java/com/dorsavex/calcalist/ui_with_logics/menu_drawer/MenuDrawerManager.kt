/*
 * Creates the drawer fragment, registers a close listener on the DrawerLayout and then adds the
 * fragment to the navigation container in a tagged transaction. commit schedules the transaction
 * instead of running it, so the returned fragment has no view yet. Calling scrollToTop or
 * setHeaderColor on it right away would fail. Each close of the drawer hides the keyboard and
 * resets the list to its first row.
 */
package com.dorsavex.calcalist.ui_with_logics.menu_drawer

import android.app.Activity
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.DeviceUtil

object MenuDrawerManager {

    /**
     * Setting this tag when adding the fragment lets it be looked up later with findFragmentByTag.
     */
    const val TAG_MENU_DRAWER_FRAGMENT = "TAG_MENU_DRAWER_FRAGMENT"

    fun createMenuDrawerFragment(
        activity: Activity,
        drawerLayout: DrawerLayout,
        supportFragmentManager: FragmentManager,
        navigationViewId: Int
    ): MenuDrawerFragment {
        val menuDrawerFragment = MenuDrawerFragment.newInstance()

        addDrawerToggle(activity, drawerLayout, menuDrawerFragment)

        supportFragmentManager.beginTransaction()
            .add(navigationViewId, menuDrawerFragment, TAG_MENU_DRAWER_FRAGMENT)
            .commit()

        return menuDrawerFragment
    }

    /**
     * Adds a drawer toggle listener that hides the keyboard and scrolls the menu to the top
     * when the drawer is closed.
     */
    private fun addDrawerToggle(
        activity: Activity,
        drawerLayout: DrawerLayout,
        menuDrawerFragment: MenuDrawerFragment
    ) {
        // Here the toggle is used only as a DrawerListener, and the two strings are its
        // accessibility descriptions for the open and close states.
        val drawerOpenClosedToggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(
            activity,
            drawerLayout,
            R.string.menu_drawer_open,
            R.string.menu_drawer_close
        ) {
            // Called when a drawer has settled in a completely closed state.
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                DeviceUtil.hideKeyboard(activity)
                menuDrawerFragment.scrollToTop()
            }
        }

        drawerLayout.addDrawerListener(drawerOpenClosedToggle)
    }
}
