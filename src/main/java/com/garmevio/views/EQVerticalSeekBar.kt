/*
 * Draws a vertical equalizer slider on top of a stock horizontal SeekBar whose progress runs
 * 0..24, with 12 as the flat midpoint. onMeasure and onSizeChanged hand swapped dimensions to the
 * superclass, and onDraw rotates the canvas so the inherited thumb and track appear vertical. The
 * custom track, the bar from the midpoint and the filled curve are drawn without rotation. Every
 * change of progress must be followed by onSizeChanged, so that measureElementDimensions rebuilds
 * the rectangles and the path before the next draw.
 */
package com.garmevio.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.garmevio.ui.R
import timber.log.Timber

class EQVerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /**
     * onChange fires only when the touched progress differs from the last reported value, and
     * onStop fires when the finger lifts.
     */
    interface OnChangeListener {
        fun onChange(seekBar: SeekBar, progress: Int)
        fun onStop(seekBar: SeekBar, progress: Int)
    }

    init {
        max = 24
    }

    var curveColor: Int
        get() = curvePaint.color
        set(color) {
        curvePaint.color = color
        invalidate()
    }

    /**
     * Maps progress to gain in half steps: progress 18 gives (18 - 12) / 2 = 3.0, so the range
     * 0..24 spans -6.0..6.0.
     */
    var currentEqValue: Float
        get() = (progress - max / 2).toFloat() / 2

        set(value) {
        // The inverse truncates: 3.0 gives 18, while 1.25 gives 14.5, which is stored as 14 and
        // read back as 1.0. The onSizeChanged call rebuilds the shapes for the new progress.
        progress = value.times(2).plus(max / 2).toInt()
        onSizeChanged(width, height, 0, 0)
        invalidate()
    }

    companion object {
        private const val defaultProgressBarColor = Color.BLACK
    }

    private var seekbarHeight = 6
    /**
     * One dp converted to pixels; the bars extend this far on each side of centre, so they are 2
     * dp wide.
     */
    private val progressBarWidth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt()

    private val progressBarBackgroundPaint = Paint()
    private val progressBarPaint = Paint()
    private val curvePaint = Paint()

    var onChangeListener: OnChangeListener? = null

    /**
     * The last progress passed to onChange, used to suppress repeated reports and sent again by
     * onStop.
     */
    private var position: Int = 0

    private lateinit var progressBarBackgroundBounds: Rect
    private lateinit var progressBarBounds: Rect
    private lateinit var curveBounds: RectF
    private lateinit var curvePath: Path

    init {
        progressBarBackgroundBounds = Rect()
        progressBarBounds = Rect()
        curveBounds = RectF()
        curvePath = Path()

        progressBarBackgroundPaint.color = Color.LTGRAY
        progressBarBackgroundPaint.style = Paint.Style.FILL
        progressBarBackgroundPaint.isAntiAlias = true

        progressBarPaint.color = defaultProgressBarColor
        progressBarPaint.style = Paint.Style.FILL
        progressBarPaint.isAntiAlias = true

        curvePaint.color = Color.LTGRAY
        curvePaint.style = Paint.Style.FILL
        curvePaint.isAntiAlias = true

        updateThemeAttributes()
    }

    private fun updateThemeAttributes() {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)

        // Replaces the black default set above with the theme's colorPrimary.
        progressBarPaint.color = typedValue.data
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        // The superclass receives width and height swapped, so its horizontal track length equals
        // this view's height, matching the rotated canvas in onDraw.
        super.onSizeChanged(height, width, oldHeight, oldWidth)
        measureElementDimensions(width, height)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The specs are swapped for the superclass. Despite the names below, height holds the
        // width spec size and width holds the height spec size, so measureElementDimensions and
        // setMeasuredDimension get the real width and height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        val height = MeasureSpec.getSize(widthMeasureSpec)
        val width = MeasureSpec.getSize(heightMeasureSpec)

        measureElementDimensions(height, width)

        setMeasuredDimension(height, width)
    }

    private fun measureElementDimensions(w: Int, h: Int) {
        val centre = w / 2
        // This line is the zero-gain level: the bar grows above it for progress over 12 and below
        // it for progress under 12.
        val normalizedProgressLevel = h / 2
        val thumbSize = thumb.bounds.right
        val padding = thumbOffset / 2

        curveBounds.set(0f, normalizedProgressLevel.toFloat(), w.toFloat(), (h - thumbSize + padding).toFloat())

        progressBarBackgroundBounds.set(
            centre - progressBarWidth,
            thumbOffset * 2,
            centre + progressBarWidth,
            h - thumbOffset * 2
        )

        // Uses the integer h / max as pixels per step. With h = 240 each step is 10 px, so
        // progress 18 puts the bar top 60 px above the midpoint (moved down by thumbOffset) and
        // the bottom at the midpoint. Progress 6 runs from 3 px below the midpoint to 60 px below,
        // minus thumbOffset.
        val curveOffset = if (progress > max / 2) {
            //we are going upwards

            progressBarBounds.set(
                centre - progressBarWidth,
                normalizedProgressLevel + thumbOffset + (((h / max) * ((max / 2) - progress))),
                centre + progressBarWidth,
                normalizedProgressLevel + seekbarHeight / 2 - 3
            )

            thumbOffset
        } else {
            //we are going downwards
            progressBarBounds.set(
                centre - progressBarWidth,
                normalizedProgressLevel + seekbarHeight / 2,
                centre + progressBarWidth,
                normalizedProgressLevel + (((h / max) * ((max / 2) - progress))) - thumbOffset
            )

            -thumbOffset
        }

        measureCurvePath(
            centre,
            normalizedProgressLevel,
            if (progress == max / 2) {
                0
            } else {
                curveOffset
            }
        )
    }

    private fun measureCurvePath(centre: Int, normalizedProgressLevel: Int, curveOffset: Int) {
        // Runs from the left edge at the midpoint to a dip under centre near curveBounds.bottom
        // and back to the right edge, with control points at a quarter and three quarters of the
        // width. It then closes along the midpoint line. The dip depends on progress only through
        // its side of 12.
        curvePath.reset()
        curvePath.moveTo(curveBounds.left, normalizedProgressLevel.toFloat())

        if (progress > max / 2) {
            // Here curveOffset is thumbOffset, so the dip sits at bottom - thumbOffset + 25.
            curvePath.cubicTo(
                centre - (centre.toFloat() / 2),
                normalizedProgressLevel.toFloat(),
                centre - (centre.toFloat() / 2),
                curveBounds.bottom,
                centre.toFloat(),
                curveBounds.bottom - curveOffset + 25
            )
            curvePath.cubicTo(
                centre + (centre.toFloat() / 2), curveBounds.bottom, centre + (centre.toFloat() / 2),
                normalizedProgressLevel.toFloat(), curveBounds.right, normalizedProgressLevel.toFloat()
            )
        } else if (progress < max / 2) {
            // Here curveOffset is -thumbOffset, so the dip sits at bottom + thumbOffset - 25.
            curvePath.cubicTo(
                centre - (centre.toFloat() / 2),
                normalizedProgressLevel.toFloat(),
                centre - (centre.toFloat() / 2),
                curveBounds.bottom,
                centre.toFloat(),
                curveBounds.bottom - curveOffset - 25
            )
            curvePath.cubicTo(
                centre + (centre.toFloat() / 2), curveBounds.bottom, centre + (centre.toFloat() / 2),
                normalizedProgressLevel.toFloat(), curveBounds.right, normalizedProgressLevel.toFloat()
            )
        } else {
            curvePath.cubicTo(
                centre - (centre.toFloat() / 2),
                normalizedProgressLevel.toFloat(),
                centre - (centre.toFloat() / 2),
                curveBounds.bottom,
                centre.toFloat(),
                curveBounds.bottom
            )
            curvePath.cubicTo(
                centre + (centre.toFloat() / 2), curveBounds.bottom, centre + (centre.toFloat() / 2),
                normalizedProgressLevel.toFloat(), curveBounds.right, normalizedProgressLevel.toFloat()
            )
        }
        curvePath.close()
    }

    override fun onDraw(c: Canvas) {
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY)
        c.drawRect(progressBarBackgroundBounds, progressBarBackgroundPaint)
        c.drawRect(progressBarBounds, progressBarPaint)
        c.drawPath(curvePath, curvePaint)
        c.save()
        // Rotating by -90 and then translating by -height maps a superclass point (x, y) to (y,
        // height - x). The inherited track therefore starts at the bottom and ends at the top,
        // matching the touch mapping below.
        c.rotate(-90f)
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
        c.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The result is ignored, and progress is recomputed from y below.
        super.onTouchEvent(event)
        if (!isEnabled) {
            // A disabled bar still consumes the event but changes nothing.
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Maps y from top to bottom onto max..0: with a height of 480, y = 120 gives 24 -
                // 6 = 18, and y = 0 gives 24.
                progress = (max - (max * event.y / height)).toInt()
                onSizeChanged(width, height, 0, 0)

                if (position != progress) {
                    Timber.i(progress.toString())
                    position = progress
                    onChangeListener?.onChange(this, position)
                }
                isSelected = true
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                performClick()
                // onStop reports position, the last value sent to onChange, not the progress
                // recomputed here.
                progress = (max - (max * event.y / height)).toInt()
                onSizeChanged(width, height, 0, 0)
                isSelected = false
                onChangeListener?.onStop(this, position)
                invalidate()
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture only clears selection; onStop is not called.
                isSelected = false
            }
        }

        return true
    }
}
