/*
 * Holds the rail segment of an approved trip and copies it across Android Parcels with
 * hand-written writeToParcel methods paired with Creator classes. Each nullable number, boolean or
 * nested object is written as an int presence flag, 0 for null and 1 for present, followed by the
 * value. Strings skip the flag because Parcel.writeString accepts null and readString returns it.
 * RailSegment writes its fare, then its list of SegmentDetail, each of which nests an Origin and a
 * Destination, then its type. A Parcel carries no field names, so every createFromParcel must read
 * the same values in the same order as the matching writeToParcel.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Every property defaults to null, so an instance can be built with any subset of its values, and
 * the parcel format must carry each null back unchanged.
 */
@Keep
data class RailSegment(
    val approvedTotalFare: ApprovedTotalFare? = null,
    val segmentDetails: ArrayList<SegmentDetail>? = null,
    val segmentType: String? = null
) : Parcelable {
    /**
     * Returns 0 because none of these objects holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Produces the layout that RailSegmentCreator reads: fare flag and fields, list flag, size and
     * elements, then segmentType.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The fare is written inline through its own writeToParcel, not through writeParcelable,
        // so no class name goes into the parcel and the reader must call ApprovedTotalFare.CREATOR
        // directly after the flag.
        if (approvedTotalFare == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            approvedTotalFare.writeToParcel(dest, flags)
        }

        // A null list writes only 0, with no size. A list of two details whose second entry is
        // null writes 1, 2, 1, the first detail's fields, and then 0.
        if (segmentDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(segmentDetails.size)
            for (detail in segmentDetails) {
                // Each element gets its own presence flag, which the reading loop in
                // RailSegmentCreator consumes before it decides whether to build a SegmentDetail.
                if (detail == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    detail.writeToParcel(dest, flags)
                }
            }
        }
        // segmentType comes after the whole list, so the reader can reach it only after consuming
        // every element.
        dest.writeString(segmentType)
    }

    /**
     * A fare held as an optional integer amount and an optional currency code.
     */
    @Keep
    data class ApprovedTotalFare(
        val amount: Int? = null,
        val currencyCode: String? = null
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * An amount of 250 writes the ints 1 and 250 and then the currency string. A null amount
         * writes only 0 before the string.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (amount == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(amount)
            }
            dest.writeString(currencyCode)

        }

        class ApprovedTotalFareCreator : Parcelable.Creator<ApprovedTotalFare> {
            /**
             * Kotlin evaluates arguments in the order they appear at the call site, so the flag
             * read in the if runs before the amount read and before currencyCode.
             */
            override fun createFromParcel(source: Parcel): ApprovedTotalFare {
                return ApprovedTotalFare(
                    amount = if (source.readInt() == 0) {
                        null
                    } else source.readInt(),
                    currencyCode = source.readString()
                )
            }

            /**
             * Used when the platform builds a typed array of these objects. It returns an array of
             * the given size filled with nulls.
             */
            override fun newArray(size: Int): Array<ApprovedTotalFare?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ApprovedTotalFare> = ApprovedTotalFareCreator()
        }
    }


    /**
     * A single leg with its ports, codes, date, connection flags and nested origin and
     * destination.
     */
    @Keep
    data class SegmentDetail(
        val instantPurchase: Boolean? = null,
        val destinationCountryCode: String? = null,
        val destinationTravelPort: String? = null,
        val originCountryCode: String? = null,
        val travelDate: String? = null,
        val originTravelPort: String? = null,
        val supplierCode: String? = null,
        val inboundConnectionFlag: Boolean? = null,
        val outboundConnectionFlag: Boolean? = null,
        val originCityCode: String? = null,
        val destinationCityCode: String? = null,
        val origin: Origin? = null,
        val destination: Destination? = null,
        val isBooked: Boolean? = null
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Every Boolean costs one or two ints: false writes 1, 0, true writes 1, 1, and null
         * writes only 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (instantPurchase == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (instantPurchase) 1 else 0)
            }
            dest.writeString(destinationCountryCode)
            dest.writeString(destinationTravelPort)
            dest.writeString(originCountryCode)
            dest.writeString(travelDate)
            dest.writeString(originTravelPort)
            dest.writeString(supplierCode)

            // The inbound and outbound flags share the same shape, so swapping their order here or
            // in SegmentDetailCreator would not fail. It would silently swap the two values.
            if (inboundConnectionFlag == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (inboundConnectionFlag) 1 else 0)
            }
            if (outboundConnectionFlag == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (outboundConnectionFlag) 1 else 0)
            }

            dest.writeString(originCityCode)
            dest.writeString(destinationCityCode)

            // Origin and destination are written inline after their flags, without any type
            // header. A reader that gets the order wrong would parse one location's fields as the
            // other's.
            if (origin == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                origin.writeToParcel(dest, flags)
            }
            if (destination == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                destination.writeToParcel(dest, flags)
            }

            // isBooked is the last value of a detail. The next int in the parcel belongs to the
            // following list element's flag or is the start of RailSegment's segmentType string.
            if (isBooked == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (isBooked) 1 else 0)
            }
        }

        /**
         * Destination and Origin declare the same fields and write the same layout, but they are
         * separate types. A change to one's writer or creator must be matched in its own pair
         * only.
         */
        @Keep
        data class Destination(
            val cityId: String? = null,
            val metropolitan: String? = null,
            val latitude: Double? = null,
            val longitude: Double? = null,
            val timezone: String? = null,
            val country: String? = null,
            val code: String? = null,
            val countryCode: String? = null,
            val allAirports: Boolean? = null,
            val city: String? = null,
            val stateCode: String? = null,
            val name: String? = null
        ) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(cityId)
                dest.writeString(metropolitan)
                // Coordinates take a flag plus a double. A latitude of 51.5 writes 1 and then
                // 51.5, while a null latitude writes just 0, so the next value read is longitude's
                // flag.
                if (latitude == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeDouble(latitude)
                }
                if (longitude == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeDouble(longitude)
                }

                dest.writeString(timezone)
                dest.writeString(country)
                dest.writeString(code)
                dest.writeString(countryCode)

                // allAirports uses the same two-int Boolean encoding as the flags in
                // SegmentDetail.
                if (allAirports == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(if (allAirports) 1 else 0)
                }

                dest.writeString(city)
                dest.writeString(stateCode)
                dest.writeString(name)
            }

            class SegmentDetailDestinationCreator : Parcelable.Creator<Destination> {
                /**
                 * The named arguments are listed in write order, and the reads run in that order.
                 * Reordering this list without also changing writeToParcel misaligns every later
                 * field.
                 */
                override fun createFromParcel(source: Parcel): Destination {
                    return Destination(
                        cityId = source.readString(),
                        metropolitan = source.readString(),
                        latitude = if (source.readInt() == 0) {
                            null
                        } else source.readDouble(),
                        longitude = if (source.readInt() == 0) {
                            null
                        } else source.readDouble(),
                        timezone = source.readString(),
                        country = source.readString(),
                        code = source.readString(),
                        countryCode = source.readString(),
                        allAirports = if (source.readInt() == 0) {
                            null
                        } else source.readInt() != 0,
                        city = source.readString(),
                        stateCode = source.readString(),
                        name = source.readString()
                    )
                }

                override fun newArray(size: Int): Array<Destination?> {
                    return arrayOfNulls(size)
                }

            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Destination> = SegmentDetailDestinationCreator()
            }
        }

        /**
         * Mirrors Destination field for field, with an identical parcel layout read by
         * SegmentDetailOriginCreator.
         */
        @Keep
        data class Origin(
            val cityId: String? = null,
            val metropolitan: String? = null,
            val latitude: Double? = null,
            val longitude: Double? = null,
            val timezone: String? = null,
            val country: String? = null,
            val code: String? = null,
            val countryCode: String? = null,
            val allAirports: Boolean? = null,
            val city: String? = null,
            val stateCode: String? = null,
            val name: String? = null
        ) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(cityId)
                dest.writeString(metropolitan)
                if (latitude == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeDouble(latitude)
                }
                if (longitude == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeDouble(longitude)
                }

                dest.writeString(timezone)
                dest.writeString(country)
                dest.writeString(code)
                dest.writeString(countryCode)

                if (allAirports == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(if (allAirports) 1 else 0)
                }

                dest.writeString(city)
                dest.writeString(stateCode)
                dest.writeString(name)
            }

            class SegmentDetailOriginCreator : Parcelable.Creator<Origin> {
                /**
                 * Reads in the exact order written by Origin.writeToParcel, using the same
                 * flag-then-value pattern for the coordinates and allAirports.
                 */
                override fun createFromParcel(source: Parcel): Origin {
                    return Origin(
                        cityId = source.readString(),
                        metropolitan = source.readString(),
                        latitude = if (source.readInt() == 0) {
                            null
                        } else source.readDouble(),
                        longitude = if (source.readInt() == 0) {
                            null
                        } else source.readDouble(),
                        timezone = source.readString(),
                        country = source.readString(),
                        code = source.readString(),
                        countryCode = source.readString(),
                        allAirports = if (source.readInt() == 0) {
                            null
                        } else source.readInt() != 0,
                        city = source.readString(),
                        stateCode = source.readString(),
                        name = source.readString()
                    )
                }

                override fun newArray(size: Int): Array<Origin?> {
                    return arrayOfNulls(size)
                }

            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Origin> = SegmentDetailOriginCreator()
            }
        }

        /**
         * Reads a SegmentDetail laid out by SegmentDetail.writeToParcel, including its nested
         * Origin and Destination.
         */
        class SegmentDetailCreator : Parcelable.Creator<SegmentDetail> {
            override fun createFromParcel(source: Parcel): SegmentDetail {
                return SegmentDetail(
                    instantPurchase = if (source.readInt() == 0) {
                        null
                    } else source.readInt() != 0,
                    destinationCountryCode = source.readString(),
                    destinationTravelPort = source.readString(),
                    originCountryCode = source.readString(),
                    travelDate = source.readString(),
                    originTravelPort = source.readString(),
                    supplierCode = source.readString(),
                    inboundConnectionFlag = if (source.readInt() == 0) {
                        null
                    } else source.readInt() != 0,
                    outboundConnectionFlag = if (source.readInt() == 0) {
                        null
                    } else source.readInt() != 0,
                    originCityCode = source.readString(),
                    destinationCityCode = source.readString(),
                    origin = if (source.readInt() == 0) {
                        null
                    } else Origin.CREATOR.createFromParcel(source),
                    destination = if (source.readInt() == 0) {
                        null
                    } else Destination.CREATOR.createFromParcel(source),
                    isBooked = if (source.readInt() == 0) {
                        null
                    } else source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SegmentDetail?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SegmentDetail> = SegmentDetailCreator()
        }
    }


    class RailSegmentCreator : Parcelable.Creator<RailSegment> {
        /**
         * Rebuilds a RailSegment from the layout written by RailSegment.writeToParcel, delegating
         * the fare and each detail to their creators.
         */
        override fun createFromParcel(source: Parcel): RailSegment {

            return RailSegment(
                approvedTotalFare = if (source.readInt() == 0) {
                    null
                } else ApprovedTotalFare.CREATOR.createFromParcel(source),
                segmentDetails = if (source.readInt() == 0) {
                    null
                } else {
                    // The size is read only when the list flag is 1, because a null list was
                    // written with no size. The list is created with that size as its initial
                    // capacity.
                    val source_size = source.readInt()
                    val origin_List = ArrayList<SegmentDetail?>(source_size)
                    // Each iteration first reads the element's own presence flag. A 0 adds null at
                    // that position, which keeps indices aligned with the written list.
                    for (origin_item in 0 until source_size) {
                        origin_List.add(
                            if (source.readInt() == 0) {
                                null
                            } else SegmentDetail.CREATOR.createFromParcel(source)
                        )
                    }
                    origin_List as ArrayList<SegmentDetail>
                },
                segmentType = source.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the platform to populate.
         */
        override fun newArray(size: Int): Array<RailSegment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RailSegment> = RailSegmentCreator()
    }
}
