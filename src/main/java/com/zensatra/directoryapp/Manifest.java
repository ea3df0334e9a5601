/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zensatra.directoryapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zensatra.directoryapp.permission.C2D_MESSAGE";
    }
}
