package com.pelnevo.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered screens of one kind so that a new one can close the earlier ones.
 */
public class ActivityHelper {

    private static final List<Activity> activities = new ArrayList<>();

    /** Finishes every earlier registered screen of the same class. */
    public static void prepare(Activity activity) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a != activity && a.getClass() == activity.getClass()) {
                a.finish();
                activities.remove(a);
            }
        }
    }

    public static void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void unregister(Activity activity) {
        activities.remove(activity);
    }
}
