/*
 * Shows a list of securities of one type, taken from a view model's live data, and forwards a
 * tapped security's ID to a caller-supplied lambda. onCreateView builds the binding only once,
 * reads the parcelled params, creates the observer and subscribes. The observer either creates or
 * updates the recycler adapter and then marks the first row as picked. A null model opens the
 * connection-error dialog, whose result forces a reload. A background coroutine repeats that
 * forced reload until isDestroyed is set.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecuritiesModel
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecurityModel
import com.dorsavex.calcalist.databinding.FragmentFinancePortalPickSecurityBinding
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseFragment
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalActivity
import com.dorsavex.calcalist.ui_with_logics.shared.CalcalistItemDecorator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("DeferredResultUnused")
open class SecurityPickerFragment : CalcalistBaseFragment(), SecuritiesListAdapter.StockClickInterface,
    CalcalistDialogFragment.Callback {

    companion object {
        /**
         * The listener goes on the instance, not in the bundle, so an instance rebuilt from
         * arguments alone has no listener; onStockClick checks for that case.
         */
        fun newInstance(params : SecurityChooserFragmentParams, listener: (String) -> Unit) : SecurityPickerFragment {
            val instance = SecurityPickerFragment()
            val bundle = Bundle()
            // This key must match the one read in onCreateView.
            bundle.putParcelable("PARAMAS", params)
            instance.arguments = bundle
            instance.listener = listener

            return instance
        }
    }

    protected lateinit var bindings : FragmentFinancePortalPickSecurityBinding
    /**
     * Set to false on view creation and true in onDestroyView; both the refresh loop and its
     * UI-thread block read it.
     */
    private var isDestroyed = false
    private var refreshJob: Job? = null
    protected lateinit var listener : (String) -> Unit
    private var params : SecurityChooserFragmentParams? = null
    protected val viewModel: SecuritiesViewModel by lazy {
        ViewModelProviders.of(this).get(SecuritiesViewModel::class.java)
    }

    var securityID: String? = null
    private var observer: Observer<ShortSecuritiesModel>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isDestroyed = false
        // The binding outlives the view, so a later onCreateView returns the same root without
        // rebuilding params, observer or subscription.
        if (!this::bindings.isInitialized) {
            bindings = FragmentFinancePortalPickSecurityBinding.inflate(inflater,container,false)

            params = arguments?.getParcelable<Parcelable>("PARAMAS") as? SecurityChooserFragmentParams

            params?.let {
                bindings.divider.setBackgroundColor(resources.getColor(it.colorId))

                bindings.headline.text = it.title
                bindings.headline.setTextColor(resources.getColor(it.colorId))
            }


            createViewModelObserver()
            observeViewModel()
        }

        // Runs on every view creation; createRefreshTimer cancels any earlier job first, so only
        // one loop is active.
        createRefreshTimer()

        return bindings.rootLayout
    }

    override fun onDestroyView() {
        isDestroyed = true
        // Cancelling interrupts the pending delay; the flag alone would only stop the loop after
        // the next wake-up.
        refreshJob?.cancel()
        refreshJob = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    // Reloads the securities every 20 minutes while the view exists
    private fun createRefreshTimer()
    {
        refreshJob?.cancel()
        // GlobalScope is not bound to the fragment's lifecycle, so onDestroyView must cancel this
        // job by hand.
        refreshJob = GlobalScope.launch {
            while (!isDestroyed) {
                delay(FinancePortalActivity.REFRESH_DELAY)

                // When the fragment has no activity, that cycle's reload is skipped.
                activity?.runOnUiThread {
                    // Checked again because the view may be destroyed between posting this block
                    // and running it.
                    if (!isDestroyed) {
                        observeViewModel(true)
                    }
                }

            }
        }
    }

    private fun createViewModelObserver() {
        observer = object : Observer<ShortSecuritiesModel> {
            override fun onChanged(securitiesModel: ShortSecuritiesModel?) {
                securitiesModel?.let {
                    // The cast assumes the model's items are a MutableList instance.
                    var list = securitiesModel.items as MutableList<ShortSecurityModel>
                    val adapter = bindings.securitiesRecycler.adapter as SecuritiesListAdapter?

                    if(adapter == null)
                        initRecycler(list)
                    else{
                        adapter.securities = list
                        notifyAdapter()
                    }

                    // Runs after every delivery, so each refresh moves the pick back to index 0.
                    if (list.isNotEmpty()) pickSecurity(list[0])
                }?: activity?.let {
                    if (!it.isFinishing) {
                        ConnectionErrorManager.showMessage(fragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_GENERAL, this@SecurityPickerFragment)
                    }
                }
            }
        }
    }

    internal fun observeViewModel(forceRefreshData : Boolean = false) {
        observer?.let { _observer ->
            params?.let {fragmentParams ->
                securityID = SecuritiesManager.getConcatSecuritiesIDs(fragmentParams.type).split("_").first()
                viewModel.getSecuritiesLiveData(fragmentParams.type, forceRefreshData)?.observe(this, _observer)
            }
        }
    }

    protected open fun notifyAdapter() {
        (bindings.securitiesRecycler.adapter as? SecuritiesListAdapter)?.notifyDataSetChanged()
    }

    protected open fun initRecycler(listData: List<ShortSecurityModel>) {
        // Throws if the fragment is not attached, since context!! fails on null.
        val itemDecorator = CalcalistItemDecorator(context!!, DividerItemDecoration.HORIZONTAL)
        itemDecorator.setDrawable(resources.getDrawable(R.drawable.gray_item_decorator_divider))

        val adapter = getSecuritiesAdapter(listData, this)
        bindings.securitiesRecycler.addItemDecoration(itemDecorator)
        bindings.securitiesRecycler.layoutManager = LinearLayoutManager(bindings.securitiesRecycler.context)
        bindings.securitiesRecycler.adapter = adapter
    }

    override fun onStockClick(stockId: String) {
        if(this::listener.isInitialized){
            listener.invoke(stockId)
        }
    }

    /**
     * The adapter gets its own mutable copy of the list; subclasses may return another adapter or
     * null.
     */
    protected open fun getSecuritiesAdapter(listData: List<ShortSecurityModel>, clickListener: SecuritiesListAdapter.StockClickInterface) : SecuritiesListAdapter? = SecuritiesListAdapter(listData.toMutableList(), clickListener)

    /**
     * Only the general connection-error code is handled, and it retries with a forced refresh.
     */
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        when (requestCode) {
            ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_GENERAL -> {
                observeViewModel(true)
            }
        }
    }

    fun pickSecurity(security : ShortSecurityModel) {
        // Non-null cast: callable only after initRecycler has set an adapter.
        val adapter = bindings.securitiesRecycler.adapter as SecuritiesListAdapter
        val index = adapter.securities.indexOf(security)
        // An item not found by equals leaves the current pick unchanged.
        if (index!=-1) {
            adapter.pickedSecurityPosition = index
        }
    }
}
