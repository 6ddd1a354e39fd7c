/*
 * Static helpers that persist values through DataInput and DataOutput in a flag-prefixed binary
 * layout: each nullable value, array, collection or map starts with a byte 0 for absent or 1 for
 * present, and containers then carry an int count followed by one flag per element. Each writer
 * (writeNullableString, writePersistableCollection, writeExternalizable and the rest) has a
 * matching reader, and a stream must be read back with the same kinds in the same order it was
 * written. Objects are rebuilt by reflection: a ConstructorInternalizable class through its public
 * DataInput constructor, any other class through its public no-arg constructor followed by
 * internalize. Alongside sit big-endian byte helpers, Parcel copying and map transfer, stream
 * copying, reading and quiet closing, query-string parsing and file-name encoding.
 */
package com.utils.common.utils;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.ConstructorInternalizable;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.download.Internalizer;
import com.welderel.common.utils.MathUtils;
import com.welderel.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Holds only static helpers; subclasses and callers use it without creating an instance.
 */
public abstract class DataStreams extends MathUtils {

    /**
     * Reads one non-null element after its presence flag has been consumed; used by
     * readCollectionBody for collection elements and by readMapInto for map values.
     */
    public interface ValueReader {
        Object createPersistableValue(DataInput in) throws IOException;
    }

    /**
     * Supplies the empty collection that readCollectionBody fills when the caller passes no
     * target.
     */
    public interface CollectionFactory {
        Collection createPersistableCollection();
    }

    /**
     * Supplies the empty map that readMapInto fills when the caller passes no target.
     */
    public interface MapFactory {
        Map createPersistableMap();
    }

    /**
     * Reads one non-null map key after readMapInto has consumed that key's presence flag.
     */
    public interface KeyReader {
        Object createPersistableKey(DataInput in) throws IOException;
    }

    /**
     * Writes one non-null map key; writePersistableMap writes the presence flag before calling it.
     */
    public interface KeyWriter {
        void writePersistableKey(DataOutput out, Object key) throws IOException;
    }

    /**
     * Bundles everything readMapInto needs: a map factory, a key reader and a value reader.
     */
    public interface MapReader extends KeyReader, ValueReader, MapFactory {
    }

    /**
     * Bundles the key and value writers used by writePersistableMap, so one object defines both
     * halves of each entry.
     */
    public interface MapWriter extends KeyWriter, ValueWriter {
    }

    /**
     * Writes one non-null element or map value; the caller has already written its 1 flag, so an
     * implementation must not write its own.
     */
    public interface ValueWriter {
        void writePersistableValue(DataOutput out, Object val) throws IOException;
    }

    /**
     * Bundles the collection factory and element reader used by readCollectionBody.
     */
    public interface CollectionReader extends CollectionFactory, ValueReader {
    }

    /**
     * Codec instance shared by encodeBase64FileName and created once per class load; the trailing
     * '=' bytes of its output are stripped there.
     */
    private static final com.utils.common.utils.commons.codec.binary.a base64Codec = new com.utils.common.utils.commons.codec.binary.a(false, (byte) '=');

    /**
     * Tells instantiate whether the constructor chosen by getDataConstructor takes the DataInput,
     * which is the only one-argument form it returns.
     */
    private static boolean takesOneArgument(Constructor c) {
        return c.getParameterTypes().length == 1;
    }

    /**
     * Stores the constant's name as a nullable string, so renaming a constant makes old data
     * unreadable through readEnum.
     */
    public static void writeEnum(DataOutput out, Enum val) throws IOException {
        writeNullableString(out, val == null ? null : val.name());
    }

    /**
     * Rejects a null class or input up front with an IOException, so callers only need to handle
     * one exception type.
     */
    public static Internalizer readInternalizable(Class cls, DataInput in) throws IOException {
        if (cls == null)
            throw new IOException("Could not create instance: null class");
        if (in == null)
            throw new IOException("Could not internalize instance: null data input");
        return readInternalizableInstance(cls, in);
    }

    /**
     * Layout: flag byte, int length, then each element written by writeExternalizable with its own
     * flag; readObjectArray reads this back.
     */
    public static void writeExternalizableArray(DataOutput out, Externalizer[] list) throws IOException {
        if (list == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            out.writeInt(list.length);
            for (Externalizer e : list)
                writeExternalizable(out, e);
        }
    }

    /**
     * Skips the null checks of readInternalizable, so a null class fails inside reflection with a
     * NullPointerException instead of an IOException.
     */
    public static Internalizer readInstanceUnchecked(Class cls, DataInput in) throws IOException {
        return readInternalizableInstance(cls, in);
    }

    /**
     * Every element is cast to Externalizer, so a collection holding any other type fails with
     * ClassCastException partway through, leaving a partly written stream.
     */
    public static void writeExternalizableCollection(DataOutput out, Collection list) throws IOException {
        if (list == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            out.writeInt(list.size());
            for (Object item : list)
                writeExternalizable(out, (Externalizer) item);
        }
    }

    /**
     * A null array yields null, not an exception; UTF-8 is required on every Java platform, so the
     * catch only turns a checked exception into an unchecked one.
     */
    public static String newUtf8String(byte[] bytes, int idx, int cnt) {
        if (bytes == null)
            return null;
        try {
            return new String(bytes, idx, cnt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 encoding should be supported");
        }
    }

    /**
     * A null value becomes a single 0 byte; otherwise a 1 byte precedes whatever externalize
     * writes, which readNullableInstance expects.
     */
    public static void writeExternalizable(DataOutput out, Externalizer val) throws IOException {
        if (val == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            val.externalize(out);
        }
    }

    /**
     * Wraps the whole array, so reads begin at index 0 and end with EOFException at the array's
     * end.
     */
    public static DataInputStream dataInputOf(byte[] data) {
        if (data == null)
            throw new IllegalArgumentException("null data bytes");
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    /**
     * writeNullFlag returns true only for a non-null array, so the length and values are written
     * only then.
     */
    public static void writeFloatArray(DataOutput out, float[] list) throws IOException {
        if (writeNullFlag(out, list)) {
            int sz = list.length;
            out.writeInt(sz);
            for (int i = 0; i < sz; ++i)
                out.writeFloat(list[i]);
        }
    }

    /**
     * Splits on '&' and then at the first '=' of each pair, URL-decoding key and value as UTF-8.
     * For "a=1&b&c=x%20y" the map is {a="1", b=null, c="x y"}; a pair without '=' maps to null,
     * and a repeated key keeps its last value. StringTokenizer drops empty tokens, so "a=1&&b=2"
     * gives two entries. A null query gives an empty map.
     */
    public static HashMap parseQueryString(String query) {
        try {
            HashMap map = new HashMap();
            if (query != null) {
                StringTokenizer tok = new StringTokenizer(query, "&", false);
                while (tok.hasMoreTokens()) {
                    String param = tok.nextToken();
                    int idx = param.indexOf('=');
                    String key, value;
                    if (idx < 0) {
                        key = param;
                        value = null;
                    } else {
                        key = param.substring(0, idx);
                        value = param.substring(idx + 1);
                    }
                    try {
                        // Malformed percent escapes make URLDecoder throw
                        // IllegalArgumentException, which the next catch turns into an
                        // IOException.
                        key =  URLDecoder.decode(key, "UTF8");
                        value = value == null ? null : URLDecoder.decode(value, "UTF8");
                        map.put(key, value);
                    } catch (UnsupportedEncodingException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException("Failed to decode: " + e.getMessage());
                    }
                }
            }
            return map;
        } catch (IOException e) {
            // sneakyThrow lets the checked IOException leave this method even though no throws
            // clause declares it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes the four bytes high to low; OutputStream.write keeps only the low 8 bits, so the
     * masks only make that explicit. 0x01020304 is written as 01, 02, 03, 04.
     */
    public static final void writeIntBigEndian(OutputStream out, int val) throws IOException {
        out.write((val >>> 24) & 0xff);
        out.write((val >>> 16) & 0xff);
        out.write((val >>>  8) & 0xff);
        out.write(val & 0xff);
    }

    /**
     * Builds the high and low 32-bit halves separately and joins them. The low half is masked with
     * 0xFFFFFFFFL so its sign bit does not spread over the high half: bytes 00 00 00 01 FF FF FF
     * FF give h=1 and l=-1, which combine to 0x1FFFFFFFF, not -1. Needs eight bytes from idx
     * onward, or it throws ArrayIndexOutOfBoundsException.
     */
    public static long readLongBigEndian(byte[] bytes, int idx) {
        int h = ((((int) bytes[idx]) & 0xff) << 24) |
                ((((int) bytes[idx+1]) & 0xff) << 16) |
                ((((int) bytes[idx+2]) & 0xff) <<  8) |
                 (((int) bytes[idx+3]) & 0xff);
        int l = ((((int) bytes[idx+4]) & 0xff) << 24) |
                ((((int) bytes[idx+5]) & 0xff) << 16) |
                ((((int) bytes[idx+6]) & 0xff) <<  8) |
                 (((int) bytes[idx+7]) & 0xff);
        return (((long) h) << 32) | ((long) l & 0xFFFFFFFFL);
    }

    /**
     * Same 0/1 flag layout as the other nullable writers; readNullableInt reads it back.
     */
    public static void writeNullableInt(DataOutput out, Integer val) throws IOException {
        if (val == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            out.writeInt(val);
        }
    }

    public static final short readShortBigEndian(byte[] bytes, int idx) {
        // The first byte sign-extends, but the short cast drops those upper bits; the second byte
        // is masked so its sign cannot overwrite the first. Bytes 0xFF, 0x80 give 0xFF80, which is
        // -128.
        return (short) ((bytes[idx] << 8) | (bytes[idx+1] & 0xFF));
    }

    public static void writeLongArray(DataOutput out, long[] list) throws IOException {
        if (writeNullFlag(out, list)) {
            int sz = list.length;
            out.writeInt(sz);
            for (int i = 0; i < sz; ++i)
                out.writeLong(list[i]);
        }
    }

    /**
     * Inverse of readLongBigEndian: writes the high 32 bits to idx..idx+3 and the low 32 bits to
     * idx+4..idx+7.
     */
    public static void writeLongBigEndian(byte[] bytes, int idx, long val) {
        int i = (int) (val >> 32);
        bytes[idx  ] = (byte) ((i >> 24) & 0xff);
        bytes[idx+1] = (byte) ((i >> 16) & 0xff);
        bytes[idx+2] = (byte) ((i >>  8) & 0xff);
        bytes[idx+3] = (byte) (i & 0xff);
        i = (int) val;
        bytes[idx+4] = (byte) ((i >> 24) & 0xff);
        bytes[idx+5] = (byte) ((i >> 16) & 0xff);
        bytes[idx+6] = (byte) ((i >>  8) & 0xff);
        bytes[idx+7] = (byte) (i & 0xff);
    }

    public static void writeNullableLong(DataOutput out, Long val) throws IOException {
        if (val == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            out.writeLong(val);
        }
    }

    /**
     * Stores the high byte first at idx, matching readShortBigEndian.
     */
    public static final void writeShortBigEndian(byte[] bytes, int idx, short val) {
        bytes[idx  ] = (byte) ((val >> 8) & 0xff);
        bytes[idx+1] = (byte) (val & 0xff);
    }

    /**
     * Writes a count, then a String key and a Parcelable value for each entry. A null map is
     * written as count 0, so readParcelableMap returns an empty map for it, not null. A key that
     * is not a String or a value that is not Parcelable fails with ClassCastException.
     */
    public static void writeParcelableMap(HashMap map, Parcel dest, int flags) {
        int sz = map == null ? 0 : map.size();
        dest.writeInt(sz);
        if (sz > 0) {
            for (Object e : map.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                dest.writeString((String) entry.getKey());
                dest.writeParcelable( (Parcelable) entry.getValue(), flags);
            }
        }
    }

    /**
     * Only a byte equal to 1 reads as true; any other value, including corrupt ones, reads as
     * false.
     */
    public static boolean readParcelBoolean(Parcel source) {
        return (source.readByte() & 0xFF) == 1;
    }

    /**
     * Writes the presence byte and tells the caller whether to write the body, so each array
     * writer handles null in one place.
     */
    public static boolean writeNullFlag(DataOutput out, Object obj) throws IOException {
        if (obj == null) {
            out.writeByte(0);
            return false;
        }
        out.writeByte(1);
        return true;
    }

    /**
     * Accepts only 0 or 1; any other byte means the stream is out of step and throws an
     * IOException.
     */
    public static boolean readBoolean(DataInput in) throws IOException {
        boolean res;
        switch (in.readByte() & 0xFF) {
            case 0:
                res = false;
                break;
            case 1:
                res = true;
                break;
            default:
                throw new IOException();
        }
        return res;
    }

    /**
     * Plain Java serialization; the result can only be read with an ObjectInputStream, not with
     * the DataInput readers here.
     */
    public static void writeObject(ObjectOutputStream out, Object val) throws IOException {
        out.writeObject(val);
    }

    /**
     * Three-state layout written by writeNullableBoolean: 0xFF is null, 0 false, 1 true. Masking
     * with 0xFF turns the signed byte -1 into 255 so it matches the first case.
     */
    public static Boolean readNullableBoolean(DataInput in) throws IOException {
        Boolean res;
        switch (in.readByte() & 0xFF) {
            case 0xFF:
                res = null;
                break;
            case 0:
                res = Boolean.FALSE;
                break;
            case 1:
                res = Boolean.TRUE;
                break;
            default:
                throw new IOException();
        }
        return res;
    }

    /**
     * Layout: flag byte, int size, then per element a 0 byte for null or a 1 byte followed by the
     * ValueWriter output; readNullableCollection reads it back. A missing writer is rejected
     * before anything is written.
     */
    public static void writePersistableCollection(ValueWriter vw, DataOutput out, Collection list) throws IOException {
        if (vw == null)
            throw new IllegalArgumentException();
        if (list == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            int sz = list.size();
            out.writeInt(sz);
            for (Object o1 : list) {
                if (o1 == null) {
                    out.writeByte(0);
                } else {
                    out.writeByte(1);
                    vw.writePersistableValue(out, o1);
                }
            }
        }
    }

    /**
     * Reads what writeDate writes: a flag and then the time as epoch milliseconds.
     */
    public static Date readDate(DataInput in) throws IOException {
        Date res;
        switch (in.readByte()) {
            case 0:
                res = null;
                break;
            case 1:
                res = new Date(in.readLong());
                break;
            default:
                throw new IOException();
        }
        return res;
    }

    /**
     * Uses the externalizable layout, so every element must implement Externalizer.
     */
    public static void writeCollection(DataOutput out, Collection list) throws IOException {
        writeExternalizableCollection(out, list);
    }

    /**
     * Reads the layout written by writeNullableLong; a flag other than 0 or 1 throws an
     * IOException.
     */
    public static Long readNullableLong(DataInput in) throws IOException {
        switch (in.readByte()) {
            case 0:
                return null;
            case 1:
                return in.readLong();
            default:
                throw new IOException();
        }
    }

    /**
     * Reads the layout written by writeNullableDouble.
     */
    public static Double readNullableDouble(DataInput in) throws IOException {
        Double res;
        switch (in.readByte()) {
            case 0:
                res = null;
                break;
            case 1:
                res = in.readDouble();
                break;
            default:
                throw new IOException();
        }
        return res;
    }

    public static void writePersistableList(ValueWriter vw, DataOutput out, List list) throws IOException {
        writePersistableCollection(vw, out, list);
    }

    /**
     * When the flag is present, reads into target (or into a new ArrayList if target is null)
     * after readEnumsInto clears it. When absent, a supplied target is cleared and null is
     * returned, so the caller's collection does not keep old contents.
     */
    public static Collection readEnumCollection(DataInput in, Class cls, Collection target) throws IOException {
        Collection res;
        if (readNullFlag(in)) {
            if (target == null)
                target = new ArrayList();
            res = target;
            readEnumsInto(in, cls, res);
        } else {
            if (target != null) {
                target.clear();
                target = null;
            }
            res = target;
        }
        return res;
    }

    public static void writeList(DataOutput out, List p) throws IOException {
        writeCollection(out, p);
    }

    /**
     * An unknown constant name, or a class that is not an enum, makes Enum.valueOf throw; that is
     * wrapped in an IOException so callers see a corrupt-data error.
     */
    public static Enum readEnum(DataInput in, Class cls) throws IOException {
        String val = readNullableString(in);
        Enum res;
        if (val == null)
            res = null;
        else
            try {
                res = Enum.valueOf(cls, val);
            } catch (RuntimeException ex) {
                throw new IOException(ex);
            }
        return res;
    }

    /**
     * Layout: flag byte, int size, then per entry a key flag and key followed by a value flag and
     * value. readMapInto reads keys and values in this same order, so the two must stay in step.
     */
    public static void writePersistableMap(MapWriter mw, DataOutput out, Map map) throws IOException {
        if (mw == null)
            throw new IllegalArgumentException();
        if (map == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            int sz = map.size();
            out.writeInt(sz);
            if (sz > 0) {
                for (Object o : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    Object okey = entry.getKey();
                    if (okey == null) {
                        out.writeByte(0);
                    } else {
                        out.writeByte(1);
                        mw.writePersistableKey(out, okey);
                    }

                    Object oval = entry.getValue();
                    if (oval == null) {
                        out.writeByte(0);
                    } else {
                        out.writeByte(1);
                        mw.writePersistableValue(out, oval);
                    }
                }
            }
        }
    }

    /**
     * Checks a fixed marker in the stream; a mismatch throws an IOException naming both values,
     * and the byte has already been consumed.
     */
    public static void expectByte(DataInput in, byte expected) throws IOException {
        byte actual = in.readByte();
        if (actual != expected)
            throw new IOException("Corrupt (expected: " + expected + ", actual: " + actual + ")");
    }

    /**
     * Keys and values must both implement Externalizer; each is written with its own presence
     * flag.
     */
    public static void writeExternalizableMap(DataOutput out, Map list) throws IOException {
        if (list == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            int sz = list.size();
            out.writeInt(sz);
            if (sz > 0) {
                for (Object o : list.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    writeExternalizable(out, (Externalizer) entry.getKey());
                    writeExternalizable(out, (Externalizer) entry.getValue());
                }
            }
        }
    }

    /**
     * Same check as expectByte for a 4-byte int marker.
     */
    public static void expectInt(DataInput in, int expected) throws IOException {
        int actual = in.readInt();
        if (actual != expected)
            throw new IOException("Corrupt (expected: " + expected + ", actual: " + actual + ")");
    }

    /**
     * Writes only the low 16 bits of val, high byte first; readShortStreamBigEndian reads them
     * back.
     */
    public static final void writeShortStreamBigEndian(OutputStream out, int val) throws IOException {
        out.write((val >>> 8) & 0xff);
        out.write(val & 0xff);
    }

    /**
     * Same check as expectByte for a 2-byte marker.
     */
    public static void expectShort(DataInput in, short expected) throws IOException {
        short actual = in.readShort();
        if (actual != expected)
            throw new IOException("Corrupt (expected: " + expected + ", actual: " + actual + ")");
    }

    /**
     * Each element gets its own presence flag, so null entries survive the round trip through
     * readStringArray.
     */
    public static void writeStringArray(DataOutput out, String[] list) throws IOException {
        if (writeNullFlag(out, list)) {
            int sz = list.length;
            out.writeInt(sz);
            for (int i = 0; i < sz; ++i)
                writeNullableString(out, list[i]);
        }
    }

    /**
     * A maxSize of zero or less means no upper bound; a negative count, or one above a positive
     * maxSize, is rejected before the array is allocated, so a corrupt count cannot force a huge
     * allocation.
     */
    public static float[] readFloatArray(DataInput in, int maxSize) throws IOException {
        float[] res;
        if (readNullFlag(in)) {
            int sz = in.readInt();
            if (sz < 0 || maxSize > 0 && sz > maxSize)
                throw new IOException("corrupt");
            float[] array = new float[sz];
            res = array;
            for (int i = 0; i < sz; ++i)
                array[i] = in.readFloat();
        } else
            res = null;
        return res;
    }

    /**
     * Same layout as writeStringArray, so either reader can read the result; a non-String element
     * fails with ClassCastException.
     */
    public static void writeStringList(DataOutput out, List list) throws IOException {
        if (writeNullFlag(out, list)) {
            out.writeInt(list.size());
            for (Object o : list)
                writeNullableString(out, (String) o);
        }
    }

    /**
     * Loops because InputStream.read may return fewer bytes than requested; a -1 before len bytes
     * arrive throws EOFException. A len of 0 returns at once.
     */
    public static final void readFully(InputStream in, byte bytes[], int off, int len) throws IOException {
        if (len < 0)
            throw new IndexOutOfBoundsException();
        int n = 0;
        while (n < len) {
            int count = in.read(bytes, off + n, len - n);
            if (count < 0)
                throw new EOFException();
            n += count;
        }
    }

    /**
     * DataOutput.writeUTF writes a 2-byte length and modified UTF-8, so a string whose encoding
     * exceeds 65535 bytes throws UTFDataFormatException.
     */
    public static void writeNullableString(DataOutput out, String val) throws IOException {
        if (val == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            out.writeUTF(val);
        }
    }

    /**
     * InputStream.read returns -1 at end of stream, so OR-ing the four results is negative if any
     * read hit the end. Bytes 00 00 01 00 give 256.
     */
    public static final int readIntBigEndian(InputStream in) throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4;
    }

    /**
     * Reads the layout written by writeNullableInt.
     */
    public static Integer readNullableInt(DataInput in) throws IOException {
        Integer res;
        switch (in.readByte()) {
            case 0:
                res = null;
                break;
            case 1:
                res = in.readInt();
                break;
            default:
                throw new IOException();
        }
        return res;
    }

    /**
     * Array.newInstance makes an array of component type cls, so the caller can cast it to cls[].
     * The constructor is looked up once and reused for every present element; a 0 element flag
     * leaves that slot null. maxSize follows the rule in readFloatArray.
     */
    public static Object[] readObjectArray(Class cls, DataInput in, int maxSize) throws IOException {
        if (cls == null)
            throw new NullPointerException();
        Object[] res;
        if (readNullFlag(in)) {
            int len = in.readInt();
            if (len < 0 || maxSize > 0 && len > maxSize)
                throw new IOException("corrupt");
            // The length is checked before this allocation, so a negative length never reaches
            // Array.newInstance.
            Object[] array = (Object[]) Array.newInstance(cls, len);
            res = array;
            Constructor ctor = getDataConstructor(cls);
            boolean arg = takesOneArgument(ctor);
            for (int i = 0; i < len; ++i) {
                array[i] = readNullFlag(in) ? instantiate(ctor, in, arg) : null;
            }
        } else
            res = null;
        return res;
    }

    /**
     * Same element handling as readObjectArray, but collects into a new ArrayList.
     */
    public static ArrayList readArrayList(Class cls, DataInput in, int maxSize) throws IOException {
        if (cls == null)
            throw new NullPointerException();
        ArrayList res;
        if (readNullFlag(in)) {
            int sz = in.readInt();
            if (sz < 0 || maxSize > 0 && sz > maxSize)
                throw new IOException("corrupt");
            ArrayList result = new ArrayList();
            res = result;
            Constructor ctor = getDataConstructor(cls);
            boolean arg = takesOneArgument(ctor);
            for (int i = 0; i < sz; ++i) {
                Object obj = readNullFlag(in) ? instantiate(ctor, in, arg) : null;
                result.add(obj);
            }
            if (result.size() != sz)
                throw new IOException("corrupt");
        } else
            res = null;
        return res;
    }

    /**
     * The unchecked cast is safe only because readInternalizable builds an instance of cls itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readNullableInstance(Class<T> cls, DataInput in) throws IOException {
        return readNullFlag(in) ? (T) readInternalizable(cls, in) : null;
    }

    /**
     * A null input makes this a no-op, while a null output is an error. A bufferSize of zero or
     * less falls back to 512 bytes. The loop ends when read returns -1; neither stream is closed
     * here.
     */
    public static void copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        if (in == null)
            return;
        if (out == null)
            throw new IllegalArgumentException("null output not allowed");
        byte bytes[] = new byte[bufferSize <= 0 ? 512 : bufferSize];
        int count;
        while ((count = in.read(bytes)) > 0)
            out.write(bytes, 0, count);
        if (count == 0)
            throw new IOException("Illegal state");
    }

    /**
     * Same count checks as readFloatArray, with 8 bytes per element.
     */
    public static long[] readLongArray(DataInput in, int maxSize) throws IOException {
        long[] res;
        if (readNullFlag(in)) {
            int sz = in.readInt();
            if (sz < 0 || maxSize > 0 && sz > maxSize)
                throw new IOException("corrupt");
            long[] array = new long[sz];
            res = array;
            for (int i = 0; i < sz; ++i)
                array[i] = in.readLong();
        } else
            res = null;
        return res;
    }

    /**
     * Reads the same layout as readNullableLong.
     */
    public static Long readNullableLongValue(DataInput in) throws IOException {
        Long res;
        switch (in.readByte()) {
            case 0:
                res = null;
                break;
            case 1:
                res = in.readLong();
                break;
            default:
                throw new IOException();
        }
        return res;
    }

    /**
     * Reads what writeParcelableMap writes; the class loader of cls is used to resolve the
     * Parcelable value classes, so cls must come from a loader that can see them.
     */
    public static HashMap readParcelableMap(Parcel source, Class cls) {
        HashMap map = new HashMap();
        int sz = source.readInt();
        for (int i = 0; i < sz; ++i)
            map.put(source.readString(), source.readParcelable(cls.getClassLoader()));
        return map;
    }

    /**
     * Any failure during the parcel round trip is passed to the caller.
     */
    public static Parcelable copyParcelable(Parcelable data, Parcelable.Creator cr) {
        return cloneViaParcel(data, cr);
    }

    /**
     * Reads the presence byte written by writeNullFlag and the other writers; any value besides 0
     * or 1 means misaligned data and throws an IOException.
     */
    public static boolean readNullFlag(DataInput in) throws IOException {
        boolean res;
        switch (in.readByte()) {
            case 0:
                res = false;
                break;
            case 1:
                res = true;
                break;
            default:
                throw new IOException();
        }
        return res;
    }

    /**
     * A null input or any failure in the parcel round trip gives null, so callers cannot tell a
     * failed copy from a null source.
     */
    public static Parcelable copyParcelableOrNull(Parcelable data, Parcelable.Creator cr) {
        Parcelable res;
        if (data == null)
            res = null;
        else
            try {
                res = cloneViaParcel(data, cr);
            } catch (Exception ex) {
                res = null;
            }
        return res;
    }

    /**
     * Builds a new collection from the reader's factory, with no size limit.
     */
    public static Collection readCollection(CollectionReader cableList, DataInput in) throws IOException {
        return readCollectionInto(cableList, in, null);
    }

    /**
     * Swallows any exception from close, so cleanup code cannot throw.
     */
    public static void closeCursor(Cursor cur) {
        if (cur != null)
            try {
                cur.close();
            } catch (Exception ignored) {
            }
    }

    /**
     * Passes -1 as maxSize, which means no upper bound.
     */
    public static Collection readCollectionInto(CollectionReader cableList, DataInput in, Collection target)
            throws IOException {
        return readNullableCollection(cableList, in, target, -1);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null)
            try {
                c.close();
            } catch (Exception ignored) {
            }
    }

    /**
     * Returns null when the stream holds a 0 flag; in that case a supplied target is left as it
     * was.
     */
    public static Collection readNullableCollection(CollectionReader cableList, DataInput in, Collection target,
                                                    int maxSize) throws IOException {
        return readNullFlag(in) ? readCollectionBody(cableList, in, target, maxSize) : null;
    }

    /**
     * Closes only c1 when it is non-null; c2 is closed only when c1 is null or when closing c1
     * throws, and then quietly.
     */
    public static void closeEither(Closeable c1, Closeable c2) {
        try {
            if (c1 != null)
                c1.close();
            else if (c2 != null)
                c2.close();
        } catch (Exception ex) {
            if (c1 != null) // closing of 1st failed, just ignore
                closeQuietly(c2);
        }
    }

    /**
     * Uses a new map from the reader's factory.
     */
    public static Object readMap(MapReader cableMap, DataInput in) throws IOException {
        return readMapInto(cableMap, in, null);
    }

    /**
     * Same rule as closeEither, but a fallback close of s2 also flushes it first.
     */
    public static void closeStreams(OutputStream s1, OutputStream s2) {
        try {
            if (s1 != null)
                s1.close();
            else if (s2 != null)
                s2.close();
        } catch (Exception ex) {
            if (s1 != null) // closing of 1st failed, just ignore
                flushAndClose(s2);
        }
    }

    /**
     * Reads what writePersistableMap writes. A supplied target is cleared and refilled; when the
     * flag is 0 the target is left untouched and null is returned. No upper bound is applied to
     * the count.
     */
    public static Map readMapInto(MapReader cableMap, DataInput in, Map target) throws IOException {
        Map res;
        if (readNullFlag(in)) {
            Map map;
            if (target != null) {
                target.clear();
                map = target;
            } else
                map = cableMap.createPersistableMap();
            res = map;
            int sz = in.readInt();
            if (sz < 0)
                throw new IOException("corrupt");
            for (int i = 0; i < sz; ++i) {
                Object okey = readNullFlag(in) ? cableMap.createPersistableKey(in) : null;
                Object oval = readNullFlag(in) ? cableMap.createPersistableValue(in) : null;
                map.put(okey, oval);
            }
            // Two equal keys collapse into one entry, so the size falls short of the count and the
            // data is reported as corrupt.
            if (map.size() != sz)
                throw new IOException("corrupt");
        } else
            res = null;
        return res;
    }

    /**
     * Copies through a byte array rather than one parcel so the read side starts from a fresh
     * parcel. Each parcel is recycled in a finally block even when writing or creation fails.
     */
    private static Parcelable cloneViaParcel(Parcelable data, Parcelable.Creator cr) {
        final byte[] bytes;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.setDataPosition(0);
            data.writeToParcel(parcel, 0);
            bytes = parcel.marshall();
        } finally {
            parcel.recycle();
        }
        parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is reset before the
            // creator reads.
            parcel.setDataPosition(0);
            Parcelable res = (Parcelable) cr.createFromParcel(parcel);
            if (res == null)
                throw new IllegalArgumentException("Unexpected null result for creator: " + cr);
            return res;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Same EOF check as readIntBigEndian. Bytes 0xFF, 0xFE give 65534, and the short cast turns
     * that into -2.
     */
    public static final short readShortStreamBigEndian(InputStream in) throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (short) ((ch1 << 8) + ch2);
    }

    /**
     * Picks the public DataInput constructor for ConstructorInternalizable classes and the public
     * no-arg constructor otherwise; getConstructor finds only public ones, so a missing
     * constructor becomes an IOException naming the NoSuchMethodException message.
     */
    public static Constructor getDataConstructor(Class cls) throws IOException {
        try {
            if (ConstructorInternalizable.class.isAssignableFrom(cls))
                return cls.getConstructor(new Class[] {DataInput.class});
            else
                return cls.getConstructor(new Class[] {});
        } catch (Exception ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof IOException)
                throw ((IOException) cause);
            throw new IOException("Could not create instance: " + ex.getMessage());
        }
    }

    /**
     * Count checks follow readFloatArray; each element is read with its own presence flag.
     */
    public static String[] readStringArray(DataInput in, int maxSize) throws IOException {
        String[] res;
        if (readNullFlag(in)) {
            int sz = in.readInt();
            if (sz < 0 || maxSize > 0 && sz > maxSize)
                throw new IOException("corrupt");
            String[] array = new String[sz];
            res = array;
            for (int i = 0; i < sz; ++i)
                array[i] = readNullableString(in);
        } else
            res = null;
        return res;
    }

    /**
     * Uses Class.newInstance, so cls needs an accessible no-arg constructor; failures become an
     * IOException, except that an IOException found as the cause is rethrown as it is.
     */
    private static Object newInstanceOf(Class cls) throws IOException {
        try {
            return cls.newInstance();
        } catch (Exception ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof IOException)
                throw ((IOException) cause);
            throw new IOException("Could not create instance: " + ex.getMessage());
        }
    }

    /**
     * Same layout as readStringArray but with no upper bound on the count.
     */
    public static ArrayList readStringList(DataInput in) throws IOException {
        ArrayList res;
        if (readNullFlag(in)) {
            ArrayList list = new ArrayList();
            res = list;
            int sz = in.readInt();
            if (sz < 0)
                throw new IOException("corrupt");
            for (int i = 0; i < sz; ++i)
                list.add(readNullableString(in));
            if (list.size() != sz)
                throw new IOException("corrupt");
        } else
            res = null;
        return res;
    }

    /**
     * With arg true the constructor reads the data itself; otherwise the object is built empty and
     * then reads through internalize. An IOException wrapped as the cause, as reflection does for
     * constructor failures, is unwrapped so the caller sees the original error.
     */
    private static Internalizer instantiate(Constructor ctor, DataInput in, boolean arg) throws IOException {
        try {
            Internalizer val;
            if (arg)
                val = (Internalizer) ctor.newInstance(new Object[]{in});
            else {
                val = (Internalizer) ctor.newInstance(new Object[]{});
                val.internalize(in);
            }
            return val;
        } catch (Exception ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof IOException)
                throw ((IOException) cause);
            throw new IOException("Could not create instance: " + ex.getMessage());
        }
    }

    /**
     * Reads what writeNullableString and writeCharSequence write.
     */
    public static String readNullableString(DataInput in) throws IOException {
        String res;
        switch (in.readByte()) {
            case 0:
                res = null;
                break;
            case 1:
                res = in.readUTF();
                break;
            default:
                throw new IOException();
        }
        return res;
    }

    /**
     * Same two ways of building an object as getDataConstructor and instantiate, but the
     * constructor is looked up on every call, so it suits single objects rather than arrays or
     * lists.
     */
    private static Internalizer readInternalizableInstance(Class cls, DataInput in) throws IOException {
        Internalizer val;
        if (ConstructorInternalizable.class.isAssignableFrom(cls)) {
            try {
                val = (Internalizer)
                        ((Constructor) cls.getConstructor(new Class[]{DataInput.class})).newInstance(
                                new Object[]{in});
            } catch (Exception ex) {
                Throwable cause = ex.getCause();
                if (cause instanceof IOException)
                    throw ((IOException) cause);
                throw new IOException("Could not create instance: " + ex.getMessage());
            }
        } else {
            val = (Internalizer) newInstanceOf(cls);
            val.internalize(in);
        }
        return val;
    }

    /**
     * A null encoding defaults to "UTF8". The reader is not closed here, so closing in stays with
     * the caller.
     */
    public static StringBuilder readTextStream(InputStream in, String enc) throws IOException {
        if (enc == null)
            enc = "UTF8";
        BufferedReader r = new BufferedReader(new InputStreamReader(in, enc), 512);
        return readAllText(r);
    }

    /**
     * Clears target before filling it. If target is a Set, duplicate constants make its size
     * smaller than the count, and that is reported as corrupt.
     */
    private static void readEnumsInto(DataInput in, Class cls, Collection target) throws IOException {
        target.clear();
        int sz = in.readInt();
        if (sz < 0)
            throw new IOException("corrupt");
        for (int i = 0; i < sz; ++i)
            target.add(readEnum(in, cls));
        if (target.size() != sz)
            throw new IOException("corrupt");
    }

    /**
     * Appends the 512-character buffer whenever it fills and then reuses it; once read returns -1,
     * the partly filled remainder is flipped and appended. The Buffer casts keep the call on the
     * Buffer methods rather than on CharBuffer overrides that exist only on newer Java versions.
     */
    public static StringBuilder readAllText(Reader r) throws IOException {
        final StringBuilder str = new StringBuilder();
        CharBuffer b = CharBuffer.allocate(512);
        while (r.read(b) >= 0) {
            if (!b.hasRemaining()) {
                ((Buffer) b).flip();
                str.append(b);
                ((Buffer) b).clear();
            }
        }
        ((Buffer) b).flip();
        return str.append(b);
    }

    /**
     * The count is checked before any collection is created or cleared, so a bad count leaves
     * target untouched. A 0 element flag adds null, and a set that merges duplicates fails the
     * final size check.
     */
    private static Collection readCollectionBody(CollectionReader cableList, DataInput in, Collection target, int maxSize) throws IOException {
        Collection res;
        int sz = in.readInt();
        if (sz < 0 || maxSize > 0 && sz > maxSize)
            throw new IOException("corrupt");
        if (target != null) {
            target.clear();
            res = target;
        } else
            res = cableList.createPersistableCollection();
        Collection list = res;
        for (int i = 0; i < sz; ++i) {
            Object obj = readNullFlag(in) ? cableList.createPersistableValue(in) : null;
            list.add(obj);
        }
        if (list.size() != sz)
            throw new IOException("corrupt");
        return list;
    }

    /**
     * closeStreams closes the DataOutputStream, which flushes into the byte buffer first;
     * ByteArrayOutputStream keeps its contents after close, so toByteArray still returns
     * everything. A null value gives null.
     */
    public static byte[] toByteArray(Externalizer val) throws IOException {
        if (val == null)
            return null;
        else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            val.externalize(out);
            closeStreams(out, bytes);
            return bytes.toByteArray();
        }
    }

    /**
     * Ignores any exception from flush.
     */
    public static void flushQuietly(OutputStream out) {
        if (out != null)
            try {
                out.flush();
            } catch (Exception e) {
            }
    }

    /**
     * A null input becomes an empty string rather than null. URLEncoder encodes a space as '+'.
     */
    public static String urlEncode(String val) {
        try {
            return val == null ? "" : URLEncoder.encode(val, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 encoding should be supported");
        }
    }

    /**
     * flushQuietly already swallows errors; the finally block makes sure the close runs in every
     * case.
     */
    public static void flushAndClose(OutputStream out) {
        if (out != null) {
            try {
                flushQuietly(out);
            } catch (Exception ignored) {
            } finally {
                closeQuietly(out);
            }
        }
    }

    /**
     * Writes the same layout as writeNullableString, so readNullableString reads it back.
     */
    public static void writeCharSequence(DataOutput out, CharSequence val) throws IOException {
        String str = val == null ? null : val.toString();
        if (str == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            out.writeUTF(str);
        }
    }

    /**
     * Returns true only when interrupt did not throw, for example a SecurityException; false for a
     * null thread.
     */
    public static boolean interruptThread(Thread thr) {
        if (thr != null) {
            try {
                thr.interrupt();
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * readParcelBoolean treats only 1 as true.
     */
    public static void writeParcelBoolean(Parcel dest, boolean val) {
        dest.writeByte((byte) (val ? 1 : 0));
    }

    /**
     * A null target returns null at once; a null data array makes dataInputOf throw
     * IllegalArgumentException, and a target that is not an Internalizer throws
     * ClassCastException.
     */
    public static Object readInternalizableInto(byte[] data, Object target) throws IOException {
        if (target == null)
            return null;
        DataInput src = dataInputOf(data);
        try {
            ((Internalizer) target).internalize(src);
        } finally {
            // The cast works because dataInputOf always returns a DataInputStream.
            closeQuietly((Closeable) src);
        }
        return target;
    }

    /**
     * Written as a single 0 or 1 byte, which is the format readBoolean expects.
     */
    public static void writeBoolean(DataOutput out, boolean val) throws IOException {
        out.writeByte(val ? 1 : 0);
    }

    /**
     * A null array gives null; otherwise the object is built as in readInternalizable and the
     * stream is closed even when reading fails.
     */
    public static Object readInternalizableFrom(byte[] data, Class cls) throws IOException {
        if (data == null)
            return null;
        DataInput src = dataInputOf(data);
        try {
            return readInternalizable(cls, src);
        } finally {
            closeQuietly((Closeable) src);
        }
    }

    /**
     * Uses 0xFF for null instead of a separate flag, so one byte holds all three states; writeByte
     * keeps only the low 8 bits, so this reads back as -1.
     */
    public static void writeNullableBoolean(DataOutput out, Boolean val) throws IOException {
        if (val == null)
            out.writeByte(0xFF);
        else
            out.writeByte(val.booleanValue() ? 1 : 0);
    }

    /**
     * Null input gives null rather than an empty array.
     */
    public static byte[] getUtf8Bytes(String str) {
        try {
            return str == null ? null : str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 encoding should be supported");
        }
    }

    /**
     * Stores epoch milliseconds, so time zone data is not kept.
     */
    public static void writeDate(DataOutput out, Date val) throws IOException {
        if (val == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            out.writeLong(val.getTime());
        }
    }

    /**
     * An empty name is rejected before encoding; the UTF-8 bytes of the name go to
     * encodeBase64FileName.
     */
    public static String encodeFileName(String fileName, String ext) throws UnsupportedEncodingException {
        if (StringUtils.isEmpty(fileName))
            throw new IllegalArgumentException("File name to encode cannot be empty");
        return encodeBase64FileName(fileName.getBytes("UTF-8"), ext);
    }

    /**
     * Reads back through readNullableDouble.
     */
    public static void writeNullableDouble(DataOutput out, Double val) throws IOException {
        if (val == null)
            out.writeByte(0);
        else {
            out.writeByte(1);
            out.writeDouble(val);
        }
    }

    /**
     * Removes trailing '=' bytes from the codec output before building the name: an 8-byte output
     * ending in two '=' moves last from 7 to 5, giving fileNameLength 6. A non-blank ext is then
     * added after a dot, so ext "txt" gives the 6 characters plus ".txt".
     */
    public static String encodeBase64FileName(byte[] name, String ext) {
        if (name == null || name.length == 0)
            throw new IllegalArgumentException("File name data to encode cannot be empty");
        byte[] bytes = base64Codec.d(name);
        int sz = bytes.length;
        int last = sz - 1;
        // strip trailing padding characters
        while (last >= 0 && bytes[last] == '=')
            --last;
        // If every byte were '=', the name would be empty, so this case is rejected.
        if (last < 0)
            throw new IllegalStateException("Encoded data contains only padding");
        int fileNameLength = last + 1;
        String fileName = newUtf8String(bytes, 0, fileNameLength);
        if (StringUtils.isNotBlank(ext))
            fileName += '.' + ext;
        return fileName;
    }

    /**
     * Every element must be an Enum or null; readEnumCollection reads the result back.
     */
    public static void writeEnumCollection(DataOutput out, Collection list) throws IOException {
        if (writeNullFlag(out, list)) {
            int sz = list.size();
            out.writeInt(sz);
            if (sz > 0) {
                for (Object o : list)
                    writeEnum(out, (Enum) o);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e), since the method never returns normally.
        throw (T) thrown;
    }
}
