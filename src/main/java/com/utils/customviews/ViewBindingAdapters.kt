/*
 * Data binding adapters that layout attributes call to set drawables, images, text, colors,
 * animations and visibility on views. The object holds no state; each adapter reads what it needs
 * from the view, such as its current compound drawables, and writes back only what changes. Most
 * adapters ignore a null value and leave the view as it was, while the two visibility adapters
 * treat null as hidden. The text adapters build spannable text that colors, underlines or bolds
 * the first occurrence of a given substring.
 */
package com.utils.customviews

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext

object ViewBindingAdapters {
    /**
     * With requireAll false the adapter runs when either attribute is set; the unset one arrives
     * as null and clears that side's drawable.
     */
    @BindingAdapter("startDrawable", "endDrawable", requireAll = false)
    @JvmStatic
    fun setStartEndDrawables(
        v: TextView,
        @DrawableRes startDrawable: Drawable?,
        @DrawableRes endDrawable: Drawable?
    ) {
        // compoundDrawables is ordered left, top, right, bottom; top and bottom are kept so only
        // the side drawables change.
        val (_, top, _, bottom) = v.compoundDrawables
        v.setCompoundDrawablesWithIntrinsicBounds(startDrawable, top, endDrawable, bottom)
    }

    @BindingAdapter("topDrawableResource")
    @JvmStatic
    fun setTopDrawableResource(
        v: TextView,
        @DrawableRes topRes: Int?
    ) {
        // A null resource skips the call, leaving all four drawables untouched.
        topRes?.let {
            val drawableTop = AppCompatResources.getDrawable(
                v.context,
                it
            )
            val (start, _, end, bottom) = v.compoundDrawables
            v.setCompoundDrawablesWithIntrinsicBounds(start, drawableTop, end, bottom)
        }
    }


    @BindingAdapter("startDrawableResource")
    @JvmStatic
    fun setStartDrawableResource(
        v: TextView,
        @DrawableRes startRes: Int?
    ) {
        // Like setTopDrawableResource, on the start side: a null resource leaves the drawables as
        // they are.
        startRes?.let {
            val drawableStart = AppCompatResources.getDrawable(v.context, it)
            val (_, top, end, bottom) = v.compoundDrawables
            v.setCompoundDrawablesWithIntrinsicBounds(drawableStart, top, end, bottom)
        }
    }

    @BindingAdapter("rotation")
    @JvmStatic
    fun animateRotation(view: View, flag: Boolean?) {
        // True turns the view from 0 to 180 degrees over 200 ms, false turns it back, and null
        // starts no animation.
        flag?.let {
            if (it)
                ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).setDuration(200).start()
            else
                ObjectAnimator.ofFloat(view, "rotation", 180f, 0f).setDuration(200).start()
        }
    }

    @BindingAdapter("rotateAnim")
    @JvmStatic
    fun startRotateAnimation(view:View, isRotate :Boolean?){
        // Only true starts the animation; false or null does not stop one already running.
        if (isRotate==true) {
            val rotateAnimation = AnimationUtils.loadAnimation(view.context, R.anim.rotate)
            view.startAnimation(rotateAnimation)
        }
    }


    //text region
    @BindingAdapter("clickableBlueText","clickableBlueTextAppSpecific")
    @JvmStatic
    fun setClickableBlueText(v: TextView,originText: String, clickableBlueText: String
    ) {
        val spannableString = SpannableString( originText)
        // Only the first match is styled. For "Read terms" and "terms", start is 5 and end is 10;
        // with no match the text is set unstyled.
        val startIndex = originText.indexOf(clickableBlueText)
        val endIndex = startIndex + clickableBlueText.length

        if (startIndex != -1) {
            val blueColor = v.context.getColor(R.color.wic03)

            spannableString.setSpan(
                ForegroundColorSpan(blueColor),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                UnderlineSpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        v.text = spannableString
    }



    @BindingAdapter("formatTextResource","textValue")
    @JvmStatic
    fun setFormattedText(
        txtView: TextView,
        @StringRes formatText: Int?,
        textToBold: String?
    ) {

        // A null format resource leaves the text as it is. A null textToBold formats with an empty
        // argument and sets the text without bold.
        formatText?.let { text ->
            txtView.text = txtView.context.getString(text, textToBold ?: "")
            val currentText = txtView.text
            var highlightedText = SpannableStringBuilder(currentText)

            textToBold?.let { boldText ->
                val fullText = if (currentText.contains(boldText)) {
                    currentText
                } else {
                    "$currentText$boldText"
                }

                highlightedText = SpannableStringBuilder(fullText)
                val boldIndex = fullText.indexOf(boldText)

                if (boldIndex != -1) {
                    highlightedText.setSpan(
                        StyleSpan(Typeface.BOLD),
                        boldIndex,
                        boldIndex + boldText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            txtView.text = highlightedText
        }


    }


    @BindingAdapter("imageResource")
    @JvmStatic
    fun setImageResource(imgView: ImageView, @DrawableRes resourceLink: Int?) {
        resourceLink?.let {
            imgView.setImageResource(it)
        }
    }
    @BindingAdapter("textResource")
    @JvmStatic
    fun setTextResource(v: TextView, @StringRes text: Int?) {
        text?.let {
            v.setText(it)
        }
    }

    @BindingAdapter("textColorResource")
    @JvmStatic
    fun setTextColorResource(textView: TextView, colorId: Int?) {
        // colorId is a color resource resolved through the view's context; null leaves the color
        // unchanged.
        colorId?.let {
            textView.setTextColor(textView.context.getColor(it))
        }

    }


    @BindingAdapter("blueSpanning","textToSpan")
    @JvmStatic
    fun setHighlightSpans(txtView: TextView, highlightWords: ArrayList<SpanRowText>?, text:String?) {

        // Null text leaves the view unchanged, and null highlightWords sets the plain text. Each
        // entry styles only its first occurrence in the text with its color and its typeface span.
        text?.let { text->
                val spannable = SpannableStringBuilder(text)

                highlightWords?.forEachIndexed { _, highlight ->
                    val start = text.indexOf(highlight.text)
                    val stop = start + highlight.text.length

                    if (start > -1) {
                        spannable.setSpan(
                            ForegroundColorSpan(AppContext.getColor(highlight.color)),
                            start,
                            stop,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // The span object itself is attached, and setting an attached span again
                        // moves it, so an instance shared by two entries ends up only on the later
                        // one.
                        spannable.setSpan(
                            highlight.typeface,
                            start,
                            stop,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                txtView.text = spannable

        }
    }


    @BindingAdapter("visibleOrGone")
    @JvmStatic
    fun setVisibleOrGone(v: View, visible: Boolean?) {
        // Hidden first so that a null value leaves the view gone.
        v.visibility = View.GONE
        visible?.let {
            v.visibility = if (visible)
                View.VISIBLE
            else
                View.GONE
        }
    }
    @BindingAdapter("visibleOrInvisible")
    @JvmStatic
    fun setVisibleOrInvisible(v: View, visible: Boolean?) {
        // Null leaves the view invisible, so it keeps its space in the layout, unlike
        // visibleOrGone.
        v.visibility = View.INVISIBLE
        visible?.let {
            v.visibility = if (visible)
                View.VISIBLE
            else
                View.INVISIBLE
        }
    }
}
