/*
 * An HttpException subtype whose constructors pass message and cause straight through, so catching
 * HttpException also catches it.
 */
package com.alnorex.project.alsrobot.http;

import org.apache.http.HttpException;

public class VerifyErrorException extends HttpException {

    private static final long serialVersionUID = 1L;

    public VerifyErrorException() {
        super();
    }
    public VerifyErrorException(String msg) {
        super(msg);
    }
    public VerifyErrorException(String msg,Throwable cause) {
        super(msg,cause);
    }

}
