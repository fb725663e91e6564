package cn.com.valsavel.cache;

import java.io.File;

import cn.com.valsavel.app.AppContext;

/**
 * Where downloaded files are kept: a folder in the app's cache.
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public String getCacheDir() {
        File dir = new File(AppContext.getContext().getCacheDir(), "downloads");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
