/*
 * Holds the app's custom permission names as string constants, grouped under a nested permission
 * class.
 */
package com.lanrara.yaapshopping;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanrara.yaapshopping.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.lanrara.yaapshopping.permission.MAPS_RECEIVE";
    }
}
