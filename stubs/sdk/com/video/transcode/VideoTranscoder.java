/*
 * Stand-in for the video transcoding library com.video.transcode (unknown, not served). It does
 * not resize or re-encode: compress() writes the destination as a copy of the source, so the
 * upload that follows goes on with the original video.
 */
package com.video.transcode;

import android.content.Context;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class VideoTranscoder {

    private String source;
    private String destination;

    public static VideoTranscoder with(Context context) {
        return new VideoTranscoder();
    }

    public VideoTranscoder source(String source) {
        this.source = source;
        return this;
    }

    public VideoTranscoder destination(String destination) {
        this.destination = destination;
        return this;
    }

    public VideoTranscoder width(int width) {
        return this;
    }

    public VideoTranscoder height(int height) {
        return this;
    }

    public VideoTranscoder bitRate(int bitRate) {
        return this;
    }

    public void compress() throws IOException {
        Files.copy(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
    }
}
