// Stand-in for the gallery SDK's EXIF library (com.didichuxing.gallery.exif): reads every tag of a
// JPEG's Exif block with its id, IFD and TIFF data type, and writes byte tags into a JPEG's Exif IFD.
// (androidx.exifinterface keeps tag ids, data types and IFDs private and writes text tags as
// ASCII only, so it cannot serve these calls.)
package com.didichuxing.gallery.exif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExifInterface {

    public static final int TAG_USER_COMMENT = 0x9286;

    private static final int TAG_EXIF_IFD = 0x8769;
    private static final int TAG_GPS_IFD = 0x8825;
    private static final int TAG_INTEROP_IFD = 0xA005;
    private static final byte[] EXIF_HEADER = {'E', 'x', 'i', 'f', 0, 0};

    private final List<ExifTag> mTags = new ArrayList<>();

    public void readExif(InputStream in) throws IOException {
        mTags.clear();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        ByteBuffer jpeg = ByteBuffer.wrap(bytes.toByteArray());
        if (jpeg.getShort(0) != (short) 0xFFD8) {
            throw new IOException("not a JPEG");
        }
        int pos = 2;
        while (pos + 4 <= jpeg.limit() && (jpeg.get(pos) & 0xFF) == 0xFF) {
            int marker = jpeg.get(pos + 1) & 0xFF;
            int length = jpeg.getShort(pos + 2) & 0xFFFF;
            if (marker == 0xDA || marker == 0xD9) {
                break;
            }
            if (marker == 0xE1 && startsWith(jpeg, pos + 4, EXIF_HEADER)) {
                jpeg.position(pos + 10).limit(pos + 2 + length);
                ByteBuffer tiff = jpeg.slice();
                tiff.order(tiff.getShort(0) == 0x4949 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
                readIfd(tiff, tiff.getInt(4), 0);
                return;
            }
            pos += 2 + length;
        }
    }

    private void readIfd(ByteBuffer tiff, int offset, int ifd) {
        int count = tiff.getShort(offset) & 0xFFFF;
        for (int i = 0; i < count; i++) {
            int entry = offset + 2 + i * 12;
            int tagId = tiff.getShort(entry) & 0xFFFF;
            short type = tiff.getShort(entry + 2);
            int components = tiff.getInt(entry + 4);
            int size = components * unitSize(type);
            if (size < 0) {
                continue;
            }
            int data = size <= 4 ? entry + 8 : tiff.getInt(entry + 8);
            if (tagId == TAG_EXIF_IFD || tagId == TAG_GPS_IFD || tagId == TAG_INTEROP_IFD) {
                readIfd(tiff, tiff.getInt(data), tagId == TAG_EXIF_IFD ? 2 : tagId == TAG_GPS_IFD ? 3 : 4);
            } else {
                mTags.add(new ExifTag((short) tagId, ifd, type, readValue(tiff, data, type, components)));
            }
        }
        int next = tiff.getInt(offset + 2 + count * 12);
        if (ifd == 0 && next != 0) {
            readIfd(tiff, next, 1);
        }
    }

    /** Bytes per component of a TIFF data type; -1 for types the EXIF tags do not use. */
    private static int unitSize(short type) {
        switch (type) {
            case 1: case 2: case 7: return 1;
            case 3: return 2;
            case 4: case 9: return 4;
            case 5: case 10: return 8;
            default: return -1;
        }
    }

    private static Object readValue(ByteBuffer tiff, int data, short type, int components) {
        switch (type) {
            case 2:
                byte[] text = new byte[components];
                tiff.position(data);
                tiff.get(text);
                int end = 0;
                while (end < components && text[end] != 0) {
                    end++;
                }
                return new String(text, 0, end, StandardCharsets.US_ASCII);
            case 3: case 9:
                int[] ints = new int[components];
                for (int i = 0; i < components; i++) {
                    ints[i] = type == 3 ? tiff.getShort(data + i * 2) & 0xFFFF : tiff.getInt(data + i * 4);
                }
                return ints;
            case 4:
                long[] longs = new long[components];
                for (int i = 0; i < components; i++) {
                    longs[i] = tiff.getInt(data + i * 4) & 0xFFFFFFFFL;
                }
                return longs;
            case 5: case 10:
                Rational[] rationals = new Rational[components];
                for (int i = 0; i < components; i++) {
                    long num = tiff.getInt(data + i * 8);
                    long den = tiff.getInt(data + i * 8 + 4);
                    rationals[i] = type == 5 ? new Rational(num & 0xFFFFFFFFL, den & 0xFFFFFFFFL) : new Rational(num, den);
                }
                return rationals;
            default:
                byte[] raw = new byte[components];
                tiff.position(data);
                tiff.get(raw);
                return raw;
        }
    }

    private static boolean startsWith(ByteBuffer buffer, int pos, byte[] prefix) {
        for (int i = 0; i < prefix.length; i++) {
            if (pos + i >= buffer.limit() || buffer.get(pos + i) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public List<ExifTag> getAllTags() {
        return mTags.isEmpty() ? null : new ArrayList<>(mTags);
    }

    /** A tag of IFD {@code ifd} holding bytes (UNDEFINED). */
    public ExifTag buildTag(int tagId, int ifd, Object value) {
        return new ExifTag((short) tagId, ifd, (short) 7, value);
    }

    public void setExif(Collection<ExifTag> tags) {
        mTags.clear();
        mTags.addAll(tags);
    }

    /** Writes {@code jpeg} with an Exif block after its start marker: IFD0 points to an Exif IFD of this interface's tags. */
    public void writeExif(byte[] jpeg, OutputStream out) throws IOException {
        if (jpeg.length < 2 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            throw new IOException("not a JPEG");
        }
        ByteArrayOutputStream tiff = new ByteArrayOutputStream();
        tiff.write(new byte[] {'M', 'M', 0, 0x2A, 0, 0, 0, 8});
        // IFD0: the count, the Exif IFD pointer entry and the next-IFD offset, 18 bytes from 8
        writeIfd(tiff, new ArrayList<ExifTag>(), 8 + 18);
        writeIfd(tiff, mTags, -1);
        int length = 2 + EXIF_HEADER.length + tiff.size();
        if (length > 0xFFFF) {
            throw new IOException("Exif block too large");
        }
        // The new Exif block goes right after the start marker, and any Exif block the JPEG
        // already has stays behind it. The public library's ExifOutputStream instead drops the old
        // Exif block.
        out.write(jpeg, 0, 2);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xE1, (byte) (length >> 8), (byte) length});
        out.write(EXIF_HEADER);
        tiff.writeTo(out);
        out.write(jpeg, 2, jpeg.length - 2);
    }

    /** Writes one IFD (big-endian) starting at the stream's current size; a pointer ≥ 0 adds the Exif IFD entry. */
    private static void writeIfd(ByteArrayOutputStream tiff, List<ExifTag> tags, int exifPointer) {
        int start = tiff.size();
        int entries = tags.size() + (exifPointer >= 0 ? 1 : 0);
        ByteBuffer table = ByteBuffer.allocate(2 + entries * 12 + 4);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int dataOffset = start + table.capacity();
        table.putShort((short) entries);
        if (exifPointer >= 0) {
            table.putShort((short) TAG_EXIF_IFD).putShort((short) 4).putInt(1).putInt(exifPointer);
        }
        for (ExifTag tag : tags) {
            // In this stub every tag's value must be a byte array, and any other value throws
            // ClassCastException. The public library writes tags of every TIFF type.
            byte[] bytes = (byte[]) tag.getValue();
            table.putShort(tag.getTagId()).putShort(tag.getDataType()).putInt(bytes.length);
            if (bytes.length > 4) {
                table.putInt(dataOffset + data.size());
                data.write(bytes, 0, bytes.length);
            } else {
                table.put(bytes).put(new byte[4 - bytes.length]);
            }
        }
        table.putInt(0);
        tiff.write(table.array(), 0, table.capacity());
        tiff.write(data.toByteArray(), 0, data.size());
    }
}
