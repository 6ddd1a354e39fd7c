/*
 * Holds a price as a double amount, a currency code and an optional Taxes block, which groups a
 * list of Tax entries with an integer total. Each of the three types writes its fields to a
 * DataOutput in a fixed order in externalize and reads them back in the same order in internalize,
 * so the two methods of a type must change together or existing streams stop reading correctly.
 * Nested values go through DataStreams helpers for nullable strings, nested instances and, for the
 * tax list, a collection reader that Taxes supplies itself. equals compares every field, and
 * doubles are compared with Double.compare.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class Price implements KeepPersistable {
    public double amount;
    public String currencyCode;
    public Taxes tax;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Price price = (Price) o;

        // Double.compare treats two NaN amounts as equal and 0.0 and -0.0 as different, which
        // matches the bit-based hash below.
        if (Double.compare(price.amount, amount) != 0) return false;
        if (currencyCode != null ? !currencyCode.equals(price.currencyCode) : price.currencyCode != null)
            return false;
        return tax != null ? tax.equals(price.tax) : price.tax == null;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        out.writeDouble(amount);
        DataStreams.writeNullableString(out, currencyCode);
        DataStreams.writeExternalizable(out, tax);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the 64 bits of the amount into 32 by XOR of the high and low halves; for 1.0 the
        // bits are 0x3FF0000000000000, giving 0x3FF00000.
        temp = Double.doubleToLongBits(amount);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
        result = 31 * result + (tax != null ? tax.hashCode() : 0);
        return result;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        amount = in.readDouble();
        currencyCode = DataStreams.readNullableString(in);
        // The tax block is read with readNullableInstance, pairing with writeExternalizable in
        // externalize at the same stream position.
        tax = (Taxes)DataStreams.readNullableInstance(Taxes.class, in);
    }

    /**
     * Taxes passes itself to readCollectionInto as the CollectionReader, supplying the empty
     * ArrayList and building each Tax element from the stream.
     */
    public static class Taxes implements LoadedInRuntime, Persistable, DataStreams.CollectionReader {
        public ArrayList<Tax> taxList;
        public int total;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Taxes taxes = (Taxes) o;

            if (total != taxes.total) return false;
            return taxList != null ? taxList.equals(taxes.taxList) : taxes.taxList == null;
        }

        @Override
        public void externalize(DataOutput out) throws IOException {
            out.writeInt(total);
            DataStreams.writeList(out, taxList);
        }

        @Override
        public int hashCode() {
            // Returns a constant, so every Taxes shares one hash value; this stays consistent with
            // equals, and Price.hashCode gets 0 from any non-null tax.
            return 0;
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            total = in.readInt();
            // total is read first because externalize writes it before the list.
            taxList = (ArrayList<Tax>) DataStreams.readCollectionInto(this, in, taxList);
        }

        @Override
        public ArrayList<Tax> createPersistableCollection() {
            return new ArrayList<Tax>();
        }

        @Override
        public Tax createPersistableValue(DataInput in) throws IOException {
            // Each element is read by a fresh Tax's own internalize, so the element layout is
            // amount, then name.
            Tax persistable = new Tax();
            persistable.internalize(in);
            return persistable;
        }
    }

    public static class Tax implements LoadedInRuntime, Persistable {
        public String taxName;
        public double amount;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Tax tax = (Tax) o;

            if (Double.compare(tax.amount, amount) != 0) return false;
            return taxName != null ? taxName.equals(tax.taxName) : tax.taxName == null;
        }

        @Override
        public void externalize(DataOutput out) throws IOException {
            out.writeDouble(amount);
            DataStreams.writeNullableString(out, taxName);
        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            result = taxName != null ? taxName.hashCode() : 0;
            temp = Double.doubleToLongBits(amount);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            amount = in.readDouble();
            taxName = DataStreams.readNullableString(in);
        }
    }
}
