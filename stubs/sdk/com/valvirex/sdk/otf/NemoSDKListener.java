/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): the meeting's events.
 */
package com.valvirex.sdk.otf;

import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;

import java.util.List;

public interface NemoSDKListener {

    enum CallState {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    enum NemoDualState {
        NEMO_DUAL_STATE_RECEIVING, NEMO_DUAL_STATE_IDLE
    }

    void onCallStateChange(CallState callState, String reason);

    void onRosterChange(RosterWrapper wrapper);

    void onVideoDataSourceChange(List<VideoInfo> sourceList, boolean isBackUpServer);

    void onCaptionNotification(String fromCall, String context, String type, String action);

    void onAiCaption(AICaptionInfo aiCaptionInfo);

    void onRecordStatusNotification(int sessionId, boolean mark, String type);

    void onVideoStatusChange(int type);

    void onAiFace(AIParam aiParam, boolean b);

    void onDualStreamStateChange(NemoDualState nemoDualState, String str, int type);

    void onNetworkIndicatorLevel(int level);

    void onConfMgmtStateChanged(int callIndex, String operation, boolean mute, String status);

    void onKickOut(int callIndex, int errorCode);

    void onCallReceive(String str, String str2, int i);

    void onCallInvite(CallState state, int i, String str, String str2);

    void onIMNotification(int i, String str, String str2);

    void onSpeakerChanged(List<Speaker> speakers);
}
