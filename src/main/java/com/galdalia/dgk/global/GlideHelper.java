/*
 * Returns Glide's RequestManager for a context, which ties image loads to that context's
 * lifecycle.
 */
package com.galdalia.dgk.global;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading through Glide.
 */
public class GlideHelper {

    private GlideHelper() {
    }

    public static RequestManager getRequests(Context context) {
        return Glide.with(context);
    }
}
