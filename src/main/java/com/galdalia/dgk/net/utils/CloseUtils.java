package com.galdalia.dgk.net.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭相关工具
 */
public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes each non-null stream; a failure to close one does not stop the others.
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
