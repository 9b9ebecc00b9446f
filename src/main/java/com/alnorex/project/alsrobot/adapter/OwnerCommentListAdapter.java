/*
 * Lists OwnerComment entries, showing the commenter's name and face, the title, an HTML-rendered
 * body and the time, and lets each row be deleted. Deletion runs in order: a tap opens a
 * confirmation dialog, confirming sends a request built from the session token and comment id, and
 * a successful server reply removes the row locally and redraws. Rows are recycled through a
 * ViewHolder kept in the view tag, and row ids come from comment ids.
 */
package com.alnorex.project.alsrobot.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.OwnerComment;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.owner.OwnerExitOrCacheCleanDialog;
import com.alnorex.project.alsrobot.moudle.qa.URLImageParser;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的评论列表适配器
 */
public class OwnerCommentListAdapter  extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Starts as an empty list so getCount works before setList, which then swaps in the caller's
	 * list.
	 */
	private List<OwnerComment> data = new ArrayList<>();

	public OwnerCommentListAdapter(Context context){
		mContext = context;
		mInflater =  LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Empties the current list before adopting the new reference, and sends no change
	 * notification.
	 */
	public void setList(List<OwnerComment> list){
		this.data.clear();
		this.data = list;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the comment ids rather than positions, so each id stays tied to its comment.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null) {
			view = mInflater.inflate(R.layout.my_comment_list_item, null);
			holder = new ViewHolder();

			holder.user_photo = view.findViewById(R.id.user_photo);
			holder.user_name = (TextView) view.findViewById(R.id.user_name);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.comment_content = (TextView) view.findViewById(R.id.comment_content);

			holder.comment_title = (TextView) view.findViewById(R.id.comment_title);
			holder.del_comment = (TextView) view.findViewById(R.id.del_comment);
			holder.tv_xxx =view.findViewById(R.id.tv_xxx);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		final OwnerComment comment = data.get(position);

		holder.user_name.setText(comment.getComment_user().getUserName()+"回复我：");

		holder.comment_title.setText(comment.getComment_title());

		// Html.fromHtml renders the body's markup, with a URLImageParser bound to this row's
		// TextView supplying drawables for any img tags.
		holder.comment_content.setText(Html.fromHtml(comment.getComment_content(), new URLImageParser(mContext, holder.comment_content), null));

		holder.time.setText(comment.getCtime());

		ImageLoaderUtils.displayImage(holder.user_photo,comment.getComment_user().getUserFace());

		// A new listener per bind captures this row's current position, so a delete acts on the
		// comment now displayed.
		holder.del_comment.setOnClickListener(new OwnerCommentListener(holder,position));

		holder.tv_xxx.setText(comment.getComment_user().getUserName());

		return view;
	}

	public class ViewHolder {
		ImageView user_photo;
		TextView user_name;
		TextView comment_title;
		TextView comment_content;
		TextView time;

		TextView del_comment;
		TextView tv_xxx;
	}


	//删除我的评论
	private class OwnerCommentListener implements View.OnClickListener {

		private ViewHolder viewHolder;
		private int position;

		public OwnerCommentListener(ViewHolder viewHolder, int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only del_comment clicks are handled; the switch ignores other views.
			switch (v.getId()) {
				case R.id.del_comment:
					// The request path combines the token string from Utils with the comment id,
					// read when the click happens.
					final String path = "https://www.school.example/index.php?app=api&mod=Message&act=delComsg"
							+ Utils.getTokenString(mContext)
							+ "&id="+data.get(position).getId();
					final OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(mContext);
					oeccd.setCancelMessage("取消");
					oeccd.setMessage("确认删除该评论?");
					oeccd.setOkMessage("确定");
					oeccd.setTitle("删除评论");
					// Deletion waits for the dialog's confirm callback, which sends the request
					// and then dismisses the dialog.
					oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
						@Override
						public void dialogdo(Dialog dialog) {
							delComment(path);
							dialog.dismiss();
						}
					});
					oeccd.show();
					break ;

			}
		}

		private void delComment(String path) {
			try {
				// Without a network the request is skipped and only a failure toast shows.
				if(IsNet.isNets(mContext)) {
					NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
						@Override
						public void OnReceive(JSONObject jsonObject) {
							try{
								// Success needs code 0 and a non-null data field; data true then
								// removes the row, while data false or any other code shows the
								// server's msg.
								if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
									if (jsonObject.getBoolean("data")) {
										Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
										// Removes by the position captured at bind time, then
										// redraws so later rows shift up by one.
										data.remove(position) ;
										notifyDataSetChanged();
									}else{
										Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
								}
							}catch (JSONException e){
								// A reply missing an expected field lands here and shows a generic
								// failure toast.
								Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void OnError(String error) {
							Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e){
				// Any other exception while sending is only printed.
				e.printStackTrace();
			}
		}
	}
}
