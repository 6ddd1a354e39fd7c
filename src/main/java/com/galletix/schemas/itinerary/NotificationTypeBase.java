/*
 * Holds a notification tied to an itinerary item, with a local time, a type string, a distance,
 * parameters, an id and a sound flag. Item details are read through item.getProvider(). These
 * accessors return null, or 0 for the itinerary type, when the item or its provider is missing. As
 * a dated item, it reports only its local notification time.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.date.DateUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationTypeBase implements DatedItem
{
	protected Date dateTimeLocal;
    protected String type;
    protected Double distance;
    protected List param;
    protected Integer id; 
    protected ItineraryItem item;
    protected Boolean isSoundPlayed;

	
    private ItineraryItemBase getItinerary()
    {
    	return item == null ? null : item.getProvider();
    }
    
    
	public Date getDateTimeLocal() {return dateTimeLocal;}
    
    public ItineraryItem getItem(){return item;}
    
    public String getItemName()
    {
    	return item == null ? null : item.getCode();
    }
    
    public String getItemId() 
    {
    	ItineraryItemBase provider = getItinerary();
    	return provider == null ? null : provider.getId();
    }
    
    public int getItineraryType() 
    {
    	ItineraryItemBase provider = getItinerary();
    	// 0 equals ItineraryItemBase.TYPE_UNKNOWN, so a notification without an item or provider
    	// reads as an unknown type.
    	return provider == null ? 0 : provider.getTypeId();
    }

	public String getItineraryId() {ItineraryItemBase thisItem = getItinerary(); return thisItem == null ? null : thisItem.getItineraryId();}
    
	@Override
	public Date getDateByType(int dateType) 
	{
		// Example: for type 5, 5 & 0xc is 4, so it returns dateTimeLocal when DatedItems counts 5
		// as local; for type 8, 8 & 0xc is 8, so it returns null.
		if (DatedItems.isLocalDateType(dateType))
		{
			// only the notification time is available
			switch (dateType & 0xc) 
			{
				case 4: return getDateTimeLocal();
				
				default:
					return null;
			}
		}
		return null;
	}

	/**
	 * Mirrors getDateByType: only the local notification time.
	 */
	public boolean supportsDateType(int dateType)
	{
		return DatedItems.isLocalDateType(dateType) && (dateType & 0xc) == 4;
	}

	public List getParams() 
    {
		// Creates and stores the list on first access, so additions made through the returned list
		// persist.
		if (param == null)
    		param = new ArrayList();
    	return param;
	}

	public String getType()
    {
		return type;
	}

	public void setDateTimeLocal(Date dateTime) {dateTimeLocal = dateTime;}

	public void setDistance(Double dis) {distance = dis;}
    
    public void setItem(ItineraryItem itemVal) {item = itemVal;}
    
    public void setId(Integer id) {this.id = id;}
    
    public void setSoundPlayed(Boolean isSoundPlayed) {this.isSoundPlayed = isSoundPlayed;}
    
    public void setType(String type){this.type = type;}

	@Override
	public String toString() {
		return "NotificationTypeBase [dateTimeLocal=" + DateUtils.formatTimestamp(dateTimeLocal) + ", distance=" + distance
				+ ", id=" + id + ", isSoundPlayed=" + isSoundPlayed + ", param=" + param
				+ ", type=" + type + "]";
	}
}
