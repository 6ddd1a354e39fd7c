/*
 * Builds a list row from a layout that holds a label and a trip-status badge, and gives it the
 * theme's selectable background for touch feedback. When the view is inflated, the label and
 * whether the badge starts visible are read from XML attributes. bind later replaces the label and
 * restyles the badge for a given status. NEW, APPROVED and REJECTED show the badge in white text
 * with the status's own text and background drawable, and any other status hides it.
 */
package com.welderel.tripapproval.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.basetripapproval.TripStatus

class TripApprovalLobbyItem : ConstraintLayout {
    private lateinit var cellTextView: TextView
    private lateinit var statusTextView: TextView

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view: View = inflate(context, R.layout.lobby_approved_booking_cell, this)
        val outValue = TypedValue()
        // Passing true resolves references, so outValue.resourceId points at the actual background
        // drawable rather than at an intermediate attribute.
        getContext().theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view.setBackgroundResource(outValue.resourceId)
        cellTextView = view.findViewById<TextView>(R.id.lobby_cell_text)!!
        statusTextView = view.findViewById<TextView>(R.id.txt_trip_status)!!
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, com.galletix.cwttogo.R.styleable.TripApprovalLobbyItem)
        // index 1 holds the cell text, index 0 whether the status badge is shown
        val cellText = typedArray.getString(1)
        // With the default of false, an item declared without this attribute starts with the badge
        // hidden. A missing text attribute gives null and leaves the label empty.
        val hasStatus = typedArray.getBoolean(0, false)
        if (!hasStatus) statusTextView.visibility = GONE
        cellTextView.text = cellText
        // A TypedArray must be recycled after its last read, and nothing is read from it after
        // this point.
        typedArray.recycle()
    }

    fun bind(tripName: String?, status: TripStatus) {
        cellTextView.text = tripName
        // This runs before the status branch, so the badge's text colour is white even when the
        // badge ends up hidden.
        statusTextView.setTextColor(
            ContextCompat.getColor(
                statusTextView.context, R.color.white
            )
        )
        when (status) {
            TripStatus.NEW -> {
                statusTextView.visibility = VISIBLE
                statusTextView.text = status.getText()
                statusTextView.background = ContextCompat.getDrawable(
                    statusTextView.context, status.getBgResource()
                )
            }

            TripStatus.APPROVED -> {
                statusTextView.visibility = VISIBLE
                statusTextView.text = status.getText()
                statusTextView.background = ContextCompat.getDrawable(
                    statusTextView.context, status.getBgResource()
                )
            }

            TripStatus.REJECTED -> {
                statusTextView.visibility = VISIBLE
                statusTextView.text = status.getText()
                statusTextView.background = ContextCompat.getDrawable(
                    statusTextView.context, status.getBgResource()
                )
            }

            else -> statusTextView.visibility = GONE
        }
    }
}
