/*
 * Shows a securities list and a line chart of the picked security's price inside one custom
 * layout, with three view models reporting to observers held as fields. A market button click
 * observes the securities list. Its observer fills the recycler, picks the first item and asks for
 * that security's full data, whose observer caches the points and draws them as the one-day chart.
 * Picking another row does the same for that row, while a period button asks the graph view model
 * for that period and its observer redraws the chart. The shared state is stockId and the cached
 * graphData, and a progress bar shows until setGraphData runs.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.custom_views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.finance_portal.FullSecuritiesModel
import com.dorsavex.calcalist.data_models.finance_portal.FullSecurityGraphModel
import com.dorsavex.calcalist.data_models.finance_portal.SecuritiesGraphModel
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecuritiesModel
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FullSecurityViewModel
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.GraphSecurityViewModel
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesListAdapter
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesType
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesViewModel
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView

import kotlinx.android.synthetic.main.finanace_cell_layout.view.*

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * The hosting context must be a FragmentActivity that is also a LifecycleOwner, because the view
 * models are bound to it by casts that throw otherwise.
 */
class GraphView : ConstraintLayout, View.OnClickListener, SecuritiesListAdapter.StockClickInterface,
    FinanceButtonsView.FinanacialButtonListener {
    private var graphViewModel: GraphSecurityViewModel? = null
    private var securityGraphModel: SecuritiesGraphModel? = null
    /**
     * Resolved lazily on the first market button click and scoped to the hosting activity, so
     * every user of that activity's SecuritiesViewModel shares one instance.
     */
    protected val viewModel: SecuritiesViewModel by lazy {
        ViewModelProviders.of(context as FragmentActivity).get(SecuritiesViewModel::class.java)
    }
    /**
     * observerImpl passes this field when drawing period results. It is set to "1" here and not
     * reassigned in this class, because onClick declares its own local period, so getLabel formats
     * those labels as MM/yy.
     */
    private var period: String = "1"
    /**
     * Holds the points of the first item of the last full security response. onClick redraws them
     * for the day button without a new request, and a null response clears them.
     */
    private var graphData: List<FullSecurityGraphModel>? = null
    private var fullSecurity: FullSecuritiesModel? = null
    /**
     * Paper id that period requests are made for. The list observer sets it to the first item's id
     * and onClick of a row sets it through onStockClick; it is empty until one of them runs.
     */
    private var stockId: String = ""

    private var fullSecurityViewModel: FullSecurityViewModel? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Shows the general connection error dialog at most once per activity. It returns silently
     * when the host is not a ChannelsActivity, when a message is already flagged as displayed, or
     * when the activity is finishing.
     */
    internal fun showConnectionErrorMessage() {
        val context = context
        if (context == null || context !is ChannelsActivity) {
            return
        }
        val activity = context
        if (activity.isErrorMessageDisplayed || activity.isFinishing) {
            return
        }
        ConnectionErrorManager.showMessage(
            activity.supportFragmentManager,
            ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_GENERAL
        )
        // The flag is set right after showing, so later failures from any observer here do not
        // stack more dialogs.
        activity.isErrorMessageDisplayed = true
    }

    /**
     * Order matters: the layout must be inflated before any synthetic view reference is used. The
     * button listener and view models are attached before the day button and the NEW_YORK market
     * are marked selected.
     */
    private fun initView() {
        // load the layout
        LayoutInflater.from(context)
            .inflate(R.layout.finanace_cell_layout, this, true)
        val financeButtonsView =
            findViewById<FinanceButtonsView>(R.id.finance_buttons)
        financeButtonsView.clickListener = this
        // Also attaches the period button click listeners, which need the inflated graph_section.
        initViewModel()
        adjustSizes()
        selectButton(graph_section.findViewById(R.id.day))
        finance_buttons.selectButton(SecuritiesType.NEW_YORK)
    }

    /**
     * Forces the period buttons visible and sizes the graph section to full width and content
     * height. The chart area is fixed at 150dp, converted to pixels for the current density.
     */
    private fun adjustSizes() {
        graph_section.buttons.visibility = View.VISIBLE
        graph_section.layoutParams =
            LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        graph_section.graph_layout
            .layoutParams.height = Utils.convertDpToPixel(150f).toInt()

    }

    /**
     * Each view model gets its own observer, so full security results reach fullGraphObserver and
     * period results reach observerImpl.
     */
    private fun initViewModel() {
        fullSecurityViewModel = FullSecurityViewModel(CalcalistApplication.instance)
        // The cast ties the observers to the host activity's lifecycle rather than to this view's.
        fullSecurityViewModel?.init(context as LifecycleOwner, fullGraphObserver)
        graphViewModel = GraphSecurityViewModel()
        graphViewModel?.init(context as LifecycleOwner, observerImpl)
        setButtonsListeners()
    }

    /**
     * Receives the period graph results requested from onClick. A null model counts as a failed
     * request and shows the connection error, leaving the chart unchanged.
     */
    val observerImpl: Observer<SecuritiesGraphModel?> =
        Observer { model ->
            if (model != null) {
                setGraphData(model.data, period)
            } else {
                showConnectionErrorMessage()
            }
        }

    /**
     * Receives the full security data requested for the first list item or a clicked row. Only the
     * first item's graph_data is used, and it is always drawn with period "0", so its labels show
     * hour and minute.
     */
    val fullGraphObserver: Observer<FullSecuritiesModel?> =
        Observer { model ->
            if (model != null) {
                fullSecurity = model
                val firstItem = model.items?.getOrNull(0)
                graphData = firstItem?.graph_data
                setGraphData(graphData, "0")
            } else {
                // On a null model the cached points are cleared, so setGraphData shows the no info
                // text. A later day button click also stays empty until new data arrives.
                graphData = null
                setGraphData(null, "0")
            }
        }

    /**
     * Receives the list for the chosen market. Every update sets a new adapter and layout manager
     * and marks the first row as picked.
     */
    val observer: Observer<ShortSecuritiesModel?> =
        Observer { model ->
            if (model != null) {
                val adapter = SecuritiesListAdapter(
                    model.items ?: mutableListOf(),
                    this
                )
                recycler_view.adapter = adapter
                recycler_view.layoutManager =
                    LinearLayoutManager(context)
                adapter.pickedSecurityPosition = 0
                // The chart loads only when the first row has a paper id. With an empty list or a
                // missing id, the previous stockId and chart stay as they were.
                model.items?.getOrNull(0)?.paperId?.let {
                    fullSecurityViewModel?.getData(it)
                    stockId = it
                    // The day button is highlighted to match the one-day graph that
                    // fullGraphObserver will draw.
                    selectButton(graph_section.findViewById(R.id.day))
                }

            } else {
                showConnectionErrorMessage()
            }
        }

    private fun setButtonsListeners() {
        graph_section.day.setOnClickListener(this)
        graph_section.tenDays.setOnClickListener(this)
        graph_section.month.setOnClickListener(this)
        graph_section.threeMonth.setOnClickListener(this)
        graph_section.ytd.setOnClickListener(this)
        graph_section.year.setOnClickListener(this)
        graph_section.threeYear.setOnClickListener(this)
        graph_section.max.setOnClickListener(this)

    }

    /**
     * Highlights the clicked button, hides the chart area while keeping its space, and shows the
     * progress bar. It then maps the button to a period code: day "0", tenDays "1", month "2",
     * threeMonth "3", year "4", threeYear "5", ytd "6", max "7", and any other view to an empty
     * string.
     */
    override fun onClick(v: View?) {
        selectButton(v)

        graph_section.graph_layout.visibility = View.INVISIBLE
        graph_section.graph_progressbar.visibility = View.VISIBLE
        val period = if (v == day) {
            "0"
        } else if (v == tenDays) {
            "1"
        } else if (v == month) {
            "2"
        } else if (v == threeMonth) {
            "3"
        } else if (v == ytd) {
            "6"
        } else if (v == year) {
            "4"
        } else if (v == threeYear) {
            "5"
        } else if (v == max) {
            "7"
        } else {
            ""
        }

        // the one-day graph comes with the full security data, so it is drawn from the cached points
        if (period != "0")
            graphViewModel?.getData(stockId, period)
        else {
            setGraphData(graphData, period)
        }
    }

    /**
     * Only one button looks selected at a time because all of them are cleared first; a null view
     * just clears them all.
     */
    internal fun selectButton(v: View?) {
        unSelectAllButtons()
        v?.setBackgroundResource(R.drawable.red_rectangular_stroke)
    }

    private fun unSelectAllButtons() {
        for (i in 0 until buttons.childCount) {
            val child: View = buttons.getChildAt(i)
            // Only CalcalistTextView children are reset, so other children of the buttons
            // container keep their background.
            if (child is CalcalistTextView) {
                child.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    fun setData() {
        GraphSecurityViewModel()

    }

    /**
     * period only chooses the label pattern in getLabel. Example: values 0.0, 5.0, null and 7.0
     * leave two points, drawn as entries (0, 5) and (1, 7), since x is the index after filtering
     * and not the time.
     */
    fun setGraphData(inputData: List<FullSecurityGraphModel>?, period: String) {
        val data: MutableList<FullSecurityGraphModel>? = inputData?.toMutableList()
        // Points whose value is missing or exactly 0.0 are dropped before drawing, so they never pull the
        // line or the axis minimum down to zero. If nothing is left, the "no info" text is shown
        // instead of the chart.
        data?.removeAll { it.dataValue == null || it.dataValue == 0.0 }
        if (data != null && data.isNotEmpty()) {
            axis.visibility = View.VISIBLE
            line_chart.visibility = View.VISIBLE
            setTheAxis(data)
            val yValues = ArrayList<Entry>()
            val labels: MutableList<String> = ArrayList()
            for (i in 0..data.size - 1) {
                val entry = data[i]
                // The 0F fallback is not reached here, because null values were removed above.
                yValues.add(Entry(i.toFloat(), entry.dataValue?.toFloat() ?: 0F))
                val textValue = entry.timestamp
                // Labels line up with entries by index, so IndexAxisValueFormatter shows label i
                // under x = i. A missing timestamp gives an empty label.
                labels.add(textValue?.let { getLabel(it, period) } ?: "")
            }
            //create a dataset and give it a type
            val lineDataSet = LineDataSet(yValues, "")
            lineDataSet.setDrawCircleHole(false)
            lineDataSet.enableDashedLine(0F, 0F, 0F)
            line_chart.xAxis.valueFormatter =
                IndexAxisValueFormatter(labels)
            lineDataSet.lineWidth = 0.5f
            lineDataSet.setDrawFilled(true)
            lineDataSet.color = Color.BLACK
            lineDataSet.setCircleColor(android.R.color.transparent);
            lineDataSet.valueTextSize=0f
            lineDataSet.fillColor = Color.GRAY

            var legend = line_chart.getLegend()
            legend.maxSizePercent = 0f
            lineDataSet.formLineWidth = 0f
            lineDataSet.formSize = 0f

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(lineDataSet)
            val data = LineData(dataSets)
            line_chart.data = data
            line_chart.xAxis.disableAxisLineDashedLine();
            line_chart.xAxis.disableGridDashedLine();
            val description = Description()
            description.text = ""
            line_chart.description = description
            line_chart.axisRight.setDrawLabels(false)
            line_chart.axisRight.setDrawAxisLine(false)
            line_chart.axisLeft.setDrawLabels(false)
            line_chart.axisLeft.setDrawAxisLine(false)
            val yAxis = line_chart.axisLeft
            yAxis.setEnabled(false)
            line_chart.xAxis.setDrawAxisLine(true);
            line_chart.xAxis.setDrawLabels(true);
            line_chart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            line_chart.setHighlightPerTapEnabled(false)
            // Example: 1234.5 is formatted as "1,234.5" and 1234.0 as "1,234", because the #
            // digits after the point are optional.
            line_chart.axisLeft.valueFormatter =
                object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String { // Used to remove the .000 digits from the y axis values
                        return "" + DecimalFormat("#,###.##").format(value.toDouble())
                    }
                }
            line_chart.axisLeft

                .setDrawGridLines(false)
            line_chart.xAxis.setDrawGridLines(false)
            line_chart.axisRight.setDrawGridLines(false)
            line_chart.legend.isEnabled = false // turn off the legend
            // Both branches hide the progress bar and make graph_layout visible again, undoing the
            // loading state set by onClick and onStockClick.
            graph_section.graph_layout.visibility = View.VISIBLE
            graph_section.no_info_textview.visibility = View.GONE
            graph_section.graph_progressbar.visibility=View.GONE
            line_chart.invalidate()
        } else {
            // With no drawable points, the axis labels and chart are removed from the layout, and
            // only the no info text is shown.
            axis.visibility = View.GONE
            line_chart.visibility = View.GONE
            graph_section.graph_progressbar.visibility=View.GONE
            graph_section.graph_layout.visibility = View.VISIBLE

            graph_section.no_info_textview.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the three side labels from the filtered points with two fixed decimals. Example: a
     * minimum of 100 and a maximum of 1234.5 give "100.00", "1,234.50" and a middle of "667.25".
     */
    private fun setTheAxis(data: List<FullSecurityGraphModel>) {
        val maxCost = getMaxValue(data)
        axis.max_textview.text = DecimalFormat("#,###.00").format(maxCost)
        val minCost = getMinValue(data)
        axis.min_textview.text = DecimalFormat("#,###.00").format(minCost)
        axis.middle_textview.text =
            DecimalFormat("#,###.00").format((minCost + maxCost) / 2)
    }

    /**
     * Starts from 0.0 and keeps the largest value. dataValue!! relies on setGraphData having
     * removed null values, and throws on a null otherwise.
     */
    private fun getMaxValue(data: List<FullSecurityGraphModel>): Double {
        var maxCost = 0.0
        for (cost in data) {
            if (cost.dataValue!! > maxCost) {
                maxCost = cost.dataValue!!
            }
        }
        return maxCost
    }

    /**
     * Seeds with the first value, which must be non-null, and keeps the smallest. An empty list
     * returns 0.0, though setTheAxis only receives non-empty lists.
     */
    private fun getMinValue(data: List<FullSecurityGraphModel>): Double {
        if (data.size > 0) {
            var minCost = data[0].dataValue!!
            for (cost in data) {
                cost.dataValue?.let {
                    if (it < minCost) {
                        minCost = it
                    }
                }
            }
            return minCost
        }
        return 0.0
    }

    /**
     * Parses timestamps in the yyyy-MM-dd HH:mm pattern and reformats them as HH:mm for period "0"
     * and MM/yy for any other code. Text that does not parse is returned unchanged as the label.
     * Both formatters use the default locale and time zone and are created on each call.
     */
    private fun getLabel(time: String, period: String): String {
        val finalPattern = when (period) {
            "0" -> "HH:mm"
            else -> "MM/yy"
        }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val toFormat = SimpleDateFormat(finalPattern)
        return try {
            toFormat.format(format.parse(time))
        } catch (e: ParseException) {
            time
        }
    }

    /**
     * The adapter calls this when a row is picked. It switches the chart to that security, resets
     * the highlight to the day button, and shows the progress bar until fullGraphObserver draws
     * the new one-day points.
     */
    override fun onStockClick(stockId: String) {
        this.stockId = stockId
        selectButton(graph_section.findViewById(R.id.day))
        graph_section.graph_layout.visibility = View.INVISIBLE
        graph_section.graph_progressbar.visibility = View.VISIBLE
        fullSecurityViewModel?.getData(stockId)
    }

    /**
     * FinanceButtonsView calls this for a market button. If the returned LiveData is null, nothing
     * is observed; otherwise its updates reach observer, which rebuilds the list.
     */
    override fun onButtonClick(type: SecuritiesType) {
        val liveData =
            viewModel.getSecuritiesLiveData(type, true)
        // The subscription follows the host activity's lifecycle.
        liveData?.observe(context as LifecycleOwner, observer)
    }
}
