/*
 * Holds the package's C2D_MESSAGE custom permission name as a string constant.
 */
package com.garberia.app.bigcoin;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garberia.app.bigcoin.permission.C2D_MESSAGE";
    }
}
