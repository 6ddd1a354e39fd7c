/*
 * Lists hotel and air items as rows with an icon, a name, a date line and a book button, and
 * reports a book tap to a JoinTripListener. Items are untyped: bindHolder picks the row content by
 * checking whether each item is a Hotel or an Air. A row for any other type keeps whatever its
 * recycled holder last showed. In compact mode the book button gets an orange rounded background
 * with white text, and the date line is hidden.
 */
package com.welderel.sharetrip.detailtrip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.Air;
import com.common.Hotel;
import com.common.JoinTripManager;
import com.galletix.cwttogo.R;
import com.utils.common.utils.date.DateFormatPattern;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class JoinTripAdapter extends RecyclerView.Adapter
{
	/**
	 * Receives the exact Hotel or Air the tapped row was bound to.
	 */
	public interface JoinTripListener{
		void onHotelSelected(Hotel hotel);
		void onAirSelected(Air air);
	}

	public static class JoinTripViewHolder extends RecyclerView.ViewHolder{



        ImageView icon;
        TextView name, date, bookButton;

		public JoinTripViewHolder(View view) {
			super(view);
			icon = view.findViewById(R.id.ivImage);
            name = view.findViewById(R.id.tvTripName);
			date = view.findViewById(R.id.tvTripDate);
			bookButton = view.findViewById(R.id.tvBook);
		}
	}

	/**
	 * Unboxed in bindHolder, so it must be non-null by the time rows are bound.
	 */
	Boolean isCompact;

	/**
	 * Converts an ISO date-time string to month-day text. Fresh formatters are made on each call.
	 * A string that does not parse is logged and gives an empty string, so a range can show as " -
	 * " with one or both sides blank.
	 */
	private String formatDate(String date)
	{
		SimpleDateFormat original = new SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME.getPattern());
		SimpleDateFormat result = new SimpleDateFormat(DateFormatPattern.MONTH_DAY.getPattern());

		String formattedDate = "";
		try
		{
			Date parsedDate = original.parse(date);
			Objects.requireNonNull(parsedDate);
			formattedDate = result.format(parsedDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return formattedDate;
	}

	private int getLayoutId() { return R.layout.adapter_detail_join_trip_new; }

	/**
	 * Kept by reference, so getItemCount always reads the caller's list at its current size.
	 */
	List items;
	JoinTripListener listener;

	public JoinTripAdapter(List items, Boolean isCompact, JoinTripListener listener)
	{
		this.items = items;
		this.listener = listener;
		this.isCompact = isCompact;
	}

	private void onHotelClicked(Hotel hotel, View v)
	{
		listener.onHotelSelected(hotel);
	}

	private void onAirClicked(Air air, View v)
	{
		listener.onAirSelected(air);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	public void bindHolder(final JoinTripViewHolder holder, int i)
	{
		final Object item = items.get(i);
		if (isCompact) {
			holder.bookButton.setBackgroundResource(R.drawable.drawablie_orange_rounder_rectangle);
			// -1 is the packed ARGB int for opaque white.
			holder.bookButton.setTextColor(-1);
		}

		if (item instanceof Hotel)
		{
			final Hotel hotel = (Hotel) item;

			holder.icon.setImageResource(R.drawable.hotel_icon_16);
			holder.name.setText(hotel.getName());
			if (isCompact) {
				holder.date.setVisibility(View.GONE);
			} else {
				// A hotel row shows check-in and check-out, both in the same month-day pattern,
				// joined by " - ".
				holder.date.setText(formatDate(hotel.getStartDateTime()) + " - " + formatDate(hotel.getEndDateTime()));
			}

			com.appdynamics.eumagent.runtime.c.B(holder.bookButton, v -> onHotelClicked(hotel, v));
		}
		else if (item instanceof Air)
		{
			final Air air = (Air) item;
			holder.icon.setImageResource(R.drawable.plane_icon_16);
			holder.name.setText(air.getCardName());
			if (isCompact) {
				holder.date.setVisibility(View.GONE);
			} else {
				// JoinTripManager decides whether the flight is one-way. A one-way flight shows
				// only its start date; any other flight shows start and end dates like a hotel.
				if (JoinTripManager.instance.isOneWay(air))
					holder.date.setText(formatDate(air.getStartDateTime()));
				else
					holder.date.setText(formatDate(air.getStartDateTime()) + " - " + formatDate(air.getEndDateTime()));
			}
			com.appdynamics.eumagent.runtime.c.B(holder.bookButton, v -> onAirClicked(air, v));
		}
	}

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates JoinTripViewHolder.
		bindHolder((JoinTripViewHolder)holder, position);
	}

	@Override
	public JoinTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches each row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
		return new JoinTripViewHolder(view);
	}
}
