/*
 * Provides a self-sizing grid where a user picks task photos and videos and triggers audio
 * recording, with one limit, maxCount, shared by images and videos. It builds four fixed option
 * beans and the imageInfos list, hands both to PhotoPickerAdapter, and rebuilds the adapter after
 * image changes. An add-cell tap checks the limit, then opens the MediaPicker, whose callback
 * replaces all locally picked files with the new selection; audio is handed to the
 * PhotoEventListener. Only images appear as cells; videos are kept in videoInfos and count toward
 * the limit without being drawn.
 */
package cn.com.valsavel.module.task.ui.photopicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.image.ShowPicListActivity;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddAudioOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddImageOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddVideoOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.EmptyOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.ImageInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.OptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.VideoInfo;
import cn.com.valsavel.ui.GridSpacingDecoration;
import cn.com.valsavel.ui.photoPicker.bean.ImageBean;
import cn.com.valsavel.util.MediaPicker;
import cn.com.valsavel.util.StringUtils;
import cn.com.app.res.R;

import com.pelnevo.common.application.BaseApplication;
import com.pelnevo.common.ui.dialog.ConfirmDialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskPhotoAudioGridView extends RecyclerView {

    public Context context;
    private int spanCount;
    private int itemSpacing;

    private ArrayList<OptInfo> optInfos;
    private ArrayList<ImageInfo> imageInfos;
    private ArrayList<VideoInfo> videoInfos;//语音视频
    /**
     * The last picker results, kept so getPhotoFileList and getVideoFileList can pass the matching
     * bean objects back to the picker.
     */
    private List<BaseResBean> photoResList = new ArrayList<>();
    private List<BaseResBean> videoResList = new ArrayList<>();

    /**
     * The limit applies to images and videos together.
     */
    private int maxCount;


    private MediaPicker mediaPicker;

    private PhotoPickerAdapter adapter;
    private PhotoEventListener eventListener;

    private AddImageOptInfo addImageOpt;
    private AddAudioOptInfo addAudioOpt;//语音视频
    private AddVideoOptInfo addVideoOpt;//语音视频
    private EmptyOptInfo emptyOpt;

    public TaskPhotoAudioGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spanCount = 3;
        itemSpacing = 21;
        // Set from the default span of 3 before init reads attributes, so it starts at 2 even when
        // the layout sets another spanCount; setMaxCount can change it later.
        maxCount = spanCount - 1;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TaskPhotoAudioGridView, 0, 0);
            itemSpacing = ta.getDimensionPixelSize(R.styleable.TaskPhotoAudioGridView_itemSpacing, itemSpacing);
            spanCount = ta.getInteger(R.styleable.TaskPhotoAudioGridView_spanCount, spanCount);
            ta.recycle();
        }

        this.context = context;
        mediaPicker = new MediaPicker(this.context);
        imageInfos = new ArrayList<>();
        videoInfos = new ArrayList<>();

        optInfos = new ArrayList<>();
        addImageOpt = new AddImageOptInfo();
        addAudioOpt = new AddAudioOptInfo();//语音视频
        addVideoOpt = new AddVideoOptInfo();//语音视频
        emptyOpt = new EmptyOptInfo();
        // This order matches the one rebuildDataList uses, so the initial list and every rebuilt
        // list place the four option cells identically, ahead of the images.
        optInfos.add(addImageOpt);
        optInfos.add(addAudioOpt);
        optInfos.add(addVideoOpt);//语音视频
        optInfos.add(emptyOpt);
        adapter = new PhotoPickerAdapter(this.context, imageInfos, optInfos);
        setLayoutManager(new GridLayoutManager(this.context, spanCount, RecyclerView.VERTICAL, false));
        addItemDecoration(new GridSpacingDecoration(spanCount, itemSpacing, false));
        setAdapter(adapter);

        adapter.setEventListener(new PhotoPickerAdapter.ItemEventListener() {
            @Override
            public void onAddImageClick() {
                // The check counts every image and video. The picker count below leaves out
                // locally picked images, because getPhotoFileList passes their beans to the picker
                // and loadPhotos removes all local images before adding the new picks. With
                // maxCount 2, one URL image and no videos, count is 2 - 1 - 0 = 1.
                if (imageInfos.size()+videoInfos.size() < maxCount) {
                    int count = maxCount - getUrlCount() - videoInfos.size();
                    mediaPicker.openPicker(count, getPhotoFileList(), new MediaPicker.SelectCallback() {
                        @Override
                        public void onResult(List<BaseResBean> files) {
                            loadPhotos(files);
                        }
                    });
                } else {
                    if (eventListener != null) {
                        showToast(eventListener.getLimitMessage());
                    }
                }
            }

            @Override
            public void onAddAudioClick() {
                // Audio uses the same limit, but the listener adds it; nothing is stored here.
                if (imageInfos.size()+videoInfos.size() < maxCount) {
                    if (eventListener != null) {
                        eventListener.onAudioAdd();
                    }
                } else {
                    if (eventListener != null) {
                        showToast(eventListener.getLimitMessage());
                    }
                }
            }

            @Override
            public void onAddVideoClick() {
                if (imageInfos.size()+videoInfos.size() < maxCount) {
                    // Mirrors the image case: URL videos and all images are subtracted, while
                    // local videos are passed to the picker and later replaced. With maxCount 3,
                    // one local video and one image, count is 3 - 0 - 1 = 2.
                    int count = maxCount - getVideoUrlCount() - imageInfos.size();
                    mediaPicker.openGallery(count, getVideoFileList(), new MediaPicker.SelectCallback() {
                        @Override
                        public void onResult(List<BaseResBean> files) {
                            // Videos are stored before the listener hears of them; the adapter is
                            // not rebuilt because videos have no cells.
                            loadVideos(files);
                            if (eventListener != null) {
                                eventListener.onVideosPicked(files);
                            }
                        }
                    });
                } else {
                    if (eventListener != null) {
                        showToast(eventListener.getLimitMessage());
                    }
                }
            }

            @Override
            public void onItemClick(final View view, int position) {
                // Turns the adapter position into an image index by skipping the four option
                // cells, so position 5 becomes index 1; a tap on an option cell gives a negative
                // index and is ignored.
                int index = position - optInfos.size();
                if(index>=0) {
                    ShowPicListActivity.start(context,getPhotos(),index);
                }
            }

            @Override
            public void onItemDelete(View view, final int position) {
                // Ignores option positions; only image cells carry a delete control anyway.
                if (position < optInfos.size()) {
                    return;
                }
                ConfirmDialogHelper.show(TaskPhotoAudioGridView.this.context, TaskPhotoAudioGridView.this.context.getString(R.string.delete_photo_confirm), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms in the dialog; cancelling leaves the
                        // list unchanged.
                        deletePhoto(position - optInfos.size());
                        refreshAdapter();
                        if (eventListener != null) {
                            eventListener.onPhotoCountChanged(imageInfos.size());
                        }
                    }
                }, null);
            }
        });
    }

    private void addImageInfo(ImageInfo imageInfo) {
        imageInfos.add(imageInfo);
    }

    private void addImage(ImageBean image) {
        ImageInfo imageInfo = new ImageInfo(ImageInfo.IMAGE_FILE, image.getResPath());
        imageInfos.add(imageInfo);
    }

    private void showToast(String errorMessage) {
        Toast msgToast = Toast.makeText(BaseApplication.getContext(), "", Toast.LENGTH_SHORT);
        msgToast.setText(errorMessage);
        msgToast.show();
    }

    private void loadPhotos(List<BaseResBean> files) {
        // Stored before the empty check, so an empty result keeps the current images but leaves no
        // beans to match them against in getPhotoFileList.
        photoResList = files;
        if (files == null || files.size() <= 0) {
            return;
        }
        //先删除本地路径图片
        removeLocalImages();

        // Every entry is cast to ImageBean, so the picker must return image beans here.
        for (int i = 0; i < files.size(); i++) {
            addImage((ImageBean) files.get(i));
        }
        refreshAdapter();

        if (eventListener != null) {
            eventListener.onPhotoCountChanged(imageInfos.size());
        }
    }

    /**
     * URL images stay; only IMAGE_FILE entries are replaced by a new selection.
     */
    private void removeLocalImages() {
        Iterator<ImageInfo> it = imageInfos.iterator();
        while (it.hasNext()) {
            ImageInfo imageInfo = it.next();
            if (imageInfo.getImageType() == ImageInfo.IMAGE_FILE) {
                it.remove();
            }
        }
    }

    private void deletePhoto(int index) {
        String imagePath = "";
        // An out-of-range index removes nothing.
        if (index >= 0 && index < imageInfos.size()) {
            imagePath = imageInfos.remove(index).getImagePath();
        }

        if(StringUtils.isNullOrEmpty(imagePath)){
            return;
        }
    }

    //设置Video列表
    private void loadVideos(List<BaseResBean> files) {
        videoResList = files;
        if (files == null || files.size() <= 0) {
            return;
        }
        //先删除本地路径视频
        removeLocalVideos();

        for (BaseResBean file:files) {
            VideoInfo videoInfo = new VideoInfo(VideoInfo.VIDEO_FILE, file.getResPath());
            videoInfos.add(videoInfo);
        }

    }

    private void removeLocalVideos() {
        Iterator<VideoInfo> it = videoInfos.iterator();
        while (it.hasNext()) {
            VideoInfo videoInfo = it.next();
            if (videoInfo.getVideoType() == VideoInfo.VIDEO_FILE) {
                it.remove();
            }
        }
    }

    private void refreshAdapter() {
        adapter.rebuildDataList();
    }

    /**
     * Matches each local image to the picker bean with the same path. Images without a matching
     * bean are left out, so this list can be shorter than the number of local images.
     */
    private ArrayList<BaseResBean> getPhotoFileList() {
        ArrayList<BaseResBean> fileList = new ArrayList<>();

        for (ImageInfo image : imageInfos) {
            if (image.getImageType() == ImageInfo.IMAGE_FILE) {
                for (BaseResBean photoRes : photoResList) {
                    if (!StringUtils.isNullOrEmpty(photoRes.getResPath())
                            && photoRes.getResPath().equals(image.getImagePath())) {
                        fileList.add(photoRes);
                        break;
                    }
                }
            }
        }

        return fileList;
    }

    private int getUrlCount() {
        int urlCount = 0;

        for (ImageInfo image : imageInfos) {
            if (image.getImageType() == ImageInfo.IMAGE_URL) {
                urlCount++;
            }
        }

        return urlCount;
    }

    private ArrayList<BaseResBean> getVideoFileList() {
        ArrayList<BaseResBean> fileList = new ArrayList<>();

        for (VideoInfo video : videoInfos) {
            if (video.getVideoType() == VideoInfo.VIDEO_FILE) {
                for (BaseResBean videoRes : videoResList) {
                    if (!StringUtils.isNullOrEmpty(videoRes.getResPath())
                            && videoRes.getResPath().equals(video.getVideoPath())) {
                        fileList.add(videoRes);
                        break;
                    }
                }
            }
        }

        return fileList;
    }

    private int getVideoUrlCount() {
        int urlCount = 0;

        for (VideoInfo video : videoInfos) {
            if (video.getVideoType() == VideoInfo.VIDEO_URL) {
                urlCount++;
            }
        }

        return urlCount;
    }
    public void  removeVideo(int position) {
        videoInfos.remove(position);
    }

    /**
     * Counts images of both kinds; videos alone do not make the grid non-empty.
     */
    public boolean isEmpty() {
        ArrayList<String> photoList = getPhotos();
        if (photoList == null || photoList.size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the live list the adapter reads, not a copy, so changes through it show after the
     * next refreshAdapter.
     */
    public ArrayList<ImageInfo> getPhotoInfos() {
        return imageInfos;
    }

    /**
     * Paths of all images in display order, which is the list onItemClick's index points into.
     */
    public ArrayList<String> getPhotos() {
        ArrayList<String> photoList = new ArrayList<>();

        for (ImageInfo image : imageInfos) {
            photoList.add(image.getImagePath());
        }

        return photoList;
    }
    public ArrayList<VideoInfo> getVideoInfos() { return videoInfos; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measures with an AT_MOST height far larger than any screen, so the grid lays out every
        // row and reports its full height, which lets it sit inside a scrolling parent. The value
        // is shifted right by two so it fits the size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnEventListener(PhotoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Appends without clearing, last element first: given [a, b], the list gains b and then a
     * after any existing images.
     */
    public void setPhotos(List<ImageInfo> files) {
        if (files == null) {return;}
        for(int i=files.size()-1;i>=0;i--){
            ImageInfo info = files.get(i);
            addImageInfo(info);
        }

        refreshAdapter();
    }

    /**
     * Replaces all videos, unlike setPhotos, which appends; no adapter rebuild is needed because
     * videos have no cells.
     */
    public void setVideos(List<VideoInfo> files) {
        if (files == null) {return;}
        videoInfos.clear();
        videoInfos.addAll(files);
    }


    /**
     * getLimitMessage supplies the toast text for any add tap over the limit; onPhotoCountChanged
     * receives only the image count, without videos.
     */
    public interface PhotoEventListener {
        String getLimitMessage();

        void onPhotoCountChanged(int count);

        void onAudioAdd();
        void onVideosPicked(List<BaseResBean> files);
    }
}
