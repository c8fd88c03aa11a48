/*
 * Holds a single permission-name string constant, nested under a permission class.
 */
package com.jalnorel.cungualliance;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalnorel.cungualliance.permission.JPUSH_MESSAGE";
    }
}
