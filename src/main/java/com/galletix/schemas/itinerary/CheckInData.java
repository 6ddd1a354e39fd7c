/*
 * Holds the two check-in pages of a flight leg and saves and restores them through the Persistable
 * externalize and internalize pair, first page before second. internalize expects each page as a
 * flag from DataStreams.readNullFlag, followed by the page's own data only when that flag is set;
 * an unset flag leaves that page null.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Contains the check-in pages of a flight leg.
 */
public class CheckInData implements Persistable {

  private CheckInWebPage firstPage;
  private CheckInWebPage secondPage;

  /**
   * Gets the first page description.
   *
   * @return Webpage object.
   */
  public CheckInWebPage getFirstPage() {
    return firstPage;
  }

  /**
   * Gets the second page description.
   *
   * @return Webpage object.
   */
  public CheckInWebPage getSecondPage() {
    return secondPage;
  }

  public void setFirstPage(final CheckInWebPage firstPage) {
    this.firstPage = firstPage;
  }

  public void setSecondPage(final CheckInWebPage secondPage) {
    this.secondPage = secondPage;
  }

  @Override
  public void externalize(final DataOutput out) throws IOException {
    DataStreams.writeExternalizable(out, firstPage);
    DataStreams.writeExternalizable(out, secondPage);
  }

  @Override
  public void internalize(final DataInput in) throws IOException {
    // Both pages are built into locals and assigned only at the end, so an IOException while
    // reading either page leaves the current pages unchanged.
    CheckInWebPage first = null;
    if (DataStreams.readNullFlag(in)) {
      first = new CheckInWebPage();
      first.internalize(in);
    }

    CheckInWebPage second = null;
    if (DataStreams.readNullFlag(in)) {
      second = new CheckInWebPage();
      second.internalize(in);
    }

    this.firstPage = first;
    this.secondPage = second;
  }

    public CheckInWebPage getPrimaryPage() {
        return firstPage;
    }

    public CheckInWebPage getSecondaryPage() {
        return secondPage;
    }
}
