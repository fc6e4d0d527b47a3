package com.galvivo.request.utils;

/**
 * Reports that the user followed a drama ("追剧"), through the app's event reports.
 */
public class FollowTracker {

    public static final FollowTracker INSTANCE = new FollowTracker();

    public void trackFollow(String dramaName) {
        ReportLog.INSTANCE.logEvent("追剧", dramaName);
    }
}
