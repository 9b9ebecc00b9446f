/*
 * Checked exception for server data that cannot be used; UserDataInvalidException narrows it.
 */
package com.alnorex.project.alsrobot.exception;

/**
 * 服务器返回的数据不可用
 */
public class DataInvalidException extends Exception {
    private static final long serialVersionUID = 1L;

    public DataInvalidException() {
        super();
    }

    public DataInvalidException(String msg) {
        super(msg);
    }
}
