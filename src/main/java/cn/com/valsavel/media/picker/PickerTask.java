/*
 * start adds a headless PickerFragment, which launches the system content picker with request code
 * 1; the fragment's result handler removes it, gathers the chosen URIs and calls onPicked.
 * onPicked starts from a copy of the earlier selection and appends new files until the total
 * reaches maxCount, copying content URIs into a "picked" folder of the cache. A cancelled pick or
 * one with no data never reaches onPicked, so the listener is not called.
 */
package cn.com.valsavel.media.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.valsavel.media.picker.options.PickerListener;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.ui.photoPicker.bean.ImageBean;
import cn.com.valsavel.util.FileNameHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system picker for images or videos and reports the choice: the files chosen before,
 * then the new ones copied into the app's cache, at most the maximum. A cancelled pick reports
 * nothing.
 */
public class PickerTask {

    private final Activity activity;
    private final int maxCount;
    private final ArrayList<BaseResBean> selected;
    private final int mediaType;
    private PickerListener listener;

    public PickerTask(Activity activity, int maxCount, ArrayList<BaseResBean> selected, int mediaType) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.selected = selected;
        this.mediaType = mediaType;
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    /**
     * The activity must be a FragmentActivity, as the cast assumes. commitNow attaches the
     * fragment at once, and Fragment.startActivityForResult needs an attached fragment.
     */
    public void start() {
        PickerFragment fragment = new PickerFragment();
        fragment.task = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        // Media type 2 asks for videos and any other value for images; multiple selection is
        // offered only when more than one file may be chosen.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mediaType == 2 ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        fragment.startActivityForResult(intent, 1);
    }

    void onPicked(List<Uri> uris) {
        // Copying keeps the caller's list unchanged, and the limit counts the earlier items too:
        // with 7 already chosen, a maximum of 9 and 4 picked, only the first 2 new files are
        // added.
        List<BaseResBean> result = new ArrayList<>(selected);
        FileType type = mediaType == 2 ? FileType.VIDEO : FileType.IMAGE;
        for (Uri uri : uris) {
            if (result.size() >= maxCount) {
                break;
            }
            String path = copyToCache(uri);
            // A file that fails to copy is skipped and does not count toward the limit.
            if (path != null) {
                result.add(new ImageBean(FileNameHelper.getFileName(path), path, type));
            }
        }
        if (listener != null) {
            listener.onSelected(result);
        }
    }

    private String copyToCache(Uri uri) {
        // A file URI already names a local path, so it is used without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(activity.getCacheDir(), "picked");
        dir.mkdirs();
        // The millisecond prefix keeps apart copies of files that share a display name.
        File file = new File(dir, System.currentTimeMillis() + "_" + displayName(uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** The name the provider gives the file, with its extension; else the last part of the path. */
    private String displayName(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return FileNameHelper.getFileName(uri.getPath());
    }

    /** Receives the picker's answer for the task and leaves. */
    public static class PickerFragment extends Fragment {
        PickerTask task;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment removes itself first, so it is gone whatever the result;
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (task == null || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // A multiple selection comes back as ClipData and a single pick as the intent's data
            // URI; with neither, onPicked still runs with an empty list and reports only the
            // earlier selection.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            task.onPicked(uris);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the task reference across a configuration change while
            // the picker is open.
            setRetainInstance(true);
        }
    }
}
