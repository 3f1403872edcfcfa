package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the photo-picking library: capture and gallery go through Android's own intents,
 * and the result comes back as TImages with the picked paths. The capture file is handed to the
 * camera through the app's FileProvider ("<package>.fileProvider"). Compression does nothing.
 */
public class TakePhotoImpl implements TakePhoto {

    static final int REQUEST_CAPTURE = 1001;
    static final int REQUEST_GALLERY = 1002;
    private static final String KEY_CAPTURE = "takephoto_capture";

    private final Activity activity;
    private final TakeResultListener listener;
    private String capturePath;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        File file = new File(outPutUri.getPath());
        capturePath = file.getAbsolutePath();
        Uri shared = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, shared)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // The system chooser may allow more than limit images, and onActivityResult keeps only the
        // first limit, whereas the library's own picker stops selection at the limit.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_GALLERY);
    }

    @Override
    public void onPickFromGallery() {
        limit = 1;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(KEY_CAPTURE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAPTURE, capturePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            images.add(new TImage(capturePath));
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && images.size() < limit; i++) {
                    // Each picked image is kept as its content URI string, so getOriginalPath may
                    // not name a file here, unlike the library, which resolves picked URIs to file
                    // paths.
                    images.add(new TImage(clip.getItemAt(i).getUri().toString()));
                }
            } else if (data.getData() != null) {
                images.add(new TImage(data.getData().toString()));
            }
        }
        if (images.isEmpty()) {
            listener.takeFail(TResult.of(images), "no image picked");
        } else {
            listener.takeSuccess(TResult.of(images));
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }
}
