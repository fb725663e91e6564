package com.pelnevo.cmd.adpater;

import com.google.gson.Gson;
import com.pelnevo.easysocket.codec.PacketCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Base class for outgoing beans. It serializes the concrete subclass with Gson into a
 * length-prefixed frame.
 */
public class DefaultSendBean implements ICustomSenable {
    @Override
    public final byte[] parse() {
        byte[] context = new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
        // A two-byte length comes before the body, so a 10-byte body gives a 12-byte frame. A
        // longer encoded length overflows the buffer.
        ByteBuffer buffer = ByteBuffer.allocate(1 * 2 + context.length);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put(PacketCodec.encodeLength(context.length));
        buffer.put(context);
        return buffer.array();
    }
}
