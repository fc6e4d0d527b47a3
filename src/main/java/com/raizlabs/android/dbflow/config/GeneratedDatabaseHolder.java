package com.raizlabs.android.dbflow.config;

import app.db.videorecord.VideoRecordDatabase;

/**
 * The app's database holder, which DBFlow's annotation processor generates under this name and
 * FlowManager.init loads: it registers the app's database and its tables.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        new VideoRecordDatabase(this);
    }
}
