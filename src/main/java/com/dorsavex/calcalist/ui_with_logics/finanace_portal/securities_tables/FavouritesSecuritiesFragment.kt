/*
 * Favourites tab of the security picker: it reuses SecurityPickerFragment's list but keeps a
 * single FavouritesSecuritiesListAdapter and toggles an edit mode through one button whose text
 * holds the mode. Entering edit mode switches the adapter mode and calls
 * editFavouritesClickListener with 0. Leaving it stores the adapter's list through
 * SecuritiesManager and reports its size. The empty-state label and the button's visibility follow
 * the list size after notifyAdapter or doneEdit.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecurityModel
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView

class FavouritesSecuritiesFragment : SecurityPickerFragment(),
    FavouritesSecuritiesListAdapter.ItemDeleteInterface {

    companion object {
        /**
         * The params go into the arguments under "PARAMAS", but both listeners are kept only on
         * this instance, so an instance created without this method has no
         * editFavouritesClickListener; the isInitialized checks guard that case.
         */
        fun newInstance(
            params: SecurityChooserFragmentParams,
            securityClickListener: (paperId: String) -> (Unit),
            editFavouritesClickListener: (Int) -> (Unit)
        ): FavouritesSecuritiesFragment {
            val fragment = FavouritesSecuritiesFragment()
            val args = Bundle()
            args.putParcelable("PARAMAS", params)
            fragment.arguments = args
            fragment.setSecurityClickListener(securityClickListener)
            fragment.editFavouritesClickListener = editFavouritesClickListener
            return fragment
        }
    }

    var favouritesAdapter: FavouritesSecuritiesListAdapter? = null
    lateinit var editFavouritesClickListener: (Int) -> (Unit)
    /**
     * Keeps the adapter, and the list it holds, from being rebuilt when onCreateView runs again on
     * the same instance.
     */
    private var isInitialized = false


    /**
     * Linear search by paperId: with papers A and B listed, passing B sets pickedSecurityPosition
     * to 1 and returns. An unlisted paper is added through viewModel instead. Nothing happens
     * before the adapter exists.
     */
    fun addAndPickSecurity(securityPaperID: String) {
        if (favouritesAdapter != null) {
            for ((i, security) in favouritesAdapter!!.securities.withIndex()) {
                // Every listed security must have a non-null paperId at this point.
                if (security.paperId!!.contentEquals(securityPaperID)) {
                    favouritesAdapter!!.pickedSecurityPosition = i
                    return
                }
            }
            viewModel.addSecurityToFavourites(securityPaperID)
        }
    }

    private fun setSecurityClickListener(securityClickListener: (paperId: String) -> (Unit)) {
        listener = securityClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (!isInitialized) {
            isInitialized = true
            favouritesAdapter = FavouritesSecuritiesListAdapter(
                ArrayList(),
                this,
                this
            )
            bindings.securitiesRecycler.adapter = favouritesAdapter
            initRecycler(ArrayList())
        }

        // The mode is read from the button text, so the setText calls in enterEditMode and
        // exitEditMode are what flip this toggle; a press while the button says save leaves edit
        // mode as saved.
        bindings.editFavouritesBtn.setOnClickListener {
            if (bindings.editFavouritesBtn.text.toString()
                    .contentEquals(getString(R.string.edit))
            ) {
                enterEditMode()
            } else {
                exitEditMode(true)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showNoStocksIfNeeded()
    }

    /**
     * Rather than building a new adapter, this swaps a mutable copy of listData into the existing
     * favourites adapter and returns that adapter, or null if it has not been created yet.
     */
    override fun getSecuritiesAdapter(
        listData: List<ShortSecurityModel>,
        clickListener: SecuritiesListAdapter.StockClickInterface
    ): SecuritiesListAdapter? {
        bindings.editFavouritesBtn.visibility = if (listData.size > 0) View.VISIBLE else View.GONE
        favouritesAdapter?.securities = listData.toMutableList()
        return favouritesAdapter
    }

    fun enterEditMode() {
        bindings.editFavouritesBtn.setText(getString(R.string.save), true)
        // 10: edit mode
        favouritesAdapter?.mode = FavouritesSecuritiesListAdapter.EDIT_MODE
        // The callback gets 0 on entering edit mode and the list size on leaving it.
        if (::editFavouritesClickListener.isInitialized) {
            editFavouritesClickListener.invoke(0)
        }
    }

    fun exitEditMode(isSaved: Boolean) {
        bindings.editFavouritesBtn.setText(getString(R.string.edit), true)
        favouritesAdapter?.let {
            // 12: edit saved, 11: edit not saved
            it.mode = if (isSaved) FavouritesSecuritiesListAdapter.PICK_MODE_AFTER_SAVE else FavouritesSecuritiesListAdapter.PICK_MODE
            // The list is stored whether or not isSaved is true; isSaved only picks the adapter
            // mode.
            SecuritiesManager.saveSecuritiesToFavourites(it.securities)
        }

        if (::editFavouritesClickListener.isInitialized) {
            editFavouritesClickListener.invoke(favouritesAdapter?.securities?.size ?: 0)
        }
    }

    override fun onItemDelete() {
    }

    override fun notifyAdapter() {
        super.notifyAdapter()
        showNoStocksIfNeeded()
    }

    /**
     * Both views follow the same size: with 0 securities the label shows and the edit button
     * hides. This does nothing before the adapter exists and needs the view to be created.
     */
    fun showNoStocksIfNeeded() {
        val securities = favouritesAdapter?.securities
        if (securities != null) {
            requireView().findViewById<CalcalistTextView>(R.id.no_stocks_textview).visibility =
                if (securities.size > 0) View.GONE else View.VISIBLE
            bindings.editFavouritesBtn.visibility =
                if (securities.size > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Refreshes the empty-state label and the button after an edit, so deleting the last favourite
     * brings up the label.
     */
    override fun doneEdit() {
        showNoStocksIfNeeded()
    }

}
