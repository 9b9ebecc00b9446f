/*
 * Screen for requesting a refund on one order: it reads the order from the launching intent,
 * fetches refund details for it, and shows the course title, price, cover and a reason menu. The
 * user picks a reason, writes a note, ticks the agreement box and may attach photos from the
 * camera or a picker. On submit, each attached photo is uploaded first and its returned data is
 * added to a pipe-separated voucher string. Once the number of successful uploads equals the
 * number of attachments, the refund request is sent. The reply's message is toasted, its code
 * becomes the activity result, and the screen closes. The reason id, voucher, upload count and
 * photo lists are shared state across these asynchronous steps.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ActivitySelectPhoto;
import com.alnorex.project.alsrobot.activity.ActivityShowWowImage;
import com.alnorex.project.alsrobot.activity.GetAllImageForder;
import com.alnorex.project.alsrobot.adapter.ReimburseGridViewAdapter;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PictureUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.ActionItem;
import com.alnorex.project.alsrobot.widget.GridViewNoScroll;
import com.alnorex.project.alsrobot.widget.TitlePopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款
 */
public class ReimburseActivity extends MyFragmentActivity implements View.OnClickListener {
	private TextView refund_title,refund_price;
	private TextView course_name;
	ImageView cover;
	/**
	 * Request code for the photo picker opened by getWowPhotos; onActivityResult handles it the
	 * same way as code 0 from selectPhoto.
	 */
	private static final int GET_WOW_CODE = 145;
	private static final int CHECK_WOW_CODE = 147;
	private EditText result;
	private Button OK;
	private WorkerHandler handler;
	ImageView camera, album;
	/**
	 * order_type is not the bean's type but a mapped value set in initView (3 becomes 2, 4 becomes
	 * 0, 5 becomes 3); any other type leaves it at 0 and no detail request is made.
	 */
	private int order_id, order_type;
	/**
	 * Zero-based menu position plus one, as a string; empty means no reason has been picked, and
	 * both submit paths then stop.
	 */
	private String resonId = "";
	private ReimburseGridViewAdapter gridImageAdapter;
	private TitlePopup titlePopup;
	private TextView refund_reason_txt;
	TextView refund_money;
	TextView refund_way;
	TextView refund_file;
	private EditText refund_declare;
	private CheckBox ok;
	Button refund_submit;
	private RelativeLayout refund_reason_rl;
	private String refund_note = "";
	/**
	 * Pipe-separated upload results built in post's success callback; post_imgs clears it before
	 * each batch, and it is sent URL-encoded with the refund.
	 */
	private String voucher = "";

	private GridViewNoScroll gridView;
	/**
	 * Attachment paths shown in the grid, possibly including the "camera_default" placeholder;
	 * after a picker result it is reassigned to the wowList object, so from then on both names
	 * share one list.
	 */
	private ArrayList<String> wowLists = new ArrayList<String>();
	private ArrayList<String> wowList = new ArrayList<String>();
	private OrdersBean order;
	/**
	 * Maximum selection passed to both pickers.
	 */
	private int WOW_MAX = 9;
	/**
	 * Counts successful uploads in the current batch; compared against the attachment count to
	 * decide when to send the refund.
	 */
	private int uploadPhotoCount = 0;
	/**
	 * Output file of the latest camera capture; request code 1 in onActivityResult checks it.
	 */
	private File cameraFile;
	private String targetPath = Environment.getExternalStorageDirectory().getPath() + "/TakePhotoCaches/"; // 保存临时图片的目录名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reimburse);
		initCenterTitleToolbar(this, true, "申请退款");
		// initView dereferences this without a null check, so the launching intent must carry an
		// OrdersBean under "order".
		order = (OrdersBean) getIntent().getSerializableExtra("order");
		initView();
		initListener();
	}

	private void initView() {
		handler = new WorkerHandler();
		course_name = (TextView) findViewById(R.id.course_name);
		result = (EditText) findViewById(R.id.result);
		OK = (Button) findViewById(R.id.OK);
		cover = (ImageView) findViewById(R.id.cover);
		refund_title = (TextView) findViewById(R.id.refund_title);
		refund_price = (TextView) findViewById(R.id.refund_price);
		// 选择图片
		gridView = (GridViewNoScroll) findViewById(R.id.theme_publish_grid_wow);
		gridView.setAdapter(gridImageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A placeholder tile opens the album picker; any other tile opens the full-screen
				// viewer.
				if (wowLists.get(position).equals("camera_default")) {
					selectPhoto();
				} else {
					// Placeholders are filtered out so the viewer gets only real paths, while the
					// clicked grid position is still passed unchanged as the start index.
					ArrayList<String> photoLists = new ArrayList<String>();
					for(int i=0;i<wowLists.size();i++){
						if(!"camera_default".equals(wowLists.get(i))){
							photoLists.add(wowLists.get(i));
						}
					}
					Intent intent = new Intent(mContext, ActivityShowWowImage.class);
					intent.putExtra("image_index", position);
					intent.putStringArrayListExtra("PHOTOLIST", photoLists);
					mContext.startActivity(intent);
				}
			}
		});
		camera = (ImageView)findViewById(R.id.camera);
		album = (ImageView)findViewById(R.id.album);
		camera.setOnClickListener(this);
		album.setOnClickListener(this);

		refund_reason_rl=(RelativeLayout)findViewById(R.id.refund_reason_rl);
		refund_reason_txt=(TextView)findViewById(R.id.refund_reason_txt);
		refund_money=(TextView)findViewById(R.id.refund_money);
		refund_way=(TextView)findViewById(R.id.refund_way);
		refund_file=(TextView)findViewById(R.id.refund_file);
		refund_declare=(EditText)findViewById(R.id.refund_declare);
		ok=(CheckBox)findViewById(R.id.ok);
		refund_submit=(Button)findViewById(R.id.refund_submit);
		refund_submit.setOnClickListener(this);
		refund_file.setOnClickListener(this);
		refund_reason_rl.setOnClickListener(this);

		order_id = order.getOrder_id();
		if (order.getOrder_type() == 3) {
			order_type = 2;

		} else if (order.getOrder_type() == 4) {
			order_type = 0;
		}else if(order.getOrder_type() == 5){
			order_type = 3;
		}
		// 判断订单类型请求接口
		if (order.getOrder_type() == 3 || order.getOrder_type() == 4 || order.getOrder_type() == 5) {
			loadData(order_type, order_id);
		} else {
			Toast.makeText(mContext, "该类商品无法退款", Toast.LENGTH_SHORT).show();
		}
		// Adapter over wowLists; later setData calls refresh it after picker and camera results.
		gridImageAdapter = new ReimburseGridViewAdapter(this, wowLists);
		gridView.setAdapter(gridImageAdapter);
		// Type 5 orders read their display data from the offline course; every other type reads
		// from the course object, which must then be present.
		if(order.getOrder_type() == 5){
			refund_title.setText(order.getOfflineCourse().getCourse_name());
			refund_price.setText("¥ " + order.getOfflineCourse().getPrice());
			course_name.setText(order.getOfflineCourse().getCourse_name());
			ImageLoaderUtils.displayImage(cover, order.getOfflineCourse().getImageurl());
		}else{
			refund_title.setText(order.getCourse().getVideo_title());
			refund_price.setText("¥ " + order.getCourse().getPrice());
			course_name.setText(order.getCourse().getVideo_title());
			ImageLoaderUtils.displayImage(cover, order.getCourse().getCover());
		}
	}

	private void initListener() {
		OK.setOnClickListener(this);
	}

	/**
	 * Checks the agreement box, then the reason, then the text in result, in that order, and stops
	 * at the first failure; it never uploads attachments but goes straight to the refund request.
	 */
	private void checkResult() {
		String text = result.getText().toString().trim();
		if (!ok.isChecked()) {
			ToastUtils.show(this, "请同意云课堂在线退款服务协议才能退款！");
			return;
		}
		if ("".equals(resonId)) {
			Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
			return;
		}
		if (text.isEmpty()) {
			Toast.makeText(mContext, "请填写退款说明", Toast.LENGTH_SHORT).show();
			return;
		}
		refund_note = text;
		postReimburse();
	}

	/**
	 * Builds the four-item reason menu. The day count comes from the server's refundConfig, or is
	 * "7" when the detail response is empty. Each call replaces any earlier popup.
	 */
	private void initPopup(String day) {
		titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		titlePopup.addAction(new ActionItem("讲师不专业"));
		titlePopup.addAction(new ActionItem("课程不是想学的"));
		titlePopup.addAction(new ActionItem(day + "天无理由退款"));
		titlePopup.addAction(new ActionItem("其他原因"));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				String groupCategoryName = "" + titlePopup.mActionItems.get(position).mTitle;
				// The ids sent run from 1 to 4 in menu order; for example, "其他原因" at position 3
				// sends "4".
				resonId = position + 1 + "";
				refund_reason_txt.setText(groupCategoryName);
			}
		});
	}

	/**
	 * handler is passed in, and WorkerHandler's 274, 275 and 276 cases then set up the reason menu
	 * and the submit button.
	 */
	private void loadData(int order_type, int order_id) {
		String path = "https://www.school.example/index.php?app=api&mod=Order&act=refund_info" + Utils.getTokenString(mContext) + "&order_type=" + order_type + "&order_id=" + order_id;
		System.out.println("退款详情 order_type= " + order_type + " order_id= " + order_id);
		NetDataHelper.getJSON_1(mContext, handler, path, false);
	}

	// 申请退款
	private void postReimburse() {
		String note = refund_note;
		String vouchers = voucher;
		// Note and voucher go into the query string, so they are URL-encoded; if the encoding
		// throws, the raw strings are sent.
		try {
			note = URLEncoder.encode(refund_note, "UTF-8");
			vouchers = URLEncoder.encode(voucher, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "https://www.school.example/index.php?app=api&mod=Order&act=refund" + Utils.getTokenString(mContext) + "&order_type=" + order_type + "&order_id=" + order.getOrder_id() + "&refund_reason=" + resonId + "&refund_note=" + note + "&voucher=" + vouchers;
		Log.i("", "申请退款 order_id = " + order.getOrder_id());
		post_handler(url);
	}

	private void post_handler(String path) {
		try {
			// With no network, nothing is sent and no message is shown.
			if (IsNet.isNets(mContext)) {
				NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
					@Override
					public void OnReceive(JSONObject jsonObject) {
						String txt = "数据解析失败，请重试！";
						// A missing msg keeps the fallback text and a missing code leaves 0; in
						// every received case the screen still sets that result and exits.
						int code = 0;
						try {
							txt = jsonObject.getString("msg");
							code = jsonObject.getInt("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ToastUtils.show(mContext, txt);
						setResult(code);
						exit();
					}

					@Override
					public void OnError(String error) {
						// On error the screen stays open, so the user can submit again.
						ToastUtils.show(mContext, "网络错误，请重试！");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class WorkerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success reads refundConfig, pay_type and price, then enables submit; a missing key
			// throws and skips the remaining steps. Failure and empty both disable submit, but
			// only empty builds a default reason menu.
			switch (msg.what) {
			case 274:// 加载成功
				Log.i("ReimburseActivity  ", "- WorkerHandlerSUCCESS" + msg.obj.toString());
				JSONObject object = (JSONObject) msg.obj;
				try {
					initPopup(object.getString("refundConfig"));
					refund_way.setText("原支付途径（" + object.getString("pay_type") + "）");
					refund_money.setText("¥ " + object.getString("price"));
					refund_submit.setBackgroundResource(R.drawable.lijichongzhi_lan);
					refund_submit.setEnabled(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 275:// 加载失败
				refund_submit.setBackgroundResource(R.drawable.lijichongzhi_hui);
				refund_submit.setEnabled(false);
				Log.i("ReimburseActivity ", "- WorkerHandlerERROR");
				break;
			case 276:// 空数据
				initPopup("7");
				refund_submit.setBackgroundResource(R.drawable.lijichongzhi_hui);
				refund_submit.setEnabled(false);
				Log.i("ReimburseActivity ", "- WorkerHandlerEMPTY");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refund_reason_rl:
			if(titlePopup!=null){
				titlePopup.show(v);
			}
			break;
		case R.id.camera:
			takePhoto();
			break;
		case R.id.album:
			selectPhoto();
			break;
		case R.id.refund_submit:
			// This path reads the note from refund_declare and checks agreement, then reason, then
			// note, toasting only the first failure.
			refund_note = refund_declare.getText().toString().trim();
			if (!ok.isChecked()) {
				ToastUtils.show(this, "请同意云课堂在线退款服务协议才能退款！");
			} else {
				if ("".equals(resonId)) {
					Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
				} else {
					if ("".equals(refund_note)) {
						Toast.makeText(mContext, "请填写退款说明", Toast.LENGTH_SHORT).show();
					} else {
						// With no attachments the refund goes out at once; otherwise it is sent
						// from post's callback after the uploads succeed.
						if(wowLists.size()==0){
							System.out.println("没有选择附件图片");
							postReimburse();
						}else{
							System.out.println("选择了"+wowLists.size()+"张附件图片");
							post_imgs(wowLists);
						}
					}
				}
			}
			break;
		case R.id.refund_file:
			getWowPhotos();
			break;
		case R.id.OK:
			checkResult();
			break;
		default:break;
		}
	}

	/**
	 * Applies the no-attachment look: full note background and a hidden grid.
	 */
	public void setB(){
		refund_declare.setBackgroundResource(R.drawable.refund_up);
		refund_declare.setPadding(18, 18, 18, 18);
		gridView.setVisibility(View.GONE);
	}

	/**
	 * Opens the multi-select picker seeded with wowList; its result returns under GET_WOW_CODE.
	 */
	private void getWowPhotos() {
		Intent intent = new Intent(ReimburseActivity.this.getApplicationContext(), ActivitySelectPhoto.class);
		intent.putExtra("dataList", wowList);
		intent.putExtra("maxSel", WOW_MAX);
		startActivityForResult(intent, GET_WOW_CODE);
	}

	/**
	 * 检测SDCard是否存在
	 */
	public static boolean isExitsSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		if (!isExitsSdcard()) { // 判断SDCard是否存在
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		// 用于保存调用相机拍照后所生成的文件
		cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/TakePhotoCache/" + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		// Request code 1 matches the camera branch of onActivityResult.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 1);
	}

	/**
	 * Opens the folder-based picker with the current attachments preselected; its result returns
	 * under request code 0.
	 */
	public void selectPhoto() {
		Intent intent = new Intent(this, GetAllImageForder.class);
		Bundle bundle = new Bundle();
		System.out.println("wowList.size()  = " + wowLists.size());
		bundle.putStringArrayList("dataList", wowLists);
		bundle.putInt("maxSel", WOW_MAX);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * 活动回调事件
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GET_WOW_CODE:
		case 0:
			// The returned list replaces the current attachments instead of adding to them.
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
				if (tDataList != null) {
					System.out.println("tDataList.size() = " + tDataList.size());
					wowList.clear();
					wowLists.clear();
					wowList.addAll(tDataList);
					wowLists = wowList;
					// Builds a semicolon-joined string used only for logging; for example,
					// ["a","b"] gives "a;b;".
					String imageList_str = "";
					for (int i = 0; i < wowLists.size(); i++) {
						if (i == 0) {
							imageList_str = wowLists.get(i) + ";";
						} else {
							imageList_str += wowLists.get(i) + ";";
						}
					}
					System.out.println("选择的图片地址" + imageList_str);
					gridImageAdapter.setData(wowLists);

					if (wowList.size() > 1) {
					}
				}
			}
			break;
		case 1:// 拍照的模式
			// A cancelled capture deletes the output file; a successful one is compressed by
			// PictureUtil into targetPath, and the compressed path is appended.
			if ((cameraFile != null) && (cameraFile.exists())) {
				if (resultCode != Activity.RESULT_OK) {
					cameraFile.delete();
				} else {
					try {
						File targerFile = new File(Environment.getExternalStorageDirectory().getPath() + "/TakePhotoCaches/");
						if (!targerFile.exists()) {
							targerFile.mkdirs();// 创建照片的存储目录
						}
						String path = PictureUtil.compressImage(getApplicationContext(), cameraFile, targetPath, 60, true);// 压缩照片，保存在临时文件夹下
						wowLists.add(path);
					} catch (FileNotFoundException e) {
						// If compression fails, nothing is added to the attachments.
						Toast.makeText(getApplicationContext(), "文件不存在，处理失败", Toast.LENGTH_SHORT).show();
					}
				}

			}
			break;
		}
		System.out.println(" wowLists.size() = " + wowLists.size());
		// Runs after every result, including cancelled ones: with attachments, the note field and
		// grid get split top and bottom backgrounds; with none, the grid is hidden.
		if (wowLists.size() > 0) {
			refund_declare.setBackgroundResource(R.drawable.refund_half_up);
			refund_declare.setPadding(18, 18, 18, 18);
			gridView.setVisibility(View.VISIBLE);
			gridView.setBackgroundResource(R.drawable.refund_half_down);
			gridView.setPadding(24, 24, 24, 24);
		} else {
			refund_declare.setBackgroundResource(R.drawable.refund_up);
			gridView.setVisibility(View.GONE);
		}
		gridImageAdapter.setData(wowLists);
	}


	/**
	 * 图片上传
	 */
	public void post_imgs(ArrayList<String> img) {
		// Count and voucher are reset so they cover only this submission; each non-placeholder
		// path is uploaded separately, and the uploads finish in no fixed order.
		uploadPhotoCount = 0;
		voucher = "";
		for(int i=0;i<img.size();i++){
			if(!wowLists.get(i).equals("camera_default")){
				post_img(img.get(i));
			}
		}
	}

	/**
	 * 图片上传
	 */
	public void post_img(String imgs) {
		// The file goes under "face" with type 1; if the file is missing, the exception is logged
		// and the request is still posted without it.
		RequestParams params = new RequestParams();
		File file = new File(imgs);
		params.put("type", 1);
		try {
			params.put("face", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("上传图片参数" + params + ",,," + imgs);
		post(params);
	}

	public void post(RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://www.school.example/index.php?app=api&mod=Exam&act=addAttach" + Utils.getTokenString(mContext);
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				Log.i("info_img_id", s);
				try {
					JSONObject json = new JSONObject(s);
					// Only code 1 counts as a successful upload.
					int resultCode = (Integer) json.get("code");
					if(resultCode == 1){
						JSONArray datas = (JSONArray)json.get("data");
						String repos = datas.toString();
						System.out.println(repos);
						// The first success adds a leading pipe, then each upload's data array is
						// appended without its brackets and followed by a pipe; for example, data
						// [12] then [15] gives "|12|15|". The order follows completion, not list
						// order.
						if(voucher.isEmpty()){
							voucher = voucher+"|";
						}
						voucher = voucher+repos.substring(1,repos.length()-1)+"|";
						uploadPhotoCount++;
						System.out.println("上传的图片数"+uploadPhotoCount+"voucher = "+voucher);
						// The refund is sent when the success count equals the attachment count; a
						// failed upload never increments it, so no refund is sent for that batch.
						if(uploadPhotoCount==wowLists.size()){
							postReimburse();
						}
					}else{
						Toast.makeText(mContext,"服务器繁忙，上传失败...",Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e) {
				    e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				// A transport failure only shows a toast; the count is not changed.
				Toast.makeText(mContext,"服务器繁忙，请稍后...",Toast.LENGTH_SHORT).show();
			}

		});

	}

}
