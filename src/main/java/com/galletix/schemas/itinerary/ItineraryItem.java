/*
 * Holds one itinerary entry: name, code, description, start and end dates, a provider, and segment
 * and notification lists created on first use. As a DatedItem it answers only the local start and
 * end date types. It uses the same 4 and 8 bits that DatedItems uses for start and end, so
 * DatedItems searches and comparators can read its dates.
 */
package com.galletix.schemas.itinerary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItineraryItem implements DatedItem {

  protected Integer quantity;
  protected String name;
  protected String code;
  protected String description;
  protected Date startDate;
  protected Date endDate;
  protected ItineraryItemBase provider;
  protected List segments;
  protected Integer id;
  protected String type;
  protected String text;
  protected String subtext;
  protected List notifications;

  public ItineraryItem() {
  }

  public Date getEndDate() {
    return endDate;
  }

  public ItineraryItemBase getProvider() {
    return provider;
  }

  /**
   * Created and kept on the first call, so segments added to the returned list stay with the item.
   */
  public List getSegments() {
    if (segments == null) {
      segments = new ArrayList();
    }
    return segments;
  }

  public Date getStartDate() {
    return startDate;
  }

  public String getDescription() {
    return description;
  }

  public String getName() {
    return name;
  }

  public String getCode() {
    return code;
  }

  /**
   * Requires a local type, then keeps only the start and end bits. Local start 6 gives 6 & 12 = 4,
   * the start date, and local end 10 gives 8, the end date. UTC types such as 5, and a value with
   * both bits set, return null.
   */
  @Override
  public Date getDateByType(int pDateType) {
    if (DatedItems.isLocalDateType(pDateType)) {
      final int temp = pDateType & (STARTDATE_ITEM_MASK | ENDDATE_ITEM_MASK);
      if (temp == STARTDATE_ITEM_MASK) {
        return getStartDate();
      }
      if (temp == ENDDATE_ITEM_MASK) {
        return getEndDate();
      }
    }
    return null;
  }

  /**
   * Mirrors getDateByType, so it is true exactly for the types that method can answer, even when
   * the date itself is null.
   */
  @Override
  public boolean supportsDateType(int pDateType) {
    if (DatedItems.isLocalDateType(pDateType)) {
      final int temp = pDateType & (STARTDATE_ITEM_MASK | ENDDATE_ITEM_MASK);
      return temp == STARTDATE_ITEM_MASK || temp == ENDDATE_ITEM_MASK;
    }
    return false;
  }
  
  
  public void setEndDate(Date value)              { endDate     = value; }
  public void setQuantity(Integer value)          { quantity    = value;}
  public void setProvider(ItineraryItemBase value)   { provider    = value; }
  public void setStartDate(Date value)            { startDate   = value; }
  public void setDescription(String value)        { description = value; }
  public void setName(String value)               { name        = value; }
  public void setCode(String value)               { code        = value; }
  
  /**
   * Must match the start and end bits in DatedItems for date types built there to resolve.
   */
  private static final int STARTDATE_ITEM_MASK = 4;
  private static final int ENDDATE_ITEM_MASK = 8;

  /**
   * Created on first use, so notifications a caller adds to the returned list are kept.
   */
  public List getNotifications() {
    if (notifications == null) {
      notifications = new ArrayList();
    }
    return notifications;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setSubtext(String subtext) {
    this.subtext = subtext;
  }
}
