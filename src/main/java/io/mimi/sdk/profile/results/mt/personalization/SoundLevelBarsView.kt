package io.mimi.sdk.profile.results.mt.personalization

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation

import io.mimi.sdk.core.model.personalization.PersonalizationLevelsItem
import io.mimi.sdk.ux.R
import io.mimi.sdk.ux.util.colorForAttribute

import kotlin.math.roundToInt

/**
 * Simple implementation of a bar graph which draws personalized sound levels compared with non-personalized ones.
 */
internal class SoundLevelBarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Non-personalized bars are always shown with the same color.
     */
    private val nonPersonalizedBarColor = colorForAttribute(context, R.attr.mimiTertiaryTintColorNormal)

    /**
     * We put a little gap between non personalized and personalized bar.
     */
    private val personalizedBarSpace: Float =
        resources.getDimension(io.mimi.sdk.profile.R.dimen.mimi_personalization_graph_personalized_bar_space)

    /**
     * The minimum height for the personalized bar in pixels.
     * If the personalized bar would be shorter than this with the gap applied,
     * the gap to the non personalized bar is dropped.
     */
    private val personalizedBarMinHeight: Float =
        resources.getDimension(io.mimi.sdk.profile.R.dimen.mimi_personalization_graph_personalized_bar_min_height)

    /**
     * A paint for drawing non-personalized bars.
     */
    private val nonPersonalizedBarPaint: Paint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }

    /**
     * A paint for drawing personalized bars with a wavy pattern.
     */
    private val personalizedBarPaint: Paint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        // requireNotNull makes construction throw if the wave drawable cannot be loaded. REPEAT
        // tiles the pattern over a bar of any size.
        val waveBitmap = requireNotNull(AppCompatResources.getDrawable(context, io.mimi.sdk.testflow.R.drawable.mimi_personalized_sound_bg_wave)).toBitmap()
        shader = BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    /**
     * Rasterised per bar into a shader in drawNonPersonalizedBars.
     */
    private val nonPersonalizedBarDrawable = ColorDrawable(nonPersonalizedBarColor)

    /**
     * Sound levels for non personalized and personalized audio.
     */
    var levels: List<PersonalizationLevelsItem> = emptyList()
        set(value) {
            // Width depends on the item count, so it is recomputed before redrawing.
            field = value
            updateBarWidth()
            invalidate()
        }

    /**
     * The width of a single bar in pixels.
     */
    private var barWidth: Float = -1f

    /**
     * The radius of bars' borders in pixels.
     */
    private var barBorderRadius: Float = -1f

    /**
     * Used to draw bars only in the area of current view's bounds.
     */
    private val graphBounds = RectF(0f, 0f, width.toFloat(), height.toFloat())

    /**
     * When [animate] is true, only [currentPercentage] of the personalized levels are drawn.
     */
    private var currentPercentage: Float = 0f

    /**
     * If true, only [currentPercentage] of the personalized levels are drawn.
     */
    private var animate: Boolean = false

    private fun updateBarWidth() {
        if (levels.isEmpty()) {
            // -1 means no usable size. onDraw returns early on empty levels, so these values are
            // never drawn.
            barWidth = -1f
            barBorderRadius = -1f
            return
        }
        // Bars and gaps share one width: n bars and n - 1 gaps. For example, 300px and 3 levels
        // give 300 / 5 = 60px bars starting at 0, 120 and 240.
        barWidth = graphBounds.width() / (levels.size * 2f - 1)
        // Half the width gives fully rounded ends.
        barBorderRadius = barWidth / 2
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // graphBounds is created while the size is still 0. Only right and bottom follow the size,
        // and left and top stay 0.
        if (changed) {
            graphBounds.right = width.toFloat()
            graphBounds.bottom = height.toFloat()
            updateBarWidth()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (levels.isEmpty()) return
        // Levels are fractions of the height: 0.5 on a 200px view gives a 100px bar. The heights
        // are computed once because personalized bars are placed on top of them.
        val nonPersonalizedBarHeights = calculateNonPersonalizedBarHeights()
        drawNonPersonalizedBars(canvas, nonPersonalizedBarHeights)
        drawPersonalizedBars(canvas, nonPersonalizedBarHeights)
    }

    /**
     * A list of the height for each non-personalized bar in pixels.
     *
     * @return A list of heights for non-personalized bars.
     */
    private fun calculateNonPersonalizedBarHeights() = levels.map { it.nonPersonalized * graphBounds.height() }

    /**
     * Draw non-personalized bars on the [canvas], based on the calculated specific [nonPersonalizedBarHeights] for each bar.
     *
     * @param canvas                   The canvas on which to draw the bars.
     * @param nonPersonalizedBarHeights Calculated specific heights for non-personalized bars in pixels.
     */
    private fun drawNonPersonalizedBars(
        canvas: Canvas,
        nonPersonalizedBarHeights: List<Float>
    ) {
        nonPersonalizedBarHeights.forEachIndexed { index, barHeight ->
            val left = graphBounds.left + index * (barWidth * 2)
            val right = left + barWidth
            val itemTop = graphBounds.bottom - barHeight
            val itemBottom = graphBounds.bottom

            val heightForDrawing = barHeight.roundToInt()

            // Bars under half a pixel round to 0 and are skipped, since a bitmap needs a positive
            // height.
            if (heightForDrawing > 0) {
                // A 1px-wide bitmap as tall as the bar, tiled sideways. A new shader is built for
                // every bar.
                nonPersonalizedBarPaint.shader = BitmapShader(
                    nonPersonalizedBarDrawable.toBitmap(
                        width = 1,
                        height = heightForDrawing,
                    ),
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT,
                )

                // The rect reaches heightForDrawing below the bottom, so the clip hides its lower
                // rounded corners and only the top stays rounded. translate also moves the shader
                // to start at the bar top.
                canvas.withClip(graphBounds) {
                    translate(0f, itemTop)
                    drawRoundRect(
                        RectF(left, 0f, right, itemBottom + heightForDrawing),
                        barBorderRadius,
                        barBorderRadius,
                        nonPersonalizedBarPaint
                    )
                }
            }
        }
    }

    /**
     * Draw personalized bars on the [canvas], based on the calculated specific [nonPersonalizedBarHeights] for each bar.
     *
     * @param canvas                   The canvas on which to draw the bars.
     * @param nonPersonalizedBarHeights Calculated specific heights for non-personalized bars in pixels.
     */
    private fun drawPersonalizedBars(
        canvas: Canvas,
        nonPersonalizedBarHeights: List<Float>
    ) {
        levels.forEachIndexed { index, soundLevelsItem ->
            val barHeight = soundLevelsItem.personalized * graphBounds.height()
            // graphBounds.left is added in the translation below, not here.
            val left = index * (barWidth * 2)
            var barTop = graphBounds.bottom - barHeight
            val nonPersonalizedBarTop = graphBounds.bottom - nonPersonalizedBarHeights[index]
            // The bar normally ends personalizedBarSpace above the non-personalized top. If that
            // would leave it shorter than personalizedBarMinHeight, the gap is dropped.
            val personalizedBarBottom =
                if (nonPersonalizedBarTop - personalizedBarSpace - barTop >= personalizedBarMinHeight) nonPersonalizedBarTop - personalizedBarSpace else nonPersonalizedBarTop

            // At 0% barTop equals the bottom, and at 100% it is unchanged. For example, top 40,
            // bottom 100 and 25% give 40 + 60 * 0.75 = 85.
            barTop += (personalizedBarBottom - barTop) * (1 - currentPercentage / 100f)

            // Outside an animation, including before the first one, bars are drawn at full height.
            if (!animate) barTop = graphBounds.bottom - barHeight

            canvas.withTranslation(x = left + graphBounds.left) {
                drawRoundRect(0f, barTop, barWidth, personalizedBarBottom, barBorderRadius, barBorderRadius, personalizedBarPaint)
            }
        }
    }

    /**
     * Animate personalized bars (draw them from bottom to top).
     */
    fun animateProgress(duration: Long) {
        animate = true
        ValueAnimator.ofFloat(0f, 100f).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            // animatedValue runs from 0 to 100, matching the percentage used in
            // drawPersonalizedBars.
            addUpdateListener {
                currentPercentage = animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // From here on, bars draw at full height, the same as at 100%.
                    animate = false
                }
            })
            start()
        }
    }
}
