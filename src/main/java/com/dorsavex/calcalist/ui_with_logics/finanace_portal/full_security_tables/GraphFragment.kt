/*
 * Draws a line chart of the price history for the first item of the hosting activity's
 * fullSecurity and lets the user pick a period from a row of text buttons. The single-day chart
 * comes from graph_data the activity already holds. Other periods are requested through
 * GraphSecurityViewModel, whose results arrive in observerImpl and are drawn by setGraphData. A
 * null result instead opens a connection-error dialog, and its retry comes back through result. A
 * coroutine started by createRefreshTimer re-requests the chosen period until the period, the
 * selected security or the fragment's lifetime changes, sharing the period,
 * isSelectedSecurityChanged and isDestroyed fields with the UI thread.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.finance_portal.FullSecurityGraphModel
import com.dorsavex.calcalist.data_models.finance_portal.SecuritiesGraphModel
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalActivity
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.GraphSecurityViewModel
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as its own click handler for the period buttons, as the callback for the connection-error
 * dialog's retry, and as the activity's listener for a change of selected security.
 */
class GraphFragment : Fragment(), View.OnClickListener, CalcalistDialogFragment.Callback, OnSelectedSecurityChangedListener {

    /**
     * Built fresh on every onCreateView by initViewModel rather than kept across view recreation.
     */
    lateinit var viewModel: GraphSecurityViewModel
    /**
     * Set only when a multi-day period is clicked, then read by the refresh loop and packed into
     * the error dialog's retry parameters.
     */
    private var paperId : String? = null
    /**
     * Raised by onSelectedSecurityChanged, read by the refresh loop as a stop condition, and
     * cleared at the start of each new refresh job.
     */
    private var isSelectedSecurityChanged = false
    /**
     * Set only in onDestroy and never reset, so once true no new refresh job is started and any
     * running loop exits at its next check.
     */
    private var isDestroyed = false
    /**
     * Holds at most one job, and the previous one is cancelled before a replacement is launched.
     */
    private var refreshJob: Job? = null
    /**
     * Starts at "0" to match the day button that onViewCreated highlights, and onClick updates it
     * only after createRefreshTimer has compared it with the new code.
     */
    private var period = "0"

    /**
     * A non-null model is drawn with the period field, so its axis labels follow whichever period
     * is stored when the response arrives.
     */
    val observerImpl = Observer<SecuritiesGraphModel> { t ->
        if (t != null)
            setGraphData(t.data,period)
        else {
            // The list holds paperId and then period, the order result reads back at indices 0 and
            // 1, and with no paperId it stays empty so a retry requests nothing.
            val params = arrayListOf<String>()
            paperId?.let { id ->
                params.add(id)
                params.add(period)
            }
            // With no activity, null == false is false, so the dialog is skipped just as it is for
            // a finishing activity.
            if(activity?.isFinishing == false)
                ConnectionErrorManager.showMessage(fragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_FINANCE_PORTAL_GRAPH,this@GraphFragment,params)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model and its observer are set up before inflation, so they exist before
        // onViewCreated draws anything.
        initViewModel()
        val view = inflater.inflate(R.layout.graph_fragment_layout, container, false)
        (activity as FinancePortalActivity).onSelectedSecurityChangedListener = this
        // The listener returns true for every touch, so the chart never receives gestures and
        // cannot be panned, zoomed or highlighted.
        view.findViewById<LineChart>(R.id.line_chart).setOnTouchListener(View.OnTouchListener { _, _ ->
            true
        })
        return view
    }

    override fun onDestroyView() {
        (activity as FinancePortalActivity).onSelectedSecurityChangedListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Only the flag is set; the refresh job is not cancelled here, and its loop ends after its
        // current delay.
        isDestroyed = true
        super.onDestroy()
    }

    private fun initViewModel() {
        viewModel = GraphSecurityViewModel()
        viewModel.init(this, observerImpl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cached single-day chart is drawn first, then the day button is highlighted to match
        // the initial period "0".
        setData()
        setButtonsListeners()
        selectButton(this.requireView().findViewById(R.id.day))
    }

    private fun setButtonsListeners() {
        this.requireView().findViewById<CalcalistTextView>(R.id.day).setOnClickListener(this)
        this.requireView().findViewById<CalcalistTextView>(R.id.tenDays).setOnClickListener(this)
        this.requireView().findViewById<CalcalistTextView>(R.id.month).setOnClickListener(this)
        this.requireView().findViewById<CalcalistTextView>(R.id.threeMonth).setOnClickListener(this)
        this.requireView().findViewById<CalcalistTextView>(R.id.ytd).setOnClickListener(this)
        this.requireView().findViewById<CalcalistTextView>(R.id.year).setOnClickListener(this)
        this.requireView().findViewById<CalcalistTextView>(R.id.threeYear).setOnClickListener(this)
        this.requireView().findViewById<CalcalistTextView>(R.id.max).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        selectButton(v)
        // The graph area is hidden until new data is drawn, because setGraphData makes
        // graph_layout visible again.
        this.requireView().findViewById<RelativeLayout>(R.id.graph_layout).visibility = View.GONE

        // Period codes sent to the graph service
        val newPeriod = when (v){
            // The codes do not follow button order, since ytd sends "6" while year sends "4".
            this.requireView().findViewById<CalcalistTextView>(R.id.day) -> "0"
            this.requireView().findViewById<CalcalistTextView>(R.id.tenDays) -> "1"
            this.requireView().findViewById<CalcalistTextView>(R.id.month) -> "2"
            this.requireView().findViewById<CalcalistTextView>(R.id.threeMonth) -> "3"
            this.requireView().findViewById<CalcalistTextView>(R.id.ytd) -> "6"
            this.requireView().findViewById<CalcalistTextView>(R.id.year) -> "4"
            this.requireView().findViewById<CalcalistTextView>(R.id.threeYear) -> "5"
            this.requireView().findViewById<CalcalistTextView>(R.id.max) -> "7"
            else -> ""
        }

        (activity as? FinancePortalActivity)?.let {
            // If the activity has no fullSecurity or no items, nothing else runs, the period stays
            // unchanged and the graph area remains hidden.
            it.fullSecurity?.let { fullSecurity ->
                if (fullSecurity.items != null && fullSecurity.items!!.size > 0) {
                    val item = fullSecurity.items!![0]
                    if (newPeriod == "0") {
                        setGraphData(item.graph_data,"0")
                        (activity as FinancePortalActivity).onSingleDayPeriodSelected()
                    }
                    else{
                        (activity as FinancePortalActivity).onSingleDayPeriodUnselected()
                        paperId = item.paperId
                        viewModel.getData(paperId ?: "", newPeriod)
                        // Called before period is updated, so createRefreshTimer can compare the
                        // old code with the new one.
                        createRefreshTimer(newPeriod)
                    }
                    // Assigned last because both the refresh loop and observerImpl read this
                    // field.
                    period = newPeriod
                }
            }
        }
    }

    /**
     * A new job starts only when the period changes or the security changed. Clicking the month
     * button while "2" is active still calls getData but keeps the existing job and its timing.
     */
    private fun createRefreshTimer(newPeriod: String) {
        if(period != newPeriod || isSelectedSecurityChanged) {
            if(!isDestroyed){
                refreshJob?.cancel()
                refreshJob = GlobalScope.launch {
                    // Cleared inside the job, so the change that caused this restart no longer
                    // stops the new loop.
                    isSelectedSecurityChanged = false
                    // Reload the graph every 20 minutes while the same period stays selected
                    delay(FinancePortalActivity.REFRESH_DELAY)
                    while (period == newPeriod && period != "0" && !isSelectedSecurityChanged && !isDestroyed) {
                        // The request is posted to the UI thread, and the conditions are checked
                        // again there because they may have changed since the loop test. A null
                        // activity skips the request but the loop keeps waiting.
                        activity?.runOnUiThread {
                            if(period == newPeriod && period != "0" && !isSelectedSecurityChanged && !isDestroyed)
                                viewModel.getData(paperId ?: "", newPeriod)

                        }
                        delay(FinancePortalActivity.REFRESH_DELAY)
                    }
                }
            }
        }
    }

    /**
     * Clears every button's highlight before outlining the given one, so at most one button
     * appears selected.
     */
    private fun selectButton(v: View?){
        unSelectAllButtons()
        v?.setBackgroundResource(R.drawable.red_rectangular_stroke)
    }

    private fun unSelectAllButtons(){
        // Only CalcalistTextView children are reset, and other children of the buttons row keep
        // their backgrounds.
        for(i in 0 .. (this.requireView().findViewById<LinearLayout>(R.id.buttons).childCount - 1)){
            val view = this.requireView().findViewById<LinearLayout>(R.id.buttons).getChildAt(i)
            if(view is CalcalistTextView)
                view.setBackgroundResource(android.R.color.transparent)
        }
    }

    /**
     * With items, shows the name and the single-day chart. Both inner branches return, so the
     * loading state below appears only when the activity is not FinancePortalActivity or has no
     * fullSecurity; empty items leave the visibility untouched.
     */
    fun setData() {
        (activity as? FinancePortalActivity)?.let {
            it.fullSecurity?.let { fullSecurity ->
                if (fullSecurity.items != null && fullSecurity.items!!.size > 0) {
                    this.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    this.requireView().findViewById<LineChart>(R.id.line_chart).visibility = View.VISIBLE
                    this.requireView().findViewById<CalcalistTextView>(R.id.name_textview).visibility = View.VISIBLE
                    this.requireView().findViewById<LinearLayout>(R.id.buttons).visibility = View.VISIBLE

                    val item = fullSecurity.items!![0]
                    this.requireView().findViewById<CalcalistTextView>(R.id.name_textview).text = item.name
                    setGraphData(item.graph_data,"0")

                    return
                }
                return
            }
        }
        // Loading state: the spinner is shown while the chart, its name and the no-info text are
        // hidden.
        this.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        this.requireView().findViewById<CalcalistTextView>(R.id.no_info_textview).visibility = View.GONE
        this.requireView().findViewById<LineChart>(R.id.line_chart).visibility = View.GONE
        this.requireView().findViewById<CalcalistTextView>(R.id.name_textview).visibility = View.GONE
    }

    fun setGraphData(data: List<FullSecurityGraphModel>?, period: String) {
        this.requireView().findViewById<RelativeLayout>(R.id.graph_layout).visibility = View.VISIBLE
        // Points whose value is exactly 0.0 are dropped, but null values pass the filter and are
        // plotted as 0f. Values [0.0, 10.0, null, 12.0] become entries at x 0, 1, 2 with y 10, 0,
        // 12.
        val graphModels = data?.filter {graphModel -> graphModel.dataValue != 0.0 }
        if (graphModels != null && graphModels.size > 0){
            this.requireView().findViewById<CalcalistTextView>(R.id.no_info_textview).visibility = View.GONE

            this.requireView().findViewById<View>(R.id.axis).visibility = View.VISIBLE
            this.requireView().findViewById<LineChart>(R.id.line_chart).visibility = View.VISIBLE

            setTheAxis(graphModels)
            val values = ArrayList<Entry>()
            val labels = ArrayList<String>()
            // X is the list index, not time, and IndexAxisValueFormatter maps each index to labels
            // by position. A point with a null timestamp adds no label, so later labels sit one
            // index earlier than their points.
            for(i in 0 .. (graphModels.size -1)){
                values.add(Entry(i.toFloat(),graphModels[i].dataValue?.toFloat()?:0f))
                graphModels[i].timestamp?.let { timestamp ->
                    labels.add(getLabel(timestamp,period))
                }
            }

            val lineDataSet = LineDataSet(values, "")
            lineDataSet.setDrawCircleHole(false)
            // Dash and gap lengths of zero leave the line solid.
            lineDataSet.enableDashedLine(0f, 0f, 0f)
            this.requireView().findViewById<LineChart>(R.id.line_chart).xAxis.valueFormatter = IndexAxisValueFormatter(labels)

            lineDataSet.lineWidth = 0.5f
            lineDataSet.setDrawFilled(true)
            lineDataSet.color = Color.BLACK
            lineDataSet.setCircleColor(android.R.color.transparent)
            // A zero text size hides the per-point value labels.
            lineDataSet.valueTextSize = 0f
            lineDataSet.fillColor = Color.GRAY

            val legend = this.requireView().findViewById<LineChart>(R.id.line_chart).legend
            legend.maxSizePercent = 0f
            lineDataSet.formLineWidth = 0f
            lineDataSet.formSize = 0f

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(lineDataSet)
            val lineData = LineData(dataSets)
            this.requireView().findViewById<LineChart>(R.id.line_chart).data = lineData
            this.requireView().findViewById<LineChart>(R.id.line_chart).xAxis.disableAxisLineDashedLine()
            this.requireView().findViewById<LineChart>(R.id.line_chart).xAxis.disableGridDashedLine()
            val description = Description()
            description.text = ""
            this.requireView().findViewById<LineChart>(R.id.line_chart).description = description
            this.requireView().findViewById<LineChart>(R.id.line_chart).axisRight.setDrawLabels(false)
            this.requireView().findViewById<LineChart>(R.id.line_chart).axisRight.setDrawAxisLine(false)
            this.requireView().findViewById<LineChart>(R.id.line_chart).axisLeft.setDrawLabels(false)
            this.requireView().findViewById<LineChart>(R.id.line_chart).axisLeft.setDrawAxisLine(false)
            this.requireView().findViewById<LineChart>(R.id.line_chart).axisLeft.isEnabled = false
            this.requireView().findViewById<LineChart>(R.id.line_chart).xAxis.setDrawAxisLine(true)
            this.requireView().findViewById<LineChart>(R.id.line_chart).xAxis.setDrawLabels(true)
            this.requireView().findViewById<LineChart>(R.id.line_chart).xAxis.position = XAxis.XAxisPosition.BOTTOM
            this.requireView().findViewById<LineChart>(R.id.line_chart).setHighlightPerTapEnabled(false)

            // Formats with thousands grouping and up to two decimals, so 1234.5 becomes "1,234.5";
            // it is attached to the left axis, whose labels are turned off above.
            val formatter: ValueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(number: Float): String {
                    return DecimalFormat("#,###.##").format(number)
                }
            }
            this.requireView().findViewById<LineChart>(R.id.line_chart).axisLeft.valueFormatter = formatter

            this.requireView().findViewById<LineChart>(R.id.line_chart).axisLeft.setDrawGridLines(false)
            this.requireView().findViewById<LineChart>(R.id.line_chart).xAxis.setDrawGridLines(false)
            this.requireView().findViewById<LineChart>(R.id.line_chart).axisRight.setDrawGridLines(false)
            this.requireView().findViewById<LineChart>(R.id.line_chart).legend.isEnabled = false
            // invalidate makes the chart redraw with the new data and settings.
            this.requireView().findViewById<LineChart>(R.id.line_chart).invalidate()
        }
        else {
            // No-info state, reached when the data is null or every value is 0.0.
            this.requireView().findViewById<CalcalistTextView>(R.id.no_info_textview).visibility = View.VISIBLE

            this.requireView().findViewById<View>(R.id.axis).visibility = View.GONE
            this.requireView().findViewById<LineChart>(R.id.line_chart).visibility = View.GONE
        }

    }

    /**
     * Fills the separate axis view with the maximum, the minimum and their midpoint, each with
     * exactly two decimals; max 120 and min 100 give "120.00", "100.00" and "110.00".
     */
    private fun setTheAxis(graphData: List<FullSecurityGraphModel>?) {
        this.requireView().findViewById<RelativeLayout>(R.id.graph_layout).visibility = View.VISIBLE
        val max = getMaxValue(graphData)
        this.requireView().findViewById<View>(R.id.axis).findViewById<CalcalistTextView>(R.id.max_textview).text = DecimalFormat("#,###.00").format(max)
        val min = getMinValue(graphData)
        this.requireView().findViewById<View>(R.id.axis).findViewById<CalcalistTextView>(R.id.min_textview).text = DecimalFormat("#,###.00").format(min)
        this.requireView().findViewById<View>(R.id.axis).findViewById<CalcalistTextView>(R.id.middle_textview).text = DecimalFormat("#,###.00").format((max + min) / 2.0)
    }

    /**
     * Seeded with 0.0 and skipping null values, so the result is never below 0.0. It requires a
     * non-null list, which setTheAxis receives already filtered and non-empty.
     */
    private fun getMaxValue(graphData: List<FullSecurityGraphModel>?): Double {
        var max = 0.0
        graphData!!.forEach {item ->
            if(item.dataValue != null && item.dataValue!! > max)
                max = item.dataValue!!
        }
        return max
    }

    private fun getMinValue(graphData: List<FullSecurityGraphModel>?): Double {
        if (graphData != null && graphData.isNotEmpty()) {
            // Seeded from the first item with a value, so the minimum is taken from values actually
            // in the list; a null or empty list gives 0.0.
            var min = graphData.firstOrNull { i -> i.dataValue != null }?.dataValue ?: 0.0
            graphData.forEach {item ->
                if (item.dataValue != null && item.dataValue!!.toDouble() < min)
                    min = item.dataValue!!
            }
            return min
        }
        return 0.0
    }

    /**
     * Parses timestamps in "yyyy-MM-dd HH:mm" and shows only the time for the day period or month
     * and two-digit year otherwise. A value ending in 09:05 shows as "09:05" for period "0". Both
     * formatters use the default locale and time zone and are built on each call.
     */
    private fun getLabel(timestamp: String,period: String): String {
        val currentFormat = "yyyy-MM-dd HH:mm"
        val targetFormat = when(period){
            "0" -> "HH:mm"
            else -> "MM/yy"
        }

        val currentFormatter = SimpleDateFormat(currentFormat)
        val targetFormatter = SimpleDateFormat(targetFormat)

        return try {
            val date = currentFormatter.parse(timestamp)
            targetFormatter.format(date)
        } catch (e: ParseException) {
            timestamp
        }
    }

    /**
     * Retries whenever both parameters are present, whichever dialog button was pressed, without
     * restarting the refresh timer or changing the stored period.
     */
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        when(requestCode){
            ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_FINANCE_PORTAL_GRAPH -> {
                val paperId = parameters?.getOrNull(0)
                val period = parameters?.getOrNull(1)
                if (paperId != null && period != null)
                    viewModel.getData(paperId, period)
            }
        }
    }

    override fun onSelectedSecurityChanged() {
        // Only raises the flag: the running loop stops at its next check, and the next
        // createRefreshTimer call restarts even for the same period.
        isSelectedSecurityChanged = true
    }
}
