/*
 * Describes one check-in page: its URL, HTML parameters, position among the pages, title and two
 * tri-state flags that encodeState packs into ints. externalize writes a marker byte 0x21 and then
 * every field in a fixed order. internalize first rejects a stream that does not start with that
 * marker, then reads the fields back in the same order.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Represents a checkin web page.
 */
public class CheckInWebPage implements Persistable {

  private String pageUrl;
  private HtmlPageParams params;
  private Integer pageNumber;
  private Integer totalPages;
  private String title;
  /**
   * Both states hold an encodeState code (0 unset, 1 true, 2 false) and are persisted as raw ints,
   * so the code survives a save and restore unchanged.
   */
  private int primaryState = 0;
  private int secondaryState = 0;

  /**
   * Converts boolean into encoded int.
   *
   * @param value Boolean value.
   * @return Encoded value.
   */
  public static int encodeState(Boolean value) {
    // Example: null gives 0, Boolean.TRUE gives 1 and Boolean.FALSE gives 2; keeping 0 apart from
    // 2 is what lets isActive tell "not set" from false.
    int result;
    if (value == null) {
      result = 0;
    } else {
      result = value ? 1 : 2;
    }
    return result;
  }

  public Integer getPageNumber() {
    return pageNumber;
  }

  public Integer getTotalPages() {
    return totalPages;
  }

  public String getTitle() {
    return title;
  }

  public HtmlPageParams getParams() {
    return params;
  }

  @Override
  public void externalize(final DataOutput out) throws IOException {
    out.writeByte(0x21);
    DataStreams.writeNullableString(out, pageUrl);
    DataStreams.writeExternalizable(out, params);
    DataStreams.writeNullableInt(out, pageNumber);
    DataStreams.writeNullableInt(out, totalPages);
    DataStreams.writeNullableString(out, title);
    out.writeInt(primaryState);
    out.writeInt(secondaryState);
  }

  public String getPageUrl() {
    return pageUrl;
  }

  public boolean isPrimaryState() {
    return primaryState == 1;
  }

  /**
   * A secondary state that is set overrides the primary one. Example: primary 1 with secondary 0
   * gives true, primary 1 with secondary 2 gives false, and primary 2 with secondary 1 gives true.
   */
  public boolean isActive() {
    if (secondaryState == 0) {
      return primaryState == 1;
    }

    return secondaryState == 1;
  }

  public void setPageNumber(final Integer pageNumber) {
    this.pageNumber = pageNumber;
  }

  @Override
  public void internalize(final DataInput in) throws IOException {
    byte b = in.readByte();
    if (b != 0x21) throw new IOException("corrupt");
    pageUrl = DataStreams.readNullableString(in);

    // params is rebuilt only when its null flag is set; otherwise it becomes null, replacing any
    // earlier value.
    HtmlPageParams p = null;
    if (DataStreams.readNullFlag(in)) {
      p = new HtmlPageParams();
      p.internalize(in);
    }
    params = p;

    pageNumber = DataStreams.readNullableInt(in);
    totalPages = DataStreams.readNullableInt(in);
    title = DataStreams.readNullableString(in);
    primaryState = in.readInt();
    secondaryState = in.readInt();
  }

  public void setTotalPages(final Integer totalPages) {
    this.totalPages = totalPages;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public void setParams(final HtmlPageParams params) {
    this.params = params;
  }

  public void setPrimaryState(Boolean value) {
    this.primaryState = encodeState(value);
  }

  public void setSecondaryState(Boolean value) {
    this.secondaryState = encodeState(value);
  }

  public void setPageUrl(final String pageUrl) {
    this.pageUrl = pageUrl;
  }

  public String getUrl() {
    return pageUrl;
  }
}
