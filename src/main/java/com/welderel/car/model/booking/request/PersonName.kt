/*
 * Mutable name holder: first and last name start empty, and full name starts null.
 */
package com.welderel.car.model.booking.request

import androidx.annotation.Keep

@Keep
class PersonName {
    var fullName: String? = null
    var firstName: String = ""
    var lastName: String = ""
}
