/*
 * Records a picked cabin class, as its string form, into a shared reference holder.
 */
package com.welderel.tripapproval.ui.screens

import flight.dorrovik.Consts
import kotlin.jvm.internal.Ref

class CabinClassSelected(
    private val tempValue: Ref.ObjectRef<String>,
    private val cabinClassList: List<Consts.CabinClass>
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // An index outside cabinClassList throws IndexOutOfBoundsException.
        tempValue.element = cabinClassList[index].toString()
    }
}
