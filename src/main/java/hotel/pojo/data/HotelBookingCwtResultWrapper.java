/*
 * Holds one server response together with per-request common data such as the session cookie. It
 * exposes the response's header as its own, so the wrapper can stand in wherever a
 * ResponseWithHeader is expected. The result can be replaced later through setResult, while the
 * common data object is created once per wrapper and kept for its lifetime.
 */
package hotel.pojo.data;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.serverapi.ResponseHeader;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;

import hotel.utils.HotelBookingCwtResultCommonData;

import java.io.IOException;

public class HotelBookingCwtResultWrapper<R extends ResponseWithHeader> implements LoadedInRuntime, ResponseWithHeader {

  protected R mResult;

  protected final HotelBookingCwtResultCommonData mCommonData;

  public HotelBookingCwtResultCommonData getCommonData() {
    return mCommonData;
  }

  public HotelBookingCwtResultWrapper(final R result) {
    mResult = result;
    mCommonData = new HotelBookingCwtResultCommonData();
  }

  @Override
  public ResponseHeader getHeader() {
    // Null-safe: a wrapper with no result yet, such as one built with null before reading, reports
    // no header.
    return mResult == null ? null : mResult.getHeader();
  }

  public R getResult() {
    return mResult;
  }

  public String getSessionCookie() {
    return getCommonData().getSessionCookie();
  }


  public void setResult(R result) {
    mResult = result;
  }

  public void setSessionCookie(
      final ResponseInfo responseInfo,
      final boolean internalUserDebugMode
  ) {
    getCommonData().setSessionCookie(responseInfo, internalUserDebugMode);
  }

  /**
   * Same delegation as setSessionCookie, but passes on any IOException the common data throws.
   */
  public void setSessionCookieOrThrow(
      final ResponseInfo responseInfo,
      final boolean internalUserDebugMode
  ) throws IOException {
    getCommonData().setSessionCookieOrThrow(responseInfo, internalUserDebugMode);
  }

  @Override
  public String toString() {
    return "HotelBookingCwtResultWrapper [mResult=" + mResult + "\n"
            + "mCommonData=" + mCommonData
            + "]";
  }

}
