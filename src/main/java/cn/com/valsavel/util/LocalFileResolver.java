package cn.com.valsavel.util;

import java.io.File;

import cn.com.valsavel.cache.CacheManager;

public class LocalFileResolver {

    /** The path itself when it is a local file, else its downloaded copy, else null. */
    public static String resolve(String resPath) {
        if (resPath == null) {
            return null;
        }
        if (new File(resPath).exists()) {
            return resPath;
        }
        File cached = new File(CacheManager.getInstance().getCacheDir(), FileNameHelper.getFileName(resPath));
        return cached.exists() ? cached.getAbsolutePath() : null;
    }
}
