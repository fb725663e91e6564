/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): headers stored with an object (a(name, value) adds one).
 */
package com.alibaba.sdk.android.oss.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectMetadata {
    final Map<String, String> headers = new LinkedHashMap<>();

    public void a(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
