/*
 * Shows a "my messages" screen whose unread badges come from the launching Intent, and opens a
 * separate screen for each message block the user taps. onCreate binds the layout views, reads
 * three counts that default to 0, and either shows each count in its badge or hides the badge. It
 * then registers this activity as the click listener for four blocks, and onClick maps the clicked
 * view id to a target activity and starts it.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;

/**
 * 我的消息
 */
public class OwnerMesActivity extends MyActivity implements View.OnClickListener{

	private RelativeLayout sixin_block;
	private RelativeLayout comment_blcok;
	private RelativeLayout system_msg_blcok,chat_ll;
	/**
	 * Unread counts taken from Intent extras in onCreate; a value of zero or below hides the
	 * matching badge.
	 */
	private int no_read_message;
	private int no_read_comment;
	private int no_read_notify;
	private TextView red_circle1, red_circle2, red_circle3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		initCenterTitleToolbar(this,true,"我的消息");
		sixin_block = (RelativeLayout) findViewById(R.id.sixin_block);
		comment_blcok = (RelativeLayout) findViewById(R.id.comment_block);
		system_msg_blcok = (RelativeLayout) findViewById(R.id.system_msg_blcok);

		chat_ll =(RelativeLayout)findViewById(R.id.chat_ll);
		red_circle1 = (TextView) findViewById(R.id.red_circle1);
		red_circle2 = (TextView) findViewById(R.id.red_circle2);
		red_circle3 = (TextView) findViewById(R.id.red_circle3);
		
		Intent intent = this.getIntent();
		no_read_message = intent.getIntExtra("no_read_message", 0);
		no_read_comment = intent.getIntExtra("no_read_comment", 0);
		no_read_notify = intent.getIntExtra("no_read_notify", 0);
		
		// Badge rule, e.g. a count of 3 makes the badge visible with text "3", while 0 makes it
		// INVISIBLE, which keeps its layout space, unlike GONE. The "" + prefix turns the int into
		// a String so setText takes the text overload instead of reading the int as a string
		// resource id.
		if(no_read_message > 0){
			red_circle1.setVisibility(View.VISIBLE);
			red_circle1.setText("" + no_read_message);
		}else{
			red_circle1.setVisibility(View.INVISIBLE);
		}
		
		if(no_read_comment > 0){
			red_circle2.setVisibility(View.VISIBLE);
			red_circle2.setText("" + no_read_comment);
		}else{
			red_circle2.setVisibility(View.INVISIBLE);
		}
		
		if(no_read_notify > 0){
			red_circle3.setVisibility(View.VISIBLE);
			red_circle3.setText("" + no_read_notify);
		}else{
			red_circle3.setVisibility(View.INVISIBLE);
		}
		
		// All four blocks share this activity as listener, so onClick tells them apart only by
		// view id.
		chat_ll.setOnClickListener(this);
		sixin_block.setOnClickListener(this);
		comment_blcok.setOnClickListener(this);
		system_msg_blcok.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		// The Intent starts with no target, and only a matching case gives it a class, so
		// startActivity is reached only after a case has set one.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.system_msg_blcok:
			intent.setClass(OwnerMesActivity.this, OwnerSystemMsg.class);
			break;
		case R.id.sixin_block:
			intent.setClass(OwnerMesActivity.this, OwnerLetterActivity.class);
			break;
		case R.id.comment_block:
			intent.setClass(OwnerMesActivity.this, OwnerCommentActivity.class);
			break;
		default:
			// no target screen for other views
			return;
		}
		startActivity(intent);
	}
}
