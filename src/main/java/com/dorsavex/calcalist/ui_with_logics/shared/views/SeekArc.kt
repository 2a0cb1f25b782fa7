package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Half-circle seek bar drawn over the top of a square view: progress runs from the left end,
 * over the top, to the right end. Touches seek only once the duration (max) is known.
 */
class SeekArc : View {

    interface OnSeekArcChangeListener {
        fun onProgressChanged(seekArc: SeekArc, progress: Int, fromUser: Boolean)
    }

    var max: Int = 100
    private var progress = 0
    private var isDurationUpdated = false
    private var listener: OnSeekArcChangeListener? = null

    private val strokeWidth = 6 * resources.displayMetrics.density
    private val arcRect = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@SeekArc.strokeWidth
        color = Color.argb(80, 255, 255, 255)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@SeekArc.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Height of the drawn half circle, thumb stroke included.
    val visibleHeight: Int
        get() = height / 2 + strokeWidth.toInt()

    fun setOnSeekArcChangeListener(listener: OnSeekArcChangeListener?) {
        this.listener = listener
    }

    fun setDurationUpdated(isDurationUpdated: Boolean) {
        this.isDurationUpdated = isDurationUpdated
    }

    fun setProgress(progress: Int, fromUser: Boolean) {
        this.progress = progress.coerceIn(0, if (max > 0) max else 0)
        listener?.onProgressChanged(this, this.progress, fromUser)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = strokeWidth
        arcRect.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(arcRect, 180f, 180f, false, trackPaint)
        val sweep = if (max > 0) 180f * progress / max else 0f
        canvas.drawArc(arcRect, 180f, sweep, false, progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDurationUpdated || max <= 0 || !isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                // Angle from the left end of the arc: 0 at the left, 180 at the right.
                val dx = event.x - width / 2f
                val dy = height / 2f - event.y
                val angle = Math.toDegrees(Math.atan2(dy.toDouble(), -dx.toDouble()))
                // Below the arc's ends a touch sticks to the nearer end.
                val degrees = if (angle < 0) (if (dx > 0) 180.0 else 0.0) else angle
                setProgress((degrees / 180.0 * max).toInt(), true)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return false
    }
}
