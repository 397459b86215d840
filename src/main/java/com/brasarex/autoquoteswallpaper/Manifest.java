/*
 * Declares one custom permission name as a constant for code that refers to it.
 */
package com.brasarex.autoquoteswallpaper;

final public class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brasarex.autoquoteswallpaper.permission.C2D_MESSAGE";
    }
}
