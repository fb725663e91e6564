/*
 * Holds fixed integer resource identifiers in two nested groups, text and spare, as compile-time
 * constants.
 */
package com.pelnevo.resources;

/**
 * 资源 id 常量
 */
public final class ResourceIds {

    public static final class TextIds {
        public static final int firstId = 0x7f1102db;
        public static final int secondId = 0x7f1102dc;
    }

    public static final class SpareIds {
        public static final int spareId = 0x7f05000b;
    }
}
