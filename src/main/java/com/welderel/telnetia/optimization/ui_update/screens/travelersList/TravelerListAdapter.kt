/*
 * Shows traveler cards plus show-more, end-of-list and filter rows in a RecyclerView, and takes
 * each row's layout from the item's TypeCardItem. That layout id is also the view type, so
 * onCreateViewHolder inflates it through data binding and wraps it in BindingViewHolder. On bind,
 * the binding's generated class decides the wiring. Card bindings get accessibility actions, star
 * and card handlers and the item as view model. Button and label bindings forward to the show-more
 * and end-of-list callbacks.
 */
package com.welderel.telnetia.optimization.ui_update.screens.travelersList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.log.AppLog
import com.welderel.databinding.AbstractLabelBinding
import com.welderel.databinding.CardSwitchItemBinding
import com.welderel.databinding.SingleButtonBinding
import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem
import com.welderel.telnetia.optimization.ui_update.views.TravelerCardListener
import com.welderel.telnetia.optimization.ui_update.views.TypeCardItem

class TravelerListAdapter(
    private var items: List<TravelerCardItem>?,
    private val cardClickListener: TravelerCardListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Custom accessibility action ids added to each card view, so they can be cleared on rebind.
    private val a11yActionIds = WeakHashMap<View, MutableList<Int>>()

    /**
     * A null list, item or type falls back to the card layout. With a null list, getItemCount is
     * 0, so get is not reached.
     */
    override fun getItemViewType(position: Int): Int = when (items?.get(position)?.typeCardItem) {
        TypeCardItem.ShowMore -> R.layout.travel_arranger_show_more_button
        TypeCardItem.CardItem -> R.layout.travel_arranger_user_card_cl_update
        TypeCardItem.EndOfMaximumToShow -> R.layout.travel_arranger_end_list
        TypeCardItem.ResetFilter -> R.layout.travel_arranger_filter_state
        else -> R.layout.travel_arranger_user_card_cl_update // Default layout or handle unknown case
    }
    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // viewType is already a layout id, so it is inflated directly. attachToRoot is false
        // because RecyclerView attaches the view itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sd = items?.get(position)

        // A null item binds nothing and leaves the recycled view as it was.
        if (sd != null) {
            if (holder is BindingViewHolder) {
                holder.executePendingBindings()
                val binding = holder.binding
                if (binding is CardSwitchItemBinding) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug("@@@", "onBindViewHolder() CREATE CARD")
                    }
                    val switchBinding = binding

                    setupAccessibility(switchBinding, sd)

                    // The handler asks for the opposite of the current state: a monitored arrangee
                    // yields onMonitorToggled(sd, false).
                    com.appdynamics.eumagent.runtime.c.B(switchBinding.starButton) {
                        cardClickListener.onMonitorToggled(sd, !sd.arrangee.isMonitored())
                    }
                    // The star is kept out of focus, so screen-reader users toggle through the
                    // card's favorite action, which clicks this button.
                    switchBinding.starButton.setFocusable(View.NOT_FOCUSABLE)
                    com.appdynamics.eumagent.runtime.c.B(switchBinding.rightInclude.root) {
                        cardClickListener.onCardClick(sd)
                    }

                    switchBinding.setViewModel(sd)
                } else if (binding is SingleButtonBinding) {
                    // position is captured at bind time, so the callback gets the position this
                    // row had when it was last bound.
                    com.appdynamics.eumagent.runtime.c.B(binding.actionButton) {
                        cardClickListener.onShowMoreClick(position)
                    }
                } else if (binding is AbstractLabelBinding) {
                    com.appdynamics.eumagent.runtime.c.B(binding.labelText) {
                        cardClickListener.onEndOfListClick()
                    }
                }
            }
        }
    }

    /**
     * Makes the content layout a screen-reader focus target and replaces the card view's custom
     * actions. It first removes the ids stored for this view, since the view may be recycled. Then
     * it registers a favorite toggle, an upcoming-trip action only when sd has a trip, and
     * view-trips and book-trip actions, so each bind leaves three or four actions.
     */
    private fun setupAccessibility(switchBinding: CardSwitchItemBinding, sd: TravelerCardItem) {
        switchBinding.contentLayout.isScreenReaderFocusable = true

        a11yActionIds.remove(switchBinding.cardView)?.forEach {
            ViewCompat.removeAccessibilityAction(switchBinding.cardView, it)
        }
        val ids = mutableListOf<Int>()
        a11yActionIds[switchBinding.cardView] = ids

        // The label follows isMonitoredForA11y at bind time: true offers remove from favorites and
        // false offers add.
        val removeFavoriteString = if (sd.isMonitoredForA11y) AppContext.getString(R.string.accessibility_favorites_remove)
        else AppContext.getString(R.string.accessibility_favorites_add)

        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@", " setupA11y() addAccessibilityAction: $removeFavoriteString for card ${switchBinding.hashCode()}")
        }

        // actionId is declared before the call so the lambda can read the id this same call
        // returns. When the action runs, it sets isMonitoredForA11y to the opposite of the monitor
        // switch's checked state, removes itself from the card view and then performs a click on
        // the star button.
        var actionId = 0
        actionId = ViewCompat.addAccessibilityAction(
            switchBinding.cardView,
            removeFavoriteString
        ) { view, arguments ->
            sd.isMonitoredForA11y = !switchBinding.monitorSwitch.isChecked

            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("@@@", " setupA11y() toggle: $removeFavoriteString for card ${switchBinding.hashCode()}")
            }
            // The id removed here stays in ids until the next bind clears that list.
            if (actionId != 0) {
                ViewCompat.removeAccessibilityAction(switchBinding.cardView, actionId)
            }
            switchBinding.starButton.performClick()
            true
        }
        ids += actionId

        // Only cards with an upcoming trip get this action, so openUpcomingTripDailyPlan is
        // reached from here with a non-null trip.
        if (sd.upcomingTrip != null) {
            ids += ViewCompat.addAccessibilityAction(
                switchBinding.cardView,
                AppContext.getString(R.string.accessibility_upcoming_trip)
            ) { view, arguments ->
                sd.openUpcomingTripDailyPlan()

                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("@@@", "setupA11y() Upcoming trip ")
                }
                true
            }
        }

        ids += ViewCompat.addAccessibilityAction(
            switchBinding.cardView,
            AppContext.getString(R.string.accessibility_view_all_trips)
        ) { view, arguments ->
            sd.openTravelerTrips()

            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("@@@", "setupA11y() onViewTripsClicked")
            }
            true
        }

        ids += ViewCompat.addAccessibilityAction(
            switchBinding.cardView,
            AppContext.getString(R.string.accessibility_book_a_new_trip)
        ) { view, arguments ->
            sd.openBookTripLobby()
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("@@@", "setupA11y() onBookNewTripClick ")
            }
            true
        }
    }

    /**
     * Only replaces the list. The adapter is not notified, so the caller must request a refresh
     * for the change to show.
     */
    fun setItems(items: List<TravelerCardItem>?) {
        this.items = items
    }

    /**
     * Keeps the binding so onBindViewHolder can check its class. The binding's root becomes the
     * item view.
     */
    class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        fun executePendingBindings() {
            binding.executePendingBindings()
        }
    }

}
