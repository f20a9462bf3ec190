package com.ixvadex.mobilerisecommonlibrary;

public class Base64Coder {
    // Mapping table from 6-bit nibbles to Base64 characters.
    private static char[] map1 = new char[64];

    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) map1[i++] = c;
        for (char c = 'a'; c <= 'z'; c++) map1[i++] = c;
        for (char c = '0'; c <= '9'; c++) map1[i++] = c;
        map1[i++] = '+';
        map1[i++] = '/';
    }

    // Mapping table from Base64 characters to 6-bit nibbles.
    private static byte[] map2 = new byte[128];

    static {
        for (int i = 0; i < map2.length; i++) map2[i] = -1;
        // Every char outside the alphabet, including '=', keeps -1 and is rejected by decode.
        for (int i = 0; i < 64; i++) map2[map1[i]] = (byte) i;
    }

    // Encodes a byte array into Base64 format.
    // No blanks or line breaks are inserted.
    public static char[] encode(byte[] in) {
        return encode(in, in.length);
    }

    public static char[] encode(byte[] in, int iLen) {
        // Count of chars that carry real bits, rounded up. For example, iLen 4 gives 6 here and 8
        // for out, so the last two chars become '='.
        int oDataLen = (iLen * 4 + 2) / 3;       // output length without padding
        char[] out = new char[((iLen + 2) / 3) * 4]; // output length including padding
        int ip = 0;
        int op = 0;
        while (ip < iLen) {
            // Input bytes
            int i0 = in[ip++] & 0xff;
            // Missing trailing bytes count as zero so the bit math stays the same. Their output
            // chars are replaced by '=' below.
            int i1 = ip < iLen ? in[ip++] & 0xff : 0;
            int i2 = ip < iLen ? in[ip++] & 0xff : 0;

            // Output keys (6-bits): o0, o1, o2, o3
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;

            // encode
            out[op++] = map1[o0];
            out[op++] = map1[o1];
            out[op] = op < oDataLen ? map1[o2] : '=';
            op++;
            out[op] = op < oDataLen ? map1[o3] : '=';
            op++;
        }
        return out;
    }

    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    // Decodes a byte array from Base64 format.
    // No blanks or line breaks are allowed within the Base64 encoded input data.
    // @param in  A character array containing the Base64 encoded data.
    // @return    An array containing the decoded data bytes.
    // @throws    IllegalArgumentException If the input is not valid Base64 encoded data.
    public static byte[] decode(char[] in) {
        int iLen = in.length;
        if (iLen % 4 != 0)
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        while (iLen > 0 && in[iLen - 1] == '=') iLen--;
        // For example, "QUI=" leaves iLen 3, so 9 / 4 gives 2 bytes. Empty input passes the length
        // check and yields an empty array.
        int oLen = (iLen * 3) / 4;
        byte[] out = new byte[oLen];
        int ip = 0;
        int op = 0;
        while (ip < iLen) {
            // Input characters
            int c0 = in[ip++];
            int c1 = in[ip++];
            // Stripped padding reads as 'A' (value 0). The op < oLen checks below then drop the
            // bytes it would produce.
            int c2 = ip < iLen ? in[ip++] : 'A';
            int c3 = ip < iLen ? in[ip++] : 'A';

            // Checked before indexing map2, which has only 128 entries; a larger char would
            // otherwise throw ArrayIndexOutOfBoundsException instead of IllegalArgumentException.
            if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

            // Input values: i0, i1, i2, i3
            byte i0 = map2[c0];
            byte i1 = map2[c1];
            byte i2 = map2[c2];
            byte i3 = map2[c3];
            if (i0 < 0 || i1 < 0 || i2 < 0 || i3 < 0)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

            // Output values
            int o1 = (i1 & 0xf) << 4 | i2 >>> 2;
            int o2 = ((i2 & 3) << 6) | i3;

            // decode
            out[op++] = (byte) ((i0 << 2) | (i1 >>> 4));
            if (op < oLen)
                out[op++] = (byte) o1;
            if (op < oLen)
                out[op++] = (byte) o2;
        }
        return out;
    }
}
