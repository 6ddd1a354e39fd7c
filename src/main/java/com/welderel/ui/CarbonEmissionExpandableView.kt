/*
 * Shows a carbon-emission title, a per-unit subtitle and a description that the arrow icon slides
 * open and shut. Construction inflates the layout and caches the three text views. A click on the
 * arrow calls toggleExpansion, which flips the expanded flag, animates the description's height
 * through createExpandAnimator and updateHeight, and rotates the arrow at the same time.
 * setEmissionValue and setEmissionUnit fill the cached views, and they skip any view that was not
 * found during init.
 */
package com.welderel.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galletix.cwttogo.R
import com.utils.common.utils.DisplayUtils

class CarbonEmissionExpandableView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Tracks whether the description is open; it starts false, so the first click expands.
     */
    private var expanded = false
    private var titleView: TextView? = null
    private var emissionValue: Float = 0f
    private var subTitleView: TextView? = null
    private var emissionUnit: String = ""
    private var descriptionView: TextView? = null

    init {
        initViews()
    }

    /**
     * Builds an animator that runs from start to end pixels and writes each frame's value into the
     * view's height; the caller sets the duration and starts it.
     */
    private fun createExpandAnimator(start: Int, end: Int, view: View): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)

        animator.addUpdateListener { valueAnimator ->

            //Update Height
            updateHeight(view, valueAnimator)

        }
        return animator
    }

    /**
     * Changing layoutParams.height alone does not resize the view; requestLayout makes the new
     * height apply on the next layout pass.
     */
    private fun updateHeight(view: View, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Int

        view.layoutParams.height = value
        view.requestLayout()
    }


    private fun initViews() {
        inflate(context, R.layout.carbon_emission_layout_expandable, this)
        val iv_arrow = findViewById<ImageView>(R.id.iv_arrow)!!
        titleView = findViewById(R.id.emission_title)
        subTitleView = findViewById(R.id.emission_sub_title)
        descriptionView = findViewById(R.id.carbon_emission_description)
        var animationExpand: ValueAnimator? = null
        val tvDesc: TextView? = descriptionView
        // When the description view is missing, the arrow gets no click listener, so the view can
        // never expand.
        if (tvDesc != null) {
            iv_arrow.setOnClickListener { v ->
                    toggleExpansion(animationExpand, tvDesc, iv_arrow, v) }

        }
    }

    private fun toggleExpansion(animationExpand: ValueAnimator?, tvDesc: TextView, iv_arrow: ImageView, view: View) {
        var animationExpand1 = animationExpand
        val animatorSet = AnimatorSet()

        if (expanded) {
            expanded = false
            // Collapsing starts from the height measured by the previous expand step.
            animationExpand1 = createExpandAnimator(tvDesc.measuredHeight, 0, tvDesc)
            val rotate = ObjectAnimator
                    .ofFloat(iv_arrow, "rotation", 90.0f, 0.0f)
            rotate.duration = 200
            rotate.start()
        } else {
            expanded = true
            // Measures the description at its current width with an unspecified height (mode 0) to
            // find its full wrapped height, so the expand animation runs from 0 to that height.
            tvDesc.measure(
                MeasureSpec.makeMeasureSpec(tvDesc.width,
                    MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, 0)
            )
            animationExpand1 = createExpandAnimator(0, tvDesc.measuredHeight, tvDesc)
            val rotate = ObjectAnimator
                    .ofFloat(iv_arrow, "rotation", 0.0f, 90.0f)
            rotate.duration = 200
            rotate.start()
        }

        animationExpand1?.duration = 200
        animatorSet.play(animationExpand1)
        animatorSet.start()
    }


    fun setEmissionUnit(emissionUnit: String){
        this.emissionUnit = emissionUnit
        // With unit "km" the subtitle reads "/ per 100km"; the description's resource string gets
        // the same unit through String.format.
        subTitleView?.text = "/ per 100${this.emissionUnit}"
        descriptionView?.let{
            val textViewText: String = resources.getString(R.string.expandable_carbon_emission_description)
            it.text = String.format(textViewText, emissionUnit)
        }
    }


    fun setEmissionValue(value: Float){
        emissionValue = value
        val text =  "$emissionValue KG CO2"
        val suffix = "CO2"
        val suffixPos = text.indexOf(suffix)
        val spannable = SpannableString(text)
        // For 12.5 the text is "12.5 KG CO2" and suffixPos is 8, so the span covers index 10 to
        // 11, the final 2, at 9 dp converted to pixels.
        val suffixSize = DisplayUtils.dpToPxApp(9.0f)

        if (suffixPos > 0) {
            // Only the trailing "2" of "CO2" gets the smaller size
            spannable.setSpan(AbsoluteSizeSpan(suffixSize),
                    suffixPos + 2,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        titleView?.text = spannable
    }

}
