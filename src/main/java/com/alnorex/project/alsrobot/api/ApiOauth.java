/*
 * Declares the login operations, together with the module and action names they put into request
 * URLs. MOD_NAME fills the mod parameter and the other constants fill act. Api.Oauth implements
 * it.
 */
package com.alnorex.project.alsrobot.api;

import android.content.Context;

import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.exception.UserDataInvalidException;
import com.alnorex.project.alsrobot.http.VerifyErrorException;

public interface ApiOauth {
	public static final String MOD_NAME = "Login";
	public static final String AUTHORIZE = "login";
	public static final String REQUEST_ENCRYP = "request_key";
	public static final String REGISTER = "register";
	
	/**
	 * type chooses how the credentials are sent: 0 sends them plain, 2 sends them encrypted.
	 */
	User authorize(String username, String password, int type, Context context) throws ApiException, UserDataInvalidException, VerifyErrorException;
	
	Api.Status requestEncrypKey() throws ApiException;
	
	int register(Object data) throws ApiException;
	
	String sendCode(String number, String action) throws ApiException, VerifyErrorException, UserDataInvalidException;
	
}
