/*
 * Data holder for one checkout field answer: field id, typed value and chosen option id, which
 * defaults to 0.
 */
package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

public class BookingSelectedCdr implements LoadedInRuntime
{
    public int     checkoutFieldId;
    public String  fieldValue;
    public Integer selectedOptionId = 0;

}
