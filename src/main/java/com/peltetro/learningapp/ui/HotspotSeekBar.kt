/*
 * Draws a thin track, a filled part up to the current fraction and a round thumb, and turns
 * touches into a fraction from 0 to 1. While a finger is down, isTracking makes setProgress ignore
 * playback updates so they don't pull the thumb away. The listener hears about the start on down,
 * and gets the final fraction on up or cancel. Drawing and touch handling both use one span, inset
 * by padding and thumb radius, so the thumb's center sits at the left end for 0 and at the right
 * end for 1.
 */
package com.peltetro.learningapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.peltetro.learningapp.R
import com.qmuiteam.qmui.kotlin.dip
import splitties.resources.color

/**
 * 视频播放进度条：画轨道、已播放进度和滑块，拖动结束时回调进度比例（0..1）
 */
class HotspotSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnSeekBarChangeListener {
        fun onStartTrackingTouch(seekBar: HotspotSeekBar)

        /**
         * progressF 为松手位置占总长的比例，0..1
         */
        fun onStopTrackingTouch(seekBar: HotspotSeekBar, progressF: Float)
    }

    private var listener: OnSeekBarChangeListener? = null
    private var progressF = 0f
    private var isTracking = false

    private val trackHeight = dip(2).toFloat()
    private val thumbRadius = dip(6).toFloat()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.color(R.color.c_BBC2C7) }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.color(R.color.colorPrimary) }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.color(R.color.c_white) }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        this.listener = listener
    }

    /**
     * 拖动中不跟随播放进度
     */
    fun setProgress(current: Int, total: Int) {
        // A total of zero or less returns before the division. Example: current 30 of total 120
        // gives 0.25, and a current beyond total clamps to 1.
        if (isTracking || total <= 0) return
        progressF = (current.toFloat() / total).coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The inset by thumbRadius keeps the whole circle inside the view. Example at density 2:
        // width 200px with no padding gives left 12 and right 188, so progress 0.5 puts the thumb
        // at x 100.
        val left = paddingLeft + thumbRadius
        val right = width - paddingRight - thumbRadius
        val centerY = height / 2f
        val progressX = left + (right - left) * progressF
        // The track is drawn first so the progress bar and thumb paint over it.
        canvas.drawRect(left, centerY - trackHeight / 2, right, centerY + trackHeight / 2, trackPaint)
        canvas.drawRect(left, centerY - trackHeight / 2, progressX, centerY + trackHeight / 2, progressPaint)
        canvas.drawCircle(progressX, centerY, thumbRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTracking = true
                // Without this, a scrolling parent could take over a horizontal drag partway
                // through.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this)
                updateProgress(event.x)
            }
            MotionEvent.ACTION_MOVE -> updateProgress(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The release or cancel position counts too, so the fraction reported below is
                // taken from that last event's x.
                updateProgress(event.x)
                isTracking = false
                listener?.onStopTrackingTouch(this, progressF)
            }
        }
        // True is returned for every action, so this view keeps receiving the rest of the gesture
        // after ACTION_DOWN.
        return true
    }

    private fun updateProgress(x: Float) {
        val left = paddingLeft + thumbRadius
        val right = width - paddingRight - thumbRadius
        // The span is empty or negative when the view is narrower than padding plus the thumb's
        // diameter, for example at width 0 before layout. Progress then stays unchanged instead of
        // dividing by zero or a negative span.
        if (right <= left) return
        // Example: left 12, right 188 and touch x 56 give 44 / 176 = 0.25. A touch left of the
        // track gives 0.
        progressF = ((x - left) / (right - left)).coerceIn(0f, 1f)
        invalidate()
    }
}
