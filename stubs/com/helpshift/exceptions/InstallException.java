package com.helpshift.exceptions;

/** Stand-in for Helpshift's InstallException: Core.install was given bad arguments. */
public class InstallException extends Exception {
    public InstallException(String message) {
        super(message);
    }
}
