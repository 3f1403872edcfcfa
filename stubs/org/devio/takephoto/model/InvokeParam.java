package org.devio.takephoto.model;

import java.lang.reflect.Method;

/**
 * Stand-in for the photo-picking library's parked call: the method that waited for a permission.
 */
public class InvokeParam {

    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
