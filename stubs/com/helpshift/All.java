package com.helpshift;

/** Stand-in for Helpshift's All: the provider handed to Core.init. */
public final class All {
    private static final All instance = new All();

    public static All getInstance() {
        return instance;
    }
}
