/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): the SDK's log switch (a() turns logging on).
 */
package com.alibaba.sdk.android.oss.common;

public class c {
    static boolean enabled;

    public static void a() {
        enabled = true;
    }
}
