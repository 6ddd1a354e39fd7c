/*
 * Read-only access to sort display settings and a currency code, and persistable because it
 * extends Externalizer.
 */
package hotel.pojo.hotelhub;

import com.utils.common.utils.download.Externalizer;

public interface IDisplayData extends Externalizer {

    public boolean isSortShowMoreOption();
    public int getItemsInSortShowMore();
    public String getCurrencyCode();

    public boolean isLimitSortFirstDisplay();
    public int getItemsInSortFirstDisplay();
}
