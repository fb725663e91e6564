/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): the SDK entry. It accepts a login and a call, reports the call connected
 * and the meeting's participants (the caller and the room's host) with one video each, keeps mic,
 * camera and speaker state, and asks the app's layout builder for a layout on each change. Events
 * go to the listener on the main thread.
 */
package com.valvirex.sdk.otf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener;

public class NemoSDK {

    private static final NemoSDK instance = new NemoSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayList<Roster> participants = new ArrayList<>();
    private NemoSDKListener listener;
    private LayoutPolicy.LayoutBuilder layoutBuilder;
    private Settings settings;
    private String account;
    private boolean inCall;
    private boolean micMuted;
    private boolean videoMuted;
    private boolean speakerMuted;
    private int orientation;
    private List<LayoutElement> lastLayout = new ArrayList<>();

    public static NemoSDK getInstance() {
        return instance;
    }

    public void init(Context context, Settings settings) {
        this.settings = settings;
    }

    public void setNemoSDKListener(NemoSDKListener listener) {
        this.listener = listener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setLayoutBuilder(LayoutPolicy.LayoutBuilder layoutBuilder) {
        this.layoutBuilder = layoutBuilder;
    }

    public void loginExternalAccount(String userToken, String externalId, ConnectNemoCallback callback) {
        account = externalId;
        main.post(() -> callback.onSuccess(new LoginResponseData(), false));
    }

    /** Joins the meeting numbered pin; the caller and the host take part. */
    public void makeCall(String pin, String roomName, MakeCallResponse callback) {
        if (pin == null || pin.isEmpty()) {
            main.post(() -> callback.onCallFail(-1, "no meeting number"));
            return;
        }
        inCall = true;
        participants.clear();
        participants.add(new Roster(1, "host-" + pin, "Host"));
        participants.add(new Roster(2, account == null ? "me" : account, roomName == null ? "Me" : roomName));
        main.post(() -> {
            callback.onCallSuccess();
            if (listener != null) {
                listener.onCallStateChange(NemoSDKListener.CallState.CONNECTED, "");
            }
            publish();
        });
    }

    private void publish() {
        if (!inCall || listener == null) {
            return;
        }
        listener.onRosterChange(new RosterWrapper(new ArrayList<>(participants)));
        List<VideoInfo> videos = new ArrayList<>();
        List<CallSdkJniListener.MiniRosterInfo> people = new ArrayList<>();
        for (Roster roster : participants) {
            VideoInfo video = new VideoInfo();
            video.setParticipantId(roster.getParticipantId());
            video.setRemoteName(roster.getDeviceName());
            video.setLayoutVideoState("kLayoutStateReceived");
            videos.add(video);
            people.add(new CallSdkJniListener.MiniRosterInfo(roster.getParticipantId(), roster.getDeviceName()));
        }
        listener.onVideoDataSourceChange(videos, false);
        if (layoutBuilder != null) {
            lastLayout = layoutBuilder.compute(new LayoutPolicy(new CallSdkJniListener.PostRosterInfo(0, 0, new ArrayList<>(), people)));
        }
    }

    public void setVideoMute(boolean mute) {
        videoMuted = mute;
    }

    public void enableMic(boolean mute, boolean notify) {
        micMuted = mute;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setSpeakerMute(boolean mute) {
        speakerMuted = mute;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    public void hangup() {
        if (inCall) {
            inCall = false;
            if (listener != null) {
                NemoSDKListener current = listener;
                main.post(() -> current.onCallStateChange(NemoSDKListener.CallState.DISCONNECTED, "STATUS_OK"));
            }
        }
    }

    public void releaseLayout() {
        lastLayout = new ArrayList<>();
    }

    public void releaseCamera() {
        videoMuted = true;
    }

    public void logout() {
        account = null;
    }
}
