package cn.com.valsavel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from a URL, a local file or a drawable in an ImageView. The placeholder shows
 * until the image has loaded, and stays when it cannot be loaded. A view keeps only the image of
 * the last request made for it.
 */
public class ImageLoader {

    private static final ExecutorService pool = Executors.newFixedThreadPool(2);
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void display(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    public static void load(Context context, String url, int placeholder, ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        view.setTag(url);
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }
        pool.execute(() -> {
            Bitmap bitmap = decode(url);
            main.post(() -> {
                if (bitmap != null && url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** The model is a URL or path (String) or a drawable id (Integer). */
    public static void load(Context context, Object model, ImageView view) {
        if (model instanceof Integer) {
            view.setTag(null);
            view.setImageResource((Integer) model);
        } else {
            load(context, model == null ? null : model.toString(), 0, view);
        }
    }

    private static Bitmap decode(String url) {
        try {
            if (new File(url).exists()) {
                return BitmapFactory.decodeFile(url);
            }
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
