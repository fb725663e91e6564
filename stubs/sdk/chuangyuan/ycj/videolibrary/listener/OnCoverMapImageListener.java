/*
 * Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, not served), on top of the
 * real ExoPlayer 2.14.2: hands out the cover image view.
 */
package chuangyuan.ycj.videolibrary.listener;

import android.widget.ImageView;

public interface OnCoverMapImageListener {
    void onCoverMap(ImageView imageView);
}
