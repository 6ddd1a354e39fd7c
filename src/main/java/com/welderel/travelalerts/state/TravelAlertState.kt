/*
 * Holds a success flag and an error message, defaulting to false and empty.
 */
package com.welderel.travelalerts.state

data class TravelAlertState(var isSuccess :Boolean = false, var errorMessage :String  ="")
