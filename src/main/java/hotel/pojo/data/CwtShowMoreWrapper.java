/*
 * Marks a "show more" row in the hotel list. It stores nothing beyond what ListItem persists,
 * reports item type 302, and uses ListItem's mIndex as its id.
 */
package hotel.pojo.data;

import androidx.annotation.Keep;

import com.utils.common.utils.download.ConstructorInternalizable;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CwtShowMoreWrapper extends ListItem implements KeepPersistable, ConstructorInternalizable {
    public CwtShowMoreWrapper(int sortIndex) {
        super(sortIndex);
    }

    @Keep
    public CwtShowMoreWrapper(DataInput i) throws IOException {
        super(i);
        doInternalizeSelf(i);
    }

    /**
     * Reads nothing, matching externalize, which writes only ListItem's data.
     */
    private void doInternalizeSelf(DataInput in) throws IOException {
    }

    @Override
    public void externalize(DataOutput o) throws IOException {
        super.externalize(o);
    }

    @Override
    public long getItemId() {
        return this.mIndex;
    }

    @Override
    public final int getItemType() {
        return 302;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        super.internalize(in);
        doInternalizeSelf(in);
    }
}
