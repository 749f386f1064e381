package com.quadanix;

/** Automatically generated file. DO NOT MODIFY. */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name is the application package followed by the suffix
         * .permission.JPUSH_MESSAGE.
         */
        public static final String JPUSH_MESSAGE = "com.quadanix.permission.JPUSH_MESSAGE";
    }
}
