package cn.com.valsavel.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File names, sizes and kinds from a local path or a URL.
 */
public class FileNameHelper {

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "webm");

    /** The last path segment, extension included, without a query or fragment. */
    public static String getFileName(String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        String path = pathOrUrl.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /** The lower-case extension, or "" when there is none. */
    public static String getFileType(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isImageType(String type) {
        return type != null && IMAGE_TYPES.contains(type.toLowerCase(Locale.US));
    }

    public static boolean isVideoType(String type) {
        return type != null && VIDEO_TYPES.contains(type.toLowerCase(Locale.US));
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
