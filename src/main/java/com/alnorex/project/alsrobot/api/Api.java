/*
 * Builds HTTPS request URLs for the server API, runs them, and turns transport failures into
 * ApiException. getInstance must run before any request, because it sets the static host, path and
 * context that createUrlBuild reads, and it creates the shared Get and Post objects. Oauth works
 * on those same statics. requestEncrypKey stores the key that authorize later needs for
 * third-party login, and authorize replaces the shared post field with a Get. Response bodies are
 * parsed as JSON, where a "code" of 0 means success and anything else carries an error text in
 * "msg".
 */
package com.alnorex.project.alsrobot.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.exception.UserDataInvalidException;
import com.alnorex.project.alsrobot.http.Get;
import com.alnorex.project.alsrobot.http.Post;
import com.alnorex.project.alsrobot.http.Request;
import com.alnorex.project.alsrobot.http.VerifyErrorException;
import com.alnorex.project.alsrobot.utils.DES;
import com.alnorex.project.alsrobot.utils.MD5;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 客户端和大风车服务端接口交互类
 */
public class Api {
	public static final String TAG = "DafengcheApi";
	public static final String APP_TAG = "Dafengche";
	
	/**
	 * These request objects are shared by every caller. getInstance replaces both, and the Oauth
	 * methods reassign them as well.
	 */
	private static Request post;
	private static Request get;
	
	private static String url;
	private static Context mContext;
	private static Api instance;
	private static String mHost;
	private static String mPath;
	
	private static final String APP_NAME = "api";
	
	/**
	 * The site_url resource array must have at least two entries: index 0 is the host and index 1
	 * is the path.
	 */
	private Api(Context context) {
		setContext(context);
		String[] configHost = context.getResources().getStringArray(R.array.site_url);
		setHost(configHost[0]);
		setPath(configHost[1]);
		post = new Post();
		get = new Get();
	}
	
	private Api(String host, String path, Context context) {
		setContext(context);
		setHost(host);
		setPath(path);
		post = new Post();
		get = new Get();
	}
	
	private static void setPath(String path) {
		mPath = path;
	}
	
	private static void setHost(String host) {
		mHost = host;
	}

	private static void setContext(Context context) {
		mContext = context;
	}
	
	/**
	 * Each call builds a new instance and overwrites all the statics. When type is false the
	 * config comes from resources and url is not read. When type is true, url[0] is the host and
	 * url[1] the path.
	 */
	public static Api getInstance(Context context, boolean type, String[] url) {
		System.out.println("API  _______ getInstance() type== " + type);
		if (type == false) {
			instance = new Api(context);
		} else {
			instance = new Api(url[0], url[1], context);
		}
		return instance;
	}
	
	public static final class Oauth implements ApiOauth {
		/**
		 * authorize switches on the int constants below, not on this enum: 0 is login, 1 is
		 * register, 2 is third-party login.
		 */
		public enum OAUTH_TYPE {LOGIN, REGISTER, THIRD_LOGIN};
		
		private final int LOGIN = 0;
		private final int REGISTER = 1;
		private final int THIRD_LOGIN = 2;
         
		/**
		 * Stays null until requestEncrypKey succeeds. The THIRD_LOGIN branch needs it to be set.
		 */
		private String encryptKey;
		
		/**
		 * 验证用户登录
		 */
		@Override
		public User authorize(String uname, String upwd, int type, Context context) 
							 throws ApiException, UserDataInvalidException, VerifyErrorException {
			
			Uri.Builder uri = createUrlBuild(MOD_NAME, AUTHORIZE);
			
			// After this line the shared post field holds a Get, so later calls that use post,
			// such as requestEncrypKey, send a GET request.
			post = new Get();
			post.setUri(uri);
			
			switch (type) {
			// Plain login puts the raw credentials into the URI query. REGISTER (1) and any other
			// type value add no credentials at all.
			case LOGIN:
				uri.appendQueryParameter("uname", uname);
				uri.appendQueryParameter("upwd", upwd);
				break;
				//第三方登录
			case THIRD_LOGIN:
				// The user name is DES-encrypted with the fetched key. The password is first
				// MD5-hashed and then DES-encrypted. Any failure along the way becomes an
				// ApiException.
				try {
					post.append("uname", DES.encrypt1(uname, encryptKey))
					    .append("upwd", DES.encrypt1(MD5.encryptMD5(upwd), encryptKey));
				} catch (Exception e1) {
					Log.d(APP_TAG, "api ====>>>  账号密码加密失败, wm " + e1.toString());
					throw new ApiException("账号密码加密失败");
				}
				break;
			default:
				break;
			}
			
			Object result = run(post);
			JSONObject result_data = null ;
			Log.d(APP_TAG, result.toString());
			System.out.println("登录返回 数据 "+result);
			try {
				// If code is non-zero, the server's msg is thrown to the caller. If code is 0, the
				// "data" object is turned into a User.
				result_data = new JSONObject((String)result);
				if (result_data.getInt("code")!=0) {
					String errorMsg = result_data.getString("msg");
					throw new UserDataInvalidException(errorMsg);
				}else {
								result_data = result_data.getJSONObject("data");
				
				return new User(result_data, context);
				}
			}
			catch (JSONException e) {
				throw new UserDataInvalidException("数据解析错误");
			}catch (UserDataInvalidException e) {
				throw new UserDataInvalidException(e.getMessage());
				
			}
			catch (NullPointerException e) {
				throw new UserDataInvalidException("网络访问超时，请重试！");
			}
		}
		/**
		 * 清空登录加密的key
		 */
		public void setEmptyKey() {
			encryptKey = "";
		}
		
		/***
		 * 获取登录加密的key
		 */
		@Override
		public Status requestEncrypKey() throws ApiException {

			// The response must be a JSON array whose first element is the key. A parse failure
			// returns RESULT_ERROR instead of throwing.
			Uri.Builder uri = createUrlBuild(MOD_NAME, REQUEST_ENCRYP);			
			post.setUri(uri);
			
			Object result = run(post);
			checkResult(result);
			try {
				encryptKey = new JSONArray((String)result).getString(0);
			}
			catch (JSONException e) {
				return Status.RESULT_ERROR;
			}
			
			return Status.REQUEST_ENCRYP_KEY;
		}

		@Override
		public int register(Object data) throws ApiException {
			// data must be a String[] with at least four entries, in this order: 0 user name, 1
			// email, 2 password, 3 sex. The response body must be a bare integer, otherwise
			// Integer.valueOf throws NumberFormatException.
			Uri.Builder uri = createUrlBuild(MOD_NAME, ApiOauth.REGISTER);
			Post post = new Post();
			post.setUri(uri);
			String[] dataArray = (String[])data;
			
			post.append("uname", dataArray[0]);
			post.append("sex", dataArray[3]);
			post.append("password", dataArray[2]);
			post.append("email", dataArray[1]);
			
			Object result = run(post);
			int code = Integer.valueOf(result.toString());
			System.err.println(code);
			return code;
		}
		
		/** 
		 * 获得验证码的请求
		 */
		@Override
		public String sendCode(String phone, String act) throws ApiException, VerifyErrorException, UserDataInvalidException {
			// act picks the server action, so callers choose which code flow runs. The msg text is
			// returned on code 0 and thrown as an exception otherwise.
			Uri.Builder uri = createUrlBuild(MOD_NAME, act);
			
			get = new Get();
			get.setUri(uri);
			
			get.append("phone", phone);
			Object result = run(get);
			JSONObject data = null;
			
			try {
				data = new JSONObject((String)result);
				Log.i("获得验证码返回 ", "" + data.toString());
				if (data.getInt("code") != 0) {
					throw new UserDataInvalidException(data.getString("msg"));
				}
				return data.getString("msg");
			} catch (JSONException e) {
				throw new UserDataInvalidException("JSONObject数据解析错误");
				
			}
		}

	}
	
	public enum Status { REQUESTING, SUCCESS, ERROR, RESULT_ERROR, REQUEST_ENCRYP_KEY}

	private static Uri.Builder createUrlBuild(String mod, String act) {
		
		return createUrlBuild(APP_NAME, mod, act);
	}
	
	private static Uri.Builder createUrlBuild(String app, String mod, String act) {
		Uri.Builder uri = new Uri.Builder();
		uri.scheme("https");
		uri.encodedAuthority(Api.getHost());
		Log.d(TAG, " Api.getPath(): " + Api.getPath());
		System.out.println(" Api.getPath(): " + Api.getPath());
		
		uri.appendEncodedPath(Api.getPath());
		
		uri.appendQueryParameter("app", app);
		uri.appendQueryParameter("mod", mod);
		uri.appendQueryParameter("act", act);
		Log.d(TAG, " Api--url " + uri.toString());
		System.out.println(" Api--url " + uri.toString());
		return uri;
	}
	
	/**
	 * ClientProtocolException extends IOException, so it has to be caught before the IOException
	 * clause to keep its own message.
	 */
	private static Object run(Request req) throws ApiException {
		try {
			Log.e(APP_TAG,"begin http request ===> ...");
			return req.run();
		} catch (ClientProtocolException e) {
			Log.e(APP_TAG,e.toString());
			throw new ApiException(e.getMessage());
		} catch (HttpException e) {
			Log.e(APP_TAG,e.toString());
			throw new ApiException("服务请求地址不正确，请联系开发者");
		} catch (IOException e) {
			Log.e(APP_TAG,e.toString());
			throw new ApiException("网络服务故障,请稍后重试");
		}
	}
	
	/**
	 * Returns ERROR for a null result or one equal to Status.ERROR. Any other value, such as a
	 * JSON string, counts as SUCCESS.
	 */
	private static Status checkResult(Object result) {
		if (result == null)
			return Status.ERROR;
		if (result.equals(Status.ERROR)) {
			return Status.ERROR;
		}
		return Status.SUCCESS;
	}
	
	/**
	 * Throws VerifyErrorException whenever both "code" and "msg" are present, whatever the code
	 * value is. The ApiException is thrown only if msg cannot be read as a string.
	 */
	private static void checkHasVerifyError(JSONObject result) throws VerifyErrorException, ApiException {
		boolean flag = result.has("code");
		if (flag && result.has("msg")) {
			try {
				throw new VerifyErrorException(result.getString("msg"));
			} catch (JSONException e) {
				throw new ApiException("暂无更多数据");
			}
		}
	}
	
	private static String getPath() {
		return mPath;
	}
	
	private static String getHost() {
		return mHost;
	}
}
