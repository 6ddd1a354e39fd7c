/*
 * Mutable per-seat holder for what a seat cell shows: icons, label, tooltip, note, size, priority
 * and the selected, enabled and reserved flags, plus the loader entry it stands for. The
 * constructor fixes the entry, the reserved flag and the index; everything else is set afterwards
 * through setters, and buildDisclaimer composes a styled disclaimer text from string resources.
 */
package flight.dorrovik.seatmap.model;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;

import flight.dorrovik.seatmap.ui.model.state.SeatState;
import flight.dorrovik.seatmap.viewmodel.SeatMapLoader;
import flight.dorrovik.seatmap.viewmodel.SeatMapSegmentViewModel;

/**
 * View data used for rendering a seat.
 */
public class SeatViewData {
    String tooltip;
    String note;
    String description;
    SeatMapLoader.SeatMapEntry seatInfo;
    /**
     * A new seat starts unselected and enabled until a setter says otherwise.
     */
    boolean selected = false;
    Drawable icon;
    Drawable badgeIcon;
    Drawable overlayIcon;
    Spannable disclaimerText;
    boolean enabled = true;
    String seatLabel;
    int width;
    int height;
    int index;
    boolean reserved;
    SeatState seatState;
    int priority;
    SeatMapSegmentViewModel.innerState innerState;


    /**
     * The index is kept as given and returned by getIndex; no range check is made here.
     */
    public SeatViewData(SeatMapLoader.SeatMapEntry seatInfo, boolean reserved, int index) {
        this.seatInfo = seatInfo;
        this.reserved = reserved;
        this.index = index;
    }

    /**
     * Builds "title message" from two string resources, bolds and colours the title, gives the
     * message a second colour, caches the result in disclaimerText and returns it. Each call
     * rebuilds the span, so changed resources or colours take effect on the next call.
     */
    public Spannable buildDisclaimer() {
        String title = AppContext.getString(R.string.seat_selection_disclaimer_title);
        String message = AppContext.getString(R.string.seat_selection_disclaimer_msg);

        String disclaimer = title + " " + message;
        SpannableString span = new SpannableString(title + " " + message);
        // Both offsets come from indexOf, which returns the first match: for title "Seat" and
        // message "Fee", the joined text "Seat Fee" gives startTitle 0 and startMessage 5.
        int startTitle = disclaimer.indexOf(title);
        int startMessage = disclaimer.indexOf(message);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each style from spreading onto text inserted at either
        // edge of its span.
        span.setSpan(new StyleSpan(Typeface.BOLD), startTitle, startTitle + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.wtx03)), startTitle, startTitle + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The message colour runs from startMessage to the end of the text, so it covers
        // everything after the separating space.
        span.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.wtx07)), startMessage, disclaimer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        disclaimerText = span;
        return disclaimerText;
    }

    public SeatState getSeatState() {
        return seatState;
    }

    public void setSeatState(SeatState seatState) {
        this.seatState = seatState;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * innerState is stored as given; this class only hands it back through getInnerState.
     */
    public void setInnerState(SeatMapSegmentViewModel.innerState innerState) {
        this.innerState = innerState;
    }

    public SeatMapLoader.SeatMapEntry getSeatInfo() {
        return seatInfo;
    }

    public int getIndex() {
        return index;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Drawable getBadgeIcon() {
        return badgeIcon;
    }

    public void setBadgeIcon(Drawable badgeIcon) {
        this.badgeIcon = badgeIcon;
    }

    public int getWidth() {
        return width;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getSeatLabel() {
        return seatLabel;
    }

    public void setSeatLabel(String seatLabel) {
        this.seatLabel = seatLabel;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isSelected() {
        return selected;
    }

    public SeatMapSegmentViewModel.innerState getInnerState() {
        return innerState;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Drawable getOverlayIcon() {
        return overlayIcon;
    }

    public void setOverlayIcon(Drawable overlayIcon) {
        this.overlayIcon = overlayIcon;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isReserved() {
        return reserved;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
