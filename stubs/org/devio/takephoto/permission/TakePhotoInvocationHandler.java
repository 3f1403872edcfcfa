package org.devio.takephoto.permission;

import org.devio.takephoto.app.TakePhoto;

/**
 * Stand-in for the photo-picking library's permission wrapper. The stand-in asks for no
 * permission (the system pickers need none), so bind hands back the TakePhoto itself.
 */
public class TakePhotoInvocationHandler {

    private TakePhotoInvocationHandler() {
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler();
    }

    public Object bind(TakePhoto takePhoto) {
        return takePhoto;
    }
}
