/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): whiteboard events.
 */
package com.valvirex.sdk.otf;

import java.util.ArrayList;

public interface WhiteboardChangeListener {
    void onWhiteboardMessage(String message);

    void onWhiteboardMessages(ArrayList<String> messages);

    void onWhiteboardStart();

    void onWhiteboardStop();
}
