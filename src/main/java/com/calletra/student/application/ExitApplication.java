package com.calletra.student.application;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every screen that has been opened, so that the whole app can be closed at once.
 */
public class ExitApplication {

    private static ExitApplication instance;
    /**
     * Holds every added activity strongly until exit clears the list.
     */
    private final List<Activity> activities = new LinkedList<Activity>();

    /**
     * Synchronized so two first callers cannot create two instances.
     */
    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every activity added. */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after the loop, not during it, so the list never changes while it is iterated.
        activities.clear();
    }
}
