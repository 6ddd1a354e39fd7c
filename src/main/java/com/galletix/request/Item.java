package com.galletix.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * The trip item a share is about: its id and its type, as written to the share request.
 */
public class Item implements LoadedInRuntime, Parcelable {

    public String id;
    public String type;

    public Item(String id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in.readString(), in.readString());
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
