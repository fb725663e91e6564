package cn.com.valsavel.util;

import java.util.ArrayList;
import java.util.List;

public class ImageUrlParser {

    /** The URLs of a comma-separated list; empty for null or blank text. */
    public static List<String> parse(String urls) {
        List<String> list = new ArrayList<>();
        if (urls == null) {
            return list;
        }
        for (String url : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                list.add(url.trim());
            }
        }
        return list;
    }
}
