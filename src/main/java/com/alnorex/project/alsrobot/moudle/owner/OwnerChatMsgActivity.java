/*
 * Shows one private-message conversation and lets the user reply to it. The conversation arrives
 * as a Letter in the "LETTER" intent extra. It names the screen after the other party and hosts an
 * OwnerChatMsgFragment, which reads the same extra and lists the messages. The input bar switches
 * between the soft keyboard and an emoji panel, and choosing an emoji inserts "[name]" at the
 * cursor. Sending URL-encodes the text and addresses the reply to whichever party is not the
 * current user; a successful response makes the fragment reload its list.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Letter;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.SociaxUIUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.FaceLayout_old;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerChatMsgActivity extends MyFragmentActivity implements View.OnClickListener {

	/** 表情按钮 */
	private ImageView smile_img;
	/** 编辑文本 */
	private EditText et_msg;
	/** 发布按钮 */
	private Button send_btn;
	/** 表情布局 */
	private FaceLayout_old face_view;
	/** 发送布局 */
	private LinearLayout send_bar;
	/** 传递而来的 短消息内容 */
	private Letter letter;
	/** OwnerChatMsgFragment */
	private OwnerChatMsgFragment oc;
	/** 标题 */
	private String titleStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_chat);
		// The title, the reply's list id and its recipient are all read from this Letter later on.
		letter = getIntent().getParcelableExtra("LETTER");
		if (letter == null) {
			exit();
		}
		smile_img = (ImageView) findViewById(R.id.smile_img);
		et_msg = (EditText) findViewById(R.id.et_msg);
		send_btn = (Button) findViewById(R.id.send_btn);
		face_view = (FaceLayout_old) findViewById(R.id.face_view);
		send_bar = (LinearLayout) findViewById(R.id.send_bar);
		send_btn.setOnClickListener(this);
		smile_img.setOnClickListener(this);
		et_msg.setOnClickListener(this);
		face_view.setFaceAdapter(mFaceAdapter);
		// 我的私信
		try {
			// If the last message was sent by the current user, the other party is the recipient.
			// For example, if my uid is 5 and the last sender is 5, the title uses
			// getToUserInfo(); otherwise it uses the sender's name. Any exception here leaves
			// titleStr as its initial "".
			if (letter.getLast_message().getMsgFromUser().getUid() == ChuYouApp
					.getMy().getUid()) {
				titleStr = letter.getToUserInfo().getUserName() + "的私信";
			} else {
				titleStr = letter.getLast_message().getMsgFromUser()
						.getUserName()
						+ "的私信";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initCenterTitleToolbar(this, true, titleStr);
		initChatFragment();
	}

	/**
	 * Adds the fragment into R.id.chat_content. The fragment starts polling for messages when it
	 * attaches, so the list begins loading as soon as this transaction runs.
	 */
	private void initChatFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		oc = new OwnerChatMsgFragment();
		ft.add(R.id.chat_content, oc);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.send_btn:
			// 发送消息
			send();
			break;
		case R.id.smile_img:
			// Shows the panel, swaps the icon to the keyboard image and hides the keyboard when
			// the panel is GONE. When it is VISIBLE it does the reverse. Any other visibility does
			// nothing.
			if (face_view.getVisibility() == View.GONE) {
				face_view.setVisibility(View.VISIBLE);
				smile_img.setImageResource(R.mipmap.jianpan);
				SociaxUIUtils.hideSoftKeyboard(this, et_msg);
			} else if (face_view.getVisibility() == View.VISIBLE) {
				face_view.setVisibility(View.GONE);
				smile_img.setImageResource(R.mipmap.biaoqing);
				SociaxUIUtils.showSoftKeyborad(this, et_msg);
			}
			break;
		case R.id.et_msg:
			// Tapping the text field always closes the emoji panel so it never sits under the
			// keyboard.
			if (face_view.getVisibility() == View.VISIBLE) {
				face_view.setVisibility(View.GONE);
				smile_img.setImageResource(R.mipmap.biaoqing);
				SociaxUIUtils.showSoftKeyborad(this, et_msg);
			}
			// Posts what code 17 to the fragment's handler. This is the same code the fragment
			// sends after it loads a list.
			oc.gaibian();
			break;
		}
	}

	/**
	 * 发送消息
	 */
	private void send() {
		String contString = et_msg.getText().toString();
		// Empty input sends nothing and leaves the field as it is.
		if (contString.length() > 0) {
			// 编码
			try {
				// Encoded because the text is added as a query parameter; for example "hi there"
				// becomes "hi+there". If encoding throws, the raw text is used.
				contString = URLEncoder.encode(contString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String replyPath = "http://www.app-server.example/index.php?app=api&mod=Message&act=doReply"
					+ Utils.getTokenString(this);
			replyPath = replyPath + "&id=" + letter.getList_id();
			replyPath = replyPath + "&reply_content=" + contString;
			// Applies the same rule as the title: the recipient is the uid of whichever side of
			// the conversation is not the current user.
			replyPath = replyPath + "&to="
					+ (letter.getLast_message().getMsgFromUser().getUid() == ChuYouApp
							.getMy().getUid() ? letter.getToUserInfo().getUid()
							: letter.getLast_message().getMsgFromUser().getUid());
			System.out.println("发送私信 list_id =" + letter.getList_id());
			replyChatMsg(replyPath);
			// Cleared as soon as the request is issued, before any response arrives.
			et_msg.setText("");
		}
	}

	/**
	 * 回复大家发过来的 短消息
	 */
	private void replyChatMsg(final String path) {
		try {
			// When there is no network, the request is skipped and no message is shown.
			if (IsNet.isNets(this)) {
				NetComTools.getInstance(this).getNetJson(path,
						new JsonDataListener() {
							@Override
							public void OnReceive(JSONObject jsonObject) {
								try {
									// Success needs code 0 and non-null data. Data true triggers
									// oc.getChatList(), and data false does nothing. Any other
									// code or null data shows the empty-data toast.
									if (jsonObject.getInt("code") == 0
											&& jsonObject.get("data") != JSONObject.NULL) {
										if (jsonObject.getBoolean("data")) {
											oc.getChatList();
										}
									} else {
										Toast.makeText(OwnerChatMsgActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(OwnerChatMsgActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void OnError(String error) {
								Toast.makeText(OwnerChatMsgActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(OwnerChatMsgActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 表情接口
	 */
	private FaceLayout_old.FaceAdapter mFaceAdapter = new FaceLayout_old.FaceAdapter() {
		// Replaces the selected range [start, end) with "[faceName]" and puts the cursor after it.
		// For example, with text "abc", the cursor at 1 and faceName "smile", the result is
		// "a[smile]bc" with the cursor at 1 + 7 = 8. The builder goes through
		// SociaxUIUtils.highlightContent before being set as spannable text.
		@Override
		public void doAction(int faceIndex, String faceName) {
			EditText editText = et_msg;
			int start = editText.getSelectionStart();
			int end = editText.getSelectionEnd();
			String faceText = "[" + faceName + "]";
			String content = editText.getText().toString();
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(content, 0, start);
			builder.append(faceText);
			builder.append(content, end, content.length());
			SociaxUIUtils.highlightContent(OwnerChatMsgActivity.this, builder);
			editText.setText(builder, TextView.BufferType.SPANNABLE);
			editText.setSelection(start + faceText.length());
			Log.v("Tag", editText.getText().toString());
		}
	};

	/**
	 * 返回当前时间
	 */
	private String getDate() {
		// Builds a "year-month-day hour:minute" string from the raw Calendar field values. Each
		// value is written with String.valueOf, so none is zero-padded.
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		// 获取当前月份
		String month = String.valueOf(c.get(Calendar.MONTH));
		// 获取当前月份的日期号码
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + 1);

		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));

		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);

		return sbBuffer.toString();
	}
}
