/*
 * Holds one mutable policy text string, read and written through a plain getter and setter.
 */
package hotel.pojo.data;

import com.utils.common.utils.download.LoadedInRuntime;

public class BookingPolicyDTO implements LoadedInRuntime {
    String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
