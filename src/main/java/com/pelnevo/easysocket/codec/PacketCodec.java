package com.pelnevo.easysocket.codec;

/**
 * The class-command frame header: the body length as a 2-byte big-endian unsigned number.
 */
public class PacketCodec {

    public static byte[] encodeLength(int length) {
        if (length < 0 || length > 0xFFFF) {
            throw new IllegalArgumentException("frame body too long: " + length);
        }
        return new byte[]{(byte) (length >> 8), (byte) length};
    }

    public static int bytesToInt(byte[] header) {
        return ((header[0] & 0xFF) << 8) | (header[1] & 0xFF);
    }
}
