package org.devio.takephoto.model;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the photo-picking library's image: a picked image's path, or a drawable tile such
 * as the "add" button of the photo grid.
 */
public class TImage {

    private String originalPath;
    private Drawable drawable;
    private boolean isDrawable;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public TImage(Drawable drawable, boolean isDrawable) {
        this.drawable = drawable;
        this.isDrawable = isDrawable;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isDrawable() {
        return isDrawable;
    }

    @Override
    public String toString() {
        return "TImage{" + (isDrawable ? "drawable" : originalPath) + "}";
    }
}
