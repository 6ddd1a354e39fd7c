/*
 * Wraps a non-null display-data object and forwards currency and sort-list display settings to it.
 * An instance is built either from a live IDisplayData or from a stream. Both paths reject a null
 * inner object, with IllegalArgumentException or IOException respectively. externalize writes the
 * inner object, and reading expects it back as a CwtDisplayData, so the stream form is tied to
 * that concrete class.
 */
package hotel.pojo.data;

import androidx.annotation.Keep;

import com.utils.common.utils.download.ConstructorInternalizable;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import hotel.pojo.hotelhub.CwtDisplayData;
import hotel.pojo.hotelhub.IDisplayData;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class CwtDisplayDataWrapper implements KeepPersistable, ConstructorInternalizable {
    /**
     * Non-null once any constructor or internalize has returned normally.
     */
    private IDisplayData mReadOnlyDisplayData;

    public CwtDisplayDataWrapper(IDisplayData readOnlyDisplayData) {
        if (readOnlyDisplayData != null) {
            this.mReadOnlyDisplayData = readOnlyDisplayData;
            return;
        }
        throw new IllegalArgumentException();
    }

    @Keep
    public CwtDisplayDataWrapper(DataInput i) throws IOException {
        doInternalize(i);
    }

    /**
     * Used by both the stream constructor and internalize, so both apply the same non-null rule.
     */
    private void doInternalize(DataInput i) throws IOException {
        CwtDisplayData cds = (CwtDisplayData) DataStreams.readNullableInstance(CwtDisplayData.class, i);
        if (cds != null) {
            this.mReadOnlyDisplayData = cds;
            return;
        }
        throw new IOException("readOnlyDisplayData should not be null");
    }

    @Override
    public void externalize(DataOutput o) throws IOException {
        DataStreams.writeExternalizable(o, this.mReadOnlyDisplayData);
    }

    public String getCurrencyCode() {
        return this.mReadOnlyDisplayData.getCurrencyCode();
    }

    public int getItemsInSortFirstDisplay() {
        return this.mReadOnlyDisplayData.getItemsInSortFirstDisplay();
    }

    public int getItemsInSortShowMore() {
        return this.mReadOnlyDisplayData.getItemsInSortShowMore();
    }

    @Override
    public void internalize(DataInput i) throws IOException {
        doInternalize(i);
    }

    public boolean isLimitSortFirstDisplay() {
        return this.mReadOnlyDisplayData.isLimitSortFirstDisplay();
    }

    public boolean isSortShowMoreOption() {
        return this.mReadOnlyDisplayData.isSortShowMoreOption();
    }

    /**
     * Relies on the inner object's equals, so the result depends on how that type defines
     * equality.
     */
    public boolean sameCwtDisplayData(IDisplayData idd) {
        return this.mReadOnlyDisplayData.equals(idd);
    }
}
