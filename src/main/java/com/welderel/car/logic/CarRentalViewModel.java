/*
 * Exposes a car's amenity data to the layout, with visibility flags and texts derived from
 * CarAmenitiesModel. The constructor writes derived visibility values back into the shared model
 * and sets its display name through updateMileageText. Later getters read those written values.
 */
package com.welderel.car.logic;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.welderel.car.model.CarAmenitiesModel;
import com.welderel.common.utils.StringUtils;

public class CarRentalViewModel extends ViewModel
{
	private CarAmenitiesModel carModel;
	private Context context;

	public CarRentalViewModel(CarAmenitiesModel model, Context context)
	{
		carModel = model;
		this.context = context;
		// Doors become VISIBLE only when capacity is above zero.
		carModel.setDoors(model.getCapacity() > 0 ? View.VISIBLE : View.GONE);
		// Bags are hidden when the image URL is empty.
		carModel.setBags(StringUtils.isEmpty(model.getImageUrl()) ? View.GONE : View.VISIBLE);

		updateMileageText();
	}


	public int smallVehicleVisibility()
	{
		// A max age of -1 or less hides the small-vehicle label.
		return carModel.getMaxAge() > -1 ? View.VISIBLE : View.GONE;
	}

	/**
	 * When available, the name becomes the unlimited-mileage text and seats are shown. Otherwise a
	 * non-empty label formats the name from the current name and code; with no label, seats are
	 * hidden.
	 */
	public void updateMileageText()
	{
		if (carModel.isAvailable())
		{
			carModel.setName(AppContext.getString(R.string.unlimited_mileage));
			carModel.setSeats(View.VISIBLE);
		}
		else
		{
			if (StringUtils.isNotEmpty(carModel.getLabel()))
			{
				carModel.setSeats(View.VISIBLE);
				carModel.setName(String.format(AppContext.getString(R.string.car_distance_allowance), carModel.getName(), carModel.getCode()));
			}
			else
				carModel.setSeats(View.GONE);
		}

	}

	public int getCollectionVisibility()
	{
		// Upper-casing lets lower-case codes match. Only these seven codes show the collection
		// row.
		switch (carModel.getNote().toUpperCase())
		{
			case "S":
			case "M":
			case "C":
			case "F":
			case "A":
			case "I":
			case "O":
				return View.VISIBLE;
			default:
				return View.GONE;

		}
	}

	public String getMileageAllowance()
	{
		return carModel.getLabel();
	}

	public int largeVehicleVisibility()
	{
		return carModel.getMinAge() > -1 ? View.VISIBLE : View.GONE;
	}

	public String getLocationName()
	{
		return carModel.getImageUrl();
	}

	@DrawableRes
	public int getCapacity()
	{
		return carModel.getBags();
	}

	@DrawableRes
	public int getVehicleIconRes()
	{
		switch (carModel.getNote().toUpperCase())
		{
			case "S":
			case "M":
			case "C":
			case "F":
			case "A":
			case "O":
				return R.drawable.ic_lobby_trains;
			case "I":
				return R.drawable.ic_landing_plane;
			default:
				return 0;

		}
	}

	@Nullable
	public String getCollectionText()
	{
		switch (carModel.getNote().toUpperCase())
		{
			case "S":
			case "M":
			case "C":
			case "F":
			case "A":
			case "O":
				return context.getString(R.string.collect_via_shuttle);
			case "I":
				return context.getString(R.string.collect_in_terminal);
			default:
				return "";

		}
	}

	public int getDoorCount()
	{
		return carModel.getSeats();
	}

	public String getLargeVehicleLabel()
	{
		return context.getString(R.string.large) + " " + carModel.getMinAge();
	}

	public String getSmallVehicleLabel()
	{
		return context.getString(R.string.small) + " " + carModel.getMaxAge();
	}

	public int getLuggageCount()
	{
		return carModel.getDoors();
	}

	public String getSeatCountText()
	{
		return String.valueOf(carModel.getCapacity());
	}


}
