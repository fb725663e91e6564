/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): the participants of the meeting.
 */
package com.valvirex.sdk.otf;

import java.util.ArrayList;

public class RosterWrapper {
    private final ArrayList<Roster> rosters;

    public RosterWrapper(ArrayList<Roster> rosters) {
        this.rosters = rosters;
    }

    public ArrayList<Roster> getRosters() {
        return rosters;
    }
}
