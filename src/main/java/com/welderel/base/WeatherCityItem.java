/*
 * Holds one city entry: a type (headline or navigation), a name, country, city code and
 * search/delete flags. It persists itself through the KeepPersistable pair
 * externalize/internalize. Both methods walk the same fixed field order, so a stream written by
 * one is read back by the other. The getters and setters only read and replace single fields and
 * do no checks.
 */
package com.welderel.base;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WeatherCityItem implements KeepPersistable {

    /**
     * Values for mType; nothing in this class checks that a stored type is one of them.
     */
    public static final int TYPE_HEADLINE_ITEM = 0;
    public static final int TYPE_NAVIGATION_ITEM = 1;

    private int mType;
    private String mName;
    private String mCityCode;
    private String mCountry;
    private boolean mSearch;
    private boolean mDelete;

    @Keep
    public WeatherCityItem() {
    }

    public WeatherCityItem(int type, String name) {
        mType = type;
        mName = name;
    }


    public WeatherCityItem(int type, String name, String country) {
        this.mType = type;
        this.mName = name;
        this.mCountry = country;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Stream order is type, name, country, city code, search, delete; country comes before
        // city code, unlike the field order above, and internalize must match it exactly.
        out.writeInt(mType);
        DataStreams.writeNullableString(out, mName);
        DataStreams.writeNullableString(out, mCountry);
        DataStreams.writeNullableString(out, mCityCode);
        out.writeBoolean(mSearch);
        out.writeBoolean(mDelete);
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Reads in the externalize order; reordering either method alone shifts every later field,
        // so saved data would land in the wrong fields.
        mType = in.readInt();
        mName = DataStreams.readNullableString(in);
        mCountry = DataStreams.readNullableString(in);
        mCityCode = DataStreams.readNullableString(in);
        mSearch = in.readBoolean();
        mDelete = in.readBoolean();
    }

    public boolean isDelete() {
        return mDelete;
    }

    public boolean isSearch() {
        return mSearch;
    }

    public void setCityCode(String cityCode) {
        this.mCityCode = cityCode;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setDelete(boolean delete) {
        this.mDelete = delete;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSearch(boolean search) {
        this.mSearch = search;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
