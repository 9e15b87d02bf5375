/*
 * Declares a single permission string constant inside the nested class permission.
 */
package com.zalrefen.android;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
