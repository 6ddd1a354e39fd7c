/*
 * Maps a clicked view ID to a fixed field name, which NewSearchActivity uses in its click debug
 * log.
 */
package com.welderel.newsearch;

import com.galletix.cwttogo.R;

public abstract class ViewIdNames {
    /**
     * The Integer is unboxed by the switch, so null throws NullPointerException. An unknown ID
     * returns "Not a valid field".
     */
    public static String getFieldName(Integer id) {
        switch (id) {
            case R.id.date_time_1:
                return "DATE_TIME_1";
            case R.id.date_time_2:
                return "DATE_TIME_2";
            case R.id.cabin_class:
                return "CABIN_CLASS";
            case R.id.roundtrip_one_way_switch:
                return "ROUNDTRIP_ONE_WAY_SWITCH";
            case R.id.from_dest_switchable:
                return "FROM_DEST_SWITCHABLE";
            case R.id.layout_location_1:
                return "SINGLE_LOCATION_1";
            case R.id.layout_location_2:
                return "SINGLE_LOCATION_2";
            case R.id.search_date_time_date_container:
                return "DATE_1";
            case R.id.date_only_1:
                return "DATE_ONLY_1";
            case R.id.date_only_2:
                return "DATE_ONLY_2";
            // These two cases match literal values rather than layout resource IDs.
            case 1234565:
                return "TIME_1";
            case 1234566:
                return "TIME_2";
            default:
                return "Not a valid field";
        }
    }
}
