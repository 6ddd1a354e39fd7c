/*
 * Groups three optional strings, a list of Cdr entries and one PnrNameStatementInfo, and supports
 * equality, deep copy, text output and binary stream persistence. As in Cdr, a field counts as set
 * when it is non-null. equals, the copy constructor, clear, and the isSet, setXIsSet and unset
 * methods all work through that null state. The copy constructor rebuilds the list and copies each
 * entry through Cdr's copy constructor, so edits to the copy's entries do not reach the source.
 * externalize and internalize handle the five fields in one fixed order, and hashCode is a
 * constant.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CdrsData implements KeepPersistable, java.lang.Cloneable {

    private String clientSubUnitGuid;
    private String sourceSystemCode;
    private String accoundId;
    /**
     * Stays null until it is set or until addToCdrs creates it; while it is null, getCdrsSize
     * reports 0 and getCdrsIterator returns null.
     */
    private List<Cdr> cdrs;
    private PnrNameStatementInfo pnrNsi;
    /**
     * No-arg Ctor
     */
    @Keep
    public CdrsData() {
    }

    @Override
    public boolean equals(Object other) {
      if (other == null) return false;
      // Accepts subclasses through instanceof and casts so that Java calls the typed
      // equals(CdrsData) overload.
      if (other instanceof CdrsData)
        return this.equals((CdrsData)other);
      return false;
    }

    /**
     * Stores the list and pnrNsi references as given, without copying, so later changes to the
     * caller's list show up in this object.
     */
    public CdrsData(String clientSubUnitGuid, String sourceSystemCode, String accoundId,
        List<Cdr> cdrs, PnrNameStatementInfo pnrNsi) {
      this();
      this.clientSubUnitGuid = clientSubUnitGuid;
      this.sourceSystemCode = sourceSystemCode;
      this.accoundId = accoundId;
      this.cdrs = cdrs;

      this.pnrNsi = pnrNsi;
    }

    /**
     * Checks the fields in order and stops at the first mismatch: two nulls match, one null
     * against a value returns false, and two values go through equals. The cdrs lists are compared
     * with List.equals, which matches element by element in order through Cdr.equals, so the same
     * entries in another order give false; for example, [a, b] against [b, a] is not equal.
     */
    public boolean equals(CdrsData other) {
      if (other == null) return false;
      if (other == this) return true;

      boolean this_present_clientSubUnitGuid = true && this.isSetClientSubUnitGuid();
      boolean that_present_clientSubUnitGuid = true && other.isSetClientSubUnitGuid();
      if (this_present_clientSubUnitGuid || that_present_clientSubUnitGuid) {
        if (!(this_present_clientSubUnitGuid && that_present_clientSubUnitGuid)) return false;
        if (!this.clientSubUnitGuid.equals(other.clientSubUnitGuid)) return false;
      }

      boolean this_present_sourceSystemCode = true && this.isSetSourceSystemCode();
      boolean that_present_sourceSystemCode = true && other.isSetSourceSystemCode();
      if (this_present_sourceSystemCode || that_present_sourceSystemCode) {
        if (!(this_present_sourceSystemCode && that_present_sourceSystemCode)) return false;
        if (!this.sourceSystemCode.equals(other.sourceSystemCode)) return false;
      }

      boolean this_present_accoundId = true && this.isSetAccoundId();
      boolean that_present_accoundId = true && other.isSetAccoundId();
      if (this_present_accoundId || that_present_accoundId) {
        if (!(this_present_accoundId && that_present_accoundId)) return false;
        if (!this.accoundId.equals(other.accoundId)) return false;
      }

      boolean this_present_cdrs = true && this.isSetCdrs();
      boolean that_present_cdrs = true && other.isSetCdrs();
      if (this_present_cdrs || that_present_cdrs) {
        if (!(this_present_cdrs && that_present_cdrs)) return false;
        if (!this.cdrs.equals(other.cdrs)) return false;
      }

      boolean this_present_pnrNsi = true && this.isSetPnrNsi();
      boolean that_present_pnrNsi = true && other.isSetPnrNsi();
      if (this_present_pnrNsi || that_present_pnrNsi) {
        if (!(this_present_pnrNsi && that_present_pnrNsi)) return false;
        if (!this.pnrNsi.equals(other.pnrNsi)) return false;
      }

      return true;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public CdrsData(CdrsData other) {
      if (other.isSetClientSubUnitGuid()) {
        this.clientSubUnitGuid = other.clientSubUnitGuid;
      }
      if (other.isSetSourceSystemCode()) {
        this.sourceSystemCode = other.sourceSystemCode;
      }
      if (other.isSetAccoundId()) {
        this.accoundId = other.accoundId;
      }
      // Builds a new ArrayList sized to the source and fills it with a fresh Cdr for each entry,
      // so the copy shares no Cdr objects with other. A null entry throws NullPointerException
      // inside the Cdr copy constructor.
      if (other.isSetCdrs()) {
        List<Cdr> copy_cdrs = new ArrayList<Cdr>(other.cdrs.size());
        for (Cdr other_element : other.cdrs) {
          copy_cdrs.add(new Cdr(other_element));
        }
        this.cdrs = copy_cdrs;
      }
      if (other.isSetPnrNsi()) {
        this.pnrNsi = new PnrNameStatementInfo(other.pnrNsi);
      }
    }

    /**
     * Creates an ArrayList on first use, so callers need not set a list before adding. Otherwise
     * it adds to whatever list is held, including one passed to setCdrs or the constructor, and
     * that list must support add.
     */
    public void addToCdrs(Cdr elem) {
      if (this.cdrs == null) {
        this.cdrs = new ArrayList<Cdr>();
      }
      this.cdrs.add(elem);
    }

    /**
     * Resets all five fields to null, after which every isSet method returns false and the object
     * equals a new CdrsData().
     */
    public void clear() {
      this.clientSubUnitGuid = null;
      this.sourceSystemCode = null;
      this.accoundId = null;
      this.cdrs = null;
      this.pnrNsi = null;
    }

    public CdrsData deepCopy() {
      return new CdrsData(this);
    }

    /**
     * Writes the strings, then the list, then pnrNsi; internalize reads in this same order, so
     * both methods must change together.
     */
    @Override
    public void externalize(DataOutput result) throws IOException {
      DataStreams.writeNullableString(result, clientSubUnitGuid);
      DataStreams.writeNullableString(result, sourceSystemCode);
      DataStreams.writeNullableString(result, accoundId);
      DataStreams.writeExternalizableCollection(result, cdrs);
      DataStreams.writeExternalizable(result, pnrNsi);
    }

    public String getAccoundId() {
      return this.accoundId;
    }

    public List<Cdr> getCdrs() {
      return this.cdrs;
    }

    public Iterator<Cdr> getCdrsIterator() {
      // Returns null rather than an empty iterator when no list is set, so callers must check for
      // null before looping.
      return (this.cdrs == null) ? null : this.cdrs.iterator();
    }

    public int getCdrsSize() {
      return (this.cdrs == null) ? 0 : this.cdrs.size();
    }

    public String getClientSubUnitGuid() {
      return this.clientSubUnitGuid;
    }

    public PnrNameStatementInfo getPnrNsi() {
      return this.pnrNsi;
    }

    public String getSourceSystemCode() {
      return this.sourceSystemCode;
    }

    /**
     * Returns 0 for all instances, which keeps the equals contract because equal objects get equal
     * hashes whatever their fields hold.
     */
    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Replaces every field from the stream. The list becomes whatever readArrayList returns, and
     * readNullableInstance pairs with the writeExternalizable call in externalize.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
      this.clientSubUnitGuid = DataStreams.readNullableString(in);
      this.sourceSystemCode = DataStreams.readNullableString(in);
      this.accoundId = DataStreams.readNullableString(in);
      this.cdrs = DataStreams.readArrayList(Cdr.class, in, 0);
      this.pnrNsi = DataStreams.readNullableInstance(PnrNameStatementInfo.class, in);
    }

    public boolean isSetAccoundId() {
      return this.accoundId != null;
    }

    public boolean isSetCdrs() {
      return this.cdrs != null;
    }

    public boolean isSetClientSubUnitGuid() {
      return this.clientSubUnitGuid != null;
    }

    public boolean isSetPnrNsi() {
      return this.pnrNsi != null;
    }

    public boolean isSetSourceSystemCode() {
      return this.sourceSystemCode != null;
    }

    public void setAccoundId(String accoundId) {
      this.accoundId = accoundId;
    }

    public void setAccoundIdIsSet(boolean value) {
      if (!value) {
        this.accoundId = null;
      }
    }

    public void setCdrs(List<Cdr> cdrs) {
      this.cdrs = cdrs;
    }

    public void setCdrsIsSet(boolean value) {
      if (!value) {
        this.cdrs = null;
      }
    }

    public void setClientSubUnitGuid(String clientSubUnitGuid) {
      this.clientSubUnitGuid = clientSubUnitGuid;
    }

    public void setClientSubUnitGuidIsSet(boolean value) {
      if (!value) {
        this.clientSubUnitGuid = null;
      }
    }

    public void setPnrNsi(PnrNameStatementInfo pnrNsi) {
      this.pnrNsi = pnrNsi;
    }

    public void setPnrNsiIsSet(boolean value) {
      if (!value) {
        this.pnrNsi = null;
      }
    }

    public void setSourceSystemCode(String sourceSystemCode) {
      this.sourceSystemCode = sourceSystemCode;
    }

    public void setSourceSystemCodeIsSet(boolean value) {
      if (!value) {
        this.sourceSystemCode = null;
      }
    }

    /**
     * Appends the list with its own toString, which for an ArrayList prints each Cdr's toString
     * inside brackets, for example cdrs:[Cdr(cdrId:1, ...)].
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("CdrsData(");

      sb.append("clientSubUnitGuid:");
      if (this.clientSubUnitGuid == null) {
        sb.append("null");
      } else {
        sb.append(this.clientSubUnitGuid);
      }
      sb.append(", ");
      sb.append("sourceSystemCode:");
      if (this.sourceSystemCode == null) {
        sb.append("null");
      } else {
        sb.append(this.sourceSystemCode);
      }
      sb.append(", ");
      sb.append("accoundId:");
      if (this.accoundId == null) {
        sb.append("null");
      } else {
        sb.append(this.accoundId);
      }
      sb.append(", ");
      sb.append("cdrs:");
      if (this.cdrs == null) {
        sb.append("null");
      } else {
        sb.append(this.cdrs);
      }
      sb.append(", ");
      sb.append("pnrNsi:");
      if (this.pnrNsi == null) {
        sb.append("null");
      } else {
        sb.append(this.pnrNsi);
      }
      sb.append(")");
      return sb.toString();
    }

    public void unsetAccoundId() {
      this.accoundId = null;
    }

    public void unsetCdrs() {
      this.cdrs = null;
    }

    public void unsetClientSubUnitGuid() {
      this.clientSubUnitGuid = null;
    }

    public void unsetPnrNsi() {
      this.pnrNsi = null;
    }

    public void unsetSourceSystemCode() {
      this.sourceSystemCode = null;
    }

}
