/*
 * Frames incoming socket data with a 2-byte header that holds the body length, decoded by
 * PacketCodec.bytesToInt. A null or short header gives length 0, and the byteOrder argument is not
 * used.
 */
package com.pelnevo.oksocket;

import com.pelnevo.easysocket.codec.PacketCodec;
import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteOrder;

/**
 * 自定义数据格式解析协议(重要!)
 * 自定义协议 header：2字节，表示body长度
 */
public class CustomReaderProtocol implements IReaderProtocol {

    @Override
    public int getHeaderLength() {
        return 2;
    }

    @Override
    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
        if (header == null || header.length < getHeaderLength()) return 0;
        return PacketCodec.bytesToInt(header);
    }

}
