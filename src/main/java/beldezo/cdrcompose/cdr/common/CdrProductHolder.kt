/*
 * Holds the current product for the whole process; isFlight stays false until a flight product is
 * set.
 */
package beldezo.cdrcompose.cdr.common

object CdrProductHolder {

    private var productType: CdrProduct? = null

    fun getUpperProductName(): String? = productType?.name?.uppercase()

    val isFlight: Boolean
        get() = getUpperProductName() == "Flight".uppercase()

    fun setProductType(productType: CdrProduct) {
        this.productType = productType
    }
}
