/*
 * Packs ints into four big-endian bytes and back, and turns strings of hex digits into bytes; each
 * method stands alone and they share no state.
 */
package com.ixnefen.app.utanim.utils;

/**
 * Byte helpers of the socket frames: ints are four bytes, big-endian, as the server reads them.
 */
public class DataTypeConvertion {

    public static byte[] intToBytes(int n) {
        return new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }

    /**
     * Reads the first four bytes.
     */
    public static int bytesToInt(byte[] bytes) {
        // Masking each byte with 0xff stops sign extension, so 0x98 adds 0x98000000 instead of
        // filling the high bits with ones; {0x12, 0x34, 0x56, 0x78} gives 0x12345678.
        return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
    }

    /**
     * "0x98765432" gives {0x98, 0x76, 0x54, 0x32}; the "0x" is optional.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        // Halving the length drops an odd trailing digit, so "ABC" gives one byte; a non-hex pair
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
