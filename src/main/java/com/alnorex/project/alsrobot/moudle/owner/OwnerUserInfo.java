/*
 * Lets the signed-in user view and edit their profile. On create it fetches the profile by user id
 * and fills the nickname, sex buttons, signature and avatar, and the toolbar save item sends the
 * edited fields back as query parameters. Changing the avatar runs as a chain of activity results:
 * a picked image is resolved to a file path and downscaled, a square crop is launched that writes
 * to uritempFile, and the crop result is decoded, saved to a cache file and posted as a multipart
 * upload. Server replies arrive on two Handlers, which update the views and the cached User.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.my.MyBaseActivity;
import com.alnorex.project.alsrobot.utils.ImageFromPhone;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.SociaxUIUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.CustomPopupWindow;
import com.alnorex.project.alsrobot.widget.CustomShapeSquareImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerUserInfo extends MyBaseActivity implements View.OnClickListener {
	/* 调用系统相机 */
	private static final int PHOTO_REQUEST_CAMERA = 10;
	/* 调用系统相册 */
	private static final int PHOTO_REQUEST_GALLERY = 11;
	/* 裁剪图片返回结果 */
	private static final int PHOTO_REQUEST_CUT = 12;
	/* 照片的存放名称 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private CustomShapeSquareImageView user_photo;
	private RelativeLayout upload_btn;
	private CustomPopupWindow menuWindow;
	private Toolbar mToolbar;
	private ImageFromPhone imageFromPhone;
	private EditText nick_name;
	private TextView input_number;

	private RadioGroup sex_group;
	private RadioButton radio_male;
	private RadioButton radio_female;

	/**
	 * Used only as the denominator of the counter label, as in "12/50".
	 */
	private static final int WORDS_NUMBER = 50;

	/**
	 * Static, so the stored length is shared by every instance of this activity, and the label
	 * starts from whatever value it holds when initView runs.
	 */
	private static int index = 0;
	private EditText personal_signature;

	/**
	 * Path of the last picked image that decoded without error; afterwards it is only printed.
	 */
	private String imagePath;
	/**
	 * First holds the downscaled picked image, then is replaced by the decoded crop result, which
	 * is the image written to tempFile and uploaded.
	 */
	private Bitmap bitmap;
	/**
	 * Cache file the cropped bitmap is written to before upload; null until a crop result with a
	 * bitmap arrives.
	 */
	private File tempFile = null;
	/**
	 * Crop output location set in startPhotoZoom; the crop result case reads the image back from
	 * here, so startPhotoZoom must run before that case.
	 */
	private Uri uritempFile;

	/**
	 * Receives a JPEG copy of each cropped bitmap at quality 75.
	 */
	private ByteArrayOutputStream stream = new ByteArrayOutputStream();

	@Override
	public int getContentViewId() {
		return R.layout.my_data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolBar();
		// initView runs before initUser so the views that getHandler writes into are bound before
		// the profile request goes out.
		initView();
		initUser();
		imageFromPhone = new ImageFromPhone(this);
	}

	private void initToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar's own title is blanked so that only the custom view at R.id.title shows
		// text.
		mToolbar.setTitle("");
		openOptionsMenu();
		setSupportActionBar(mToolbar);
		ActionBar action_bar = getSupportActionBar();
		if (action_bar != null) {
			action_bar.setDisplayHomeAsUpEnabled(false);
		}
		TextView title = (TextView) mToolbar.findViewById(R.id.title);
		title.setText("个人资料");
		initToolbarNav(mToolbar, R.mipmap.arrow_blue);
		mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting_menu, menu);
		return true;
	}

	/**
	 * Only the save item does anything, yet every item returns true, so each click counts as
	 * handled.
	 */
	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			switch (menuItem.getItemId()) {
			case R.id.setting_save:
				String nick_name_string = OwnerUserInfo.this.nick_name
						.getText().toString().trim();
				int radioButtonId = sex_group.getCheckedRadioButtonId();
				// The checked button is looked up by id and the sex is then chosen by its label
				// text.
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// 获取选中的性别
				String sex_string = rb.getText().toString();
				// 获取输入的个性签名
				String signature_string = personal_signature.getText()
						.toString().trim();

				/**
				 * 向后台发送请求 保存
				 */
				String url = "http://www.school.example/index.php?app=api&mod=User&act=saveUserInfo";
				// The token string goes right after the base URL, before the field parameters.
				url += Utils.getTokenString(OwnerUserInfo.this);
				try {
					// Both free-text fields are UTF-8 URL-encoded so spaces and non-ASCII text
					// survive in the query, e.g. "a b" becomes "a+b".
					nick_name_string = URLEncoder.encode(
							nick_name_string, "UTF-8");
					signature_string = URLEncoder.encode(
							signature_string, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url += "&uname=" + nick_name_string;
				// A checked label of "男" sends sex=1; any other checked button sends sex=2.
				if (sex_string.equals("男")) {
					url += "&sex=1";
				} else {
					url += "&sex=2";
				}

				url += "&intro=" + signature_string;

				// The reply is delivered to saveHandler.
				NetDataHelper.getJSONBoolean(OwnerUserInfo.this, saveHandler,
						url, true);

				break;

			default:
				break;
			}

			return true;
		}

	};

	AlertDialog dialog = null;
	Thread thread = null;

	private void initView() {
		user_photo = (CustomShapeSquareImageView) findViewById(R.id.user_photo);
		nick_name = (EditText) findViewById(R.id.nick_name);
		sex_group = (RadioGroup) findViewById(R.id.sex_readio);
		radio_male = (RadioButton) findViewById(R.id.radio_male);
		radio_female = (RadioButton) findViewById(R.id.radio_female);
		personal_signature = (EditText) findViewById(R.id.personal_signature);
		personal_signature.setOnClickListener(this);

		input_number = (TextView) findViewById(R.id.input_number);
		input_number.setText(index + "/" + WORDS_NUMBER);
		personal_signature.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the whole current text on each change, so pasting 5 characters into 10
				// shows "15/50".
				index = personal_signature.getText().toString().length();
				input_number.setText(index + "/" + WORDS_NUMBER);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		upload_btn = (RelativeLayout) findViewById(R.id.upload_btn);
		upload_btn.setOnClickListener(this);
	}

	private Thread retryThread;
	private Thread res;

	public void onDestroy() {
		super.onDestroy();
		if (retryThread != null) {
			try {
				retryThread.stop();
			} catch (Exception e) {

			}
		}
		if (res != null) {
			try {
				res.stop();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 初始化用户信息
	 */
	private void initUser() {

		ChuYouApp init_mApplication = (ChuYouApp) getApplicationContext();
		User user = ChuYouApp.getMy();

		String url = "https://www.school.example/index.php?app=api&mod=User&act=show";
		url += Utils.getTokenString(this);

		// The profile is requested for the uid of the user cached in the application.
		url += ("&user_id=" + user.getUid());
		// Logs the request URL with the token part cut out.
		Log.e("path", url.replace(Utils.getTokenString(this), "") + "");

		// The parsed JSONObject reply is delivered to getHandler.
		NetDataHelper.getJSONObject(OwnerUserInfo.this, getHandler, url);
	}

	/**
	 * handler用于修改个人信息
	 */
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("info", "收到广播");

			// 274 is treated as success: a toast, the trimmed nickname is copied into the cached
			// User so other screens see it without a reload, and the activity closes. 275 shows
			// msg.obj as the toast text; other values are ignored.
			switch (msg.what) {
			case 274:
				Log.i("info", "成功");
				Utils.showToast(OwnerUserInfo.this, "修改成功");

				ChuYouApp app = (ChuYouApp) getApplicationContext();
				User user = ChuYouApp.getMy();
				user.setUserName(OwnerUserInfo.this.nick_name.getText()
						.toString().trim());
				OwnerUserInfo.this.finish();
				break;
			case 275:
				String message = "" + msg.obj;
				Utils.showToast(OwnerUserInfo.this, message);
				break;
			}

		}

	};

	private Handler getHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// A missing key makes getString throw, which skips the remaining fields and shows the
			// load-failure toast.
			case 274:
				JSONObject object = (JSONObject) msg.obj;
				try {
					nick_name.setText(object.getString("uname"));

					// 把光标定位到文本末尾
					nick_name.setSelection(object.getString("uname").length());

					// "男" checks the male button; any other value checks the female one.
					if (object.getString("sex").equals("男")) {
						radio_male.setChecked(true);
					} else {
						radio_female.setChecked(true);
					}
					if (object.getString("intro") != null) {
						personal_signature.setText(object.getString("intro"));
					}
					ImageLoaderUtils.displayImage(OwnerUserInfo.this.user_photo,
							object.getString("avatar_middle"));
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showToast(OwnerUserInfo.this, "个人资料加载失败");
				}

				break;
			case 275:
				String message = "" + msg.obj;
				Utils.showToast(OwnerUserInfo.this, message);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Handles both this activity's views and the popup buttons, since the popup is built with
		// this as its listener.
		switch (v.getId()) {
		case R.id.take_photo:
			menuWindow.dismiss();
			imageFromPhone.getImageFromCamera();
			break;
		case R.id.pick_photo:
			menuWindow.dismiss();
			selectPicFromLocal();
			break;
		case R.id.cancel:
			menuWindow.dismiss();
			break;
		case R.id.upload_btn:
			// 实例化CustomPopupWindow
			if (menuWindow == null) {
				menuWindow = new CustomPopupWindow(this, R.layout.photo_main_layout,
						new int[] { R.id.take_photo, R.id.pick_photo,
								R.id.cancel }, this);
			}
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.personal_signature:
			SociaxUIUtils.showSoftKeyborad(this, personal_signature);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// Request code 19 is handled by case 19 in onActivityResult.
		startActivityForResult(intent, 19);
	}

	private void uploadPhoto(File fileUrl) {

		try {
			// 先判断是否有网
			boolean isNet = IsNet.isNets(this);
			// When isNets reports no network, nothing is posted.
			if (isNet) {
				String url = "http://www.school.example/index.php?app=api&mod=User&act=upload_face";
				url += Utils.getTokenString(this);
				Log.e("url", "--" + url);
				ChuYouApp init_mApplication2 = (ChuYouApp) getApplicationContext();
				User user = ChuYouApp.getMy();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// 这里的key叫做“face”
				try {
					// The file goes in the multipart field "face"; if it cannot be opened the
					// error is printed and the post is still sent.
					params.put("face", fileUrl);
					Log.e("filename", fileUrl.getName() + "");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				System.out.println("上传头像URL = " + url);

				client.post(
						url,
						params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {

								if (responseBody != null) {
									String resultStr = new String(responseBody);
									System.out.println("上传头像返回的数据F"
											+ resultStr);
								}
								dialog.dismiss();
								Toast.makeText(OwnerUserInfo.this, "头像修改失败！",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {

								try {
									if (dialog != null) {
										dialog.dismiss();
									}
									String resultStr = new String(responseBody);
									System.out.println("上传头像返回的数据S"
											+ resultStr);
									JSONObject result = new JSONObject(
											resultStr);
									// 返回码
									int status = result.optInt("status");
									// 错误信息
									String info = result.optString("info");

									if (status != 1) {
										Toast.makeText(OwnerUserInfo.this, info,
												Toast.LENGTH_SHORT).show();
										return;
									} else {
										Toast.makeText(OwnerUserInfo.this, "头像修改成功",
												Toast.LENGTH_SHORT).show();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});
			}

		} catch (Exception e) {
			e.printStackTrace();
			uploadPhoto(fileUrl);
		}

	}

	// 当照相或者从相册选着取好图片后，回调此 方法
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode" + requestCode);
		// Camera results come under PHOTO_REQUEST_CAMERA, picked images under 11 or 19, and crop
		// results under PHOTO_REQUEST_CUT.
		switch (requestCode) {
		case PHOTO_REQUEST_CAMERA: // 调用系统相机返回
			Log.i("=========》》》》》》》",
					"resultCode:" + resultCode);
			if (resultCode != RESULT_OK) {
				break;
			}

			boolean isHave = this.checkCameraHardWare(getApplicationContext());
			if (isHave) {
				if (data != null) {
					// A "data" thumbnail is only shown; the upload always sends the file held by
					// imageFromPhone.
					if (data.hasExtra("data")) {
						Bitmap mBitmap = (Bitmap) data
								.getParcelableExtra("data");
						user_photo.setImageBitmap(mBitmap);

						startUpload(imageFromPhone.getFile());
					}
				} else {

					// With no result intent, the saved photo is decoded scaled to the view: e.g.
					// 3264x2448 into a 200x200 view gives min(16, 12) = 12 as the sample size.
					int targetViewWidth = user_photo.getWidth();
					int targetViewHeight = user_photo.getHeight();
					// Get the dimensions of the bitmap
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// The first decode reads only the dimensions, without allocating pixels.
					opt.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(imageFromPhone.getFilePath(),
							opt);
					int photoWidth = opt.outWidth;// 得到图片的宽度
					int photoHeight = opt.outHeight;// 得到图片的高度

					// Determine how much to scale down the image
					int scaleFactor = Math.min(photoWidth
							/ targetViewWidth, photoHeight
							/ targetViewHeight);

					// Decode the image file into a Bitmap sized to fill the
					// view
					opt.inJustDecodeBounds = false;
					opt.inSampleSize = scaleFactor;
					opt.inPurgeable = true;
					Bitmap bitmap = BitmapFactory.decodeFile(
							imageFromPhone.getFilePath(), opt);

					user_photo.setImageBitmap(bitmap);
					File file = imageFromPhone.getFile();
					startUpload(file);
				}

			} else {
				Toast.makeText(getApplicationContext(), "没有相机存在",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case PHOTO_REQUEST_GALLERY: // 调用系统相册
			// Resolves the path, downscales the image, keeps the path only when decoding worked,
			// then launches the crop; if the path lookup or decode throws, no crop starts.
			if (data != null && !"".equals(data)) {
				Uri originalUri = data.getData();
				try {
					String path = getRealPathFromURI(originalUri);
					bitmap = compressPicToBitmap(new File(path));
					if (bitmap != null) {
						imagePath = path;
					}
					// 调用截图
					startPhotoZoom(originalUri);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		case PHOTO_REQUEST_CUT: // 裁剪返回

			Log.e("data1sss", "---" + data);
			System.out.println("data = " + data);
			if (data != null) {
				if (data.getExtras() != null) {
					InputStream in = null;
					try {
						in = getContentResolver().openInputStream(uritempFile);
						bitmap = BitmapFactory.decodeStream(in);
					} catch (IOException e) {
						Log.e("bitmap", "图片未找到");
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
							}
						}
					}
					boolean flag = bitmap != null && bitmap.compress(
							Bitmap.CompressFormat.JPEG,
							75, stream);
				}
				if (bitmap != null) {
					System.out.println("----------filePath:" + imagePath);
					// Each crop overwrites the same temp_photo.jpg in the cache directory.
					tempFile = new File(getCacheDir(), PHOTO_FILE_NAME);
					Utils.compressBmpToFile(bitmap, tempFile);
				}
				user_photo.setImageBitmap(bitmap);
				// With a null bitmap, tempFile still holds the previous crop's file, or null if
				// there was none.
				startUpload(tempFile);
			}
			break;
		case 19: // 调用系统相册
			Log.e("data", "---" + data);
			// Same path as case 11, with an extra guard against a null URI.
			if (data != null) {
				Uri originalUri = data.getData();
				Log.e("data1", "---" + originalUri);
				if (originalUri != null) {
					try {
						String path = getRealPathFromURI(originalUri);
						Log.e("data1", "---" + path);
						bitmap = compressPicToBitmap(new File(path));
						if (bitmap != null) {
							imagePath = path;
						}
						// 调用截图
						startPhotoZoom(originalUri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	/**
	 * 弹出对话框等待上传数据
	 * 
	 * @param file
	 */
	private void startUpload(final File file) {
		// The worker thread only posts uploadPhoto back to the UI thread; since startUpload itself
		// runs on the UI thread, that call runs after this method returns, so dialog is already
		// assigned when the upload and its callbacks use it.
		thread = new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						uploadPhoto(file);
					}
				});
			}
		};
		thread.start();
		// The dialog stays open until an upload callback dismisses it.
		dialog = new AlertDialog.Builder(OwnerUserInfo.this)
				.setTitle("上传图片中，请稍候...").show();
	}

	/**
	 * 检查设备是否存在摄像头的工具方法
	 */
	private boolean checkCameraHardWare(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Asks the package manager whether the device reports FEATURE_CAMERA.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// 设备存在摄像头
			return true;
		} else {
			// 设备不存在摄像头
			return false;
		}
	}

	/** 照片缩放 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// A 1:1 aspect ratio with a 300x300 output gives a square avatar.
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);

		// The crop is written to small.jpg at the external storage root, where the
		// PHOTO_REQUEST_CUT case reads it back.
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		/* 启动调用修改系统自带图片的Activity */
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Looks up the DATA column for the URI and returns the first row's file path; a null cursor
	 * throws, which the callers catch so that no crop starts.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String res = contentUri.toString();
		String[] proj = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor == null) {
			throw new NullPointerException("reader file field");
		}
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
			try {
				int sysapi = Integer.parseInt(Build.VERSION.SDK);
				// The cursor is closed here only below API 14; on later versions this managedQuery
				// cursor is left to the activity to manage.
				if (sysapi < 14)
					cursor.close();
			} catch (Exception e) {
			}
		}
		return res;
	}

	/**
	 * Decodes once for bounds only, then finds the smallest shift that brings both sides to at
	 * most 1024: e.g. 4000x3000 needs scale 2 (1000x750), so inSampleSize is 4.
	 */
	public static Bitmap compressPicToBitmap(File f) throws Exception {
		// 用处理缓存的方式去读取大图片
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), opt);

		int width_tmp = opt.outWidth, height_tmp = opt.outHeight;
		int scale = 0;
		while (true) {
			// An unreadable file reports -1 sizes, so the loop stops at scale 0 and the full
			// decode returns null, which is turned into an exception.
			if (width_tmp >> scale > 1024 || height_tmp >> scale > 1024) {
				scale++;
			} else {
				break;
			}
		}

		opt.inSampleSize = (int) Math.pow(2.0d, scale);
		opt.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(f.getPath(), opt);
		if (bmp != null) {
			return bmp;
		} else {
			throw new Exception("load image error");
		}
	}
}
