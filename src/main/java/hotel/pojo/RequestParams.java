package hotel.pojo;

/**
 * Parameters that a hotel request turns into its query string (see HotelBaseRequest.buildUrl).
 */
public interface RequestParams extends ParamsProvider {
}
