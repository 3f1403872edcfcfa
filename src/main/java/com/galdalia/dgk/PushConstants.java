package com.galdalia.dgk;

public final class PushConstants {
    public final static class Permission{
        /**
         * Prefixed with the application id, giving "com.galdalia.dgk.permission.JPUSH_MESSAGE" for
         * this build.
         */
        public static final String messagePermission = BuildConfig.APPLICATION_ID+".permission.JPUSH_MESSAGE";
    }
}
