/*
 * Immutable Serializable record of one membership; @Keep stops shrinkers from removing or renaming
 * it.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Membership (
	val nameOnCard : String,
	val number : String,
	val preferred : Boolean,
	val programLevel : String,
	val programName : String,
	val type : String,
	val vendorCode : String,
	val vendorName : String
):Serializable
