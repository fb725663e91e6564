package cn.com.valsavel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.valsavel.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * A JPEG copy of the image in the cache, scaled down to at most 1280 pixels a side; the input
     * path when it cannot be read or written. The copy keeps the file's name.
     */
    public static String compress(String path) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            File dir = new File(AppContext.getContext().getCacheDir(), "compressed");
            dir.mkdirs();
            File out = new File(dir, FileNameHelper.getFileName(path));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }
}
