/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): a message written as its JSON with the 2-byte length header.
 */
package com.pelnevo.easysocket.entity.basemsg;

import com.google.gson.Gson;
import com.pelnevo.easysocket.codec.PacketCodec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public abstract class SuperSender implements ISender {
    @Override
    public byte[] parse() {
        byte[] body = new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(2 + body.length).put(PacketCodec.encodeLength(body.length)).put(body).array();
    }
}
