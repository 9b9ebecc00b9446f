/*
 * DataInvalidException for unusable user data, built only with a message.
 */
package com.alnorex.project.alsrobot.exception;

/**
 * 用户数据不可用 (登录、注册的返回)
 */
public class UserDataInvalidException extends DataInvalidException {
    private static final long serialVersionUID = 1L;

    public UserDataInvalidException(String msg) {
        super(msg);
    }
}
