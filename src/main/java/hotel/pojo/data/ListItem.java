/*
 * Base for list rows: holds the row's index, persisted as a single int, while subclasses supply an
 * item type and an id.
 */
package hotel.pojo.data;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class ListItem {

  protected int mIndex;

  public ListItem(int index) {
    mIndex = index;
  }

  public abstract int getItemType();
  public abstract long getItemId();

  protected ListItem(DataInput dataInput)throws IOException{
    doInternalizeSelf(dataInput);
  }

  /**
   * Private and final, so the stream constructor never runs a subclass override before the
   * subclass is built.
   */
  private final void doInternalizeSelf(DataInput dataInput) throws IOException {
    mIndex = dataInput.readInt();
  }

  protected void externalize(DataOutput output) throws IOException {
    output.writeInt(mIndex);
  }

  protected void internalize(DataInput input) throws IOException {
    doInternalizeSelf(input);
  }

}
