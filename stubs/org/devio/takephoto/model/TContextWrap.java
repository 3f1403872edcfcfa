package org.devio.takephoto.model;

import android.app.Activity;

/**
 * Stand-in for the photo-picking library's wrapper of the asking screen.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }
}
