/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.alnorex.project.alsrobot.api;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    public ApiException(String msg) {
        super(msg);
    }
}
