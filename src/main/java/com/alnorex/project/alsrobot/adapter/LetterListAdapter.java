/*
 * Shows a conversation list, one row per letter, with the other party's name and avatar, the last
 * message with emoticons rendered, the time, and a delete button. The delete button opens a
 * confirmation dialog whose confirm step sends a delete request through NetDataHelper. That
 * request receives the handler given to setHandler, which stays null until set. Row ids come from
 * each letter's list id parsed as an integer.
 */
package com.alnorex.project.alsrobot.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Letter;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.owner.OwnerExitOrCacheCleanDialog;
import com.alnorex.project.alsrobot.utils.ExpressionUtil;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

public class LetterListAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<Letter> data;
    private Handler handler;

    public LetterListAdapter(Context context) {
        mContext = context;
    }

    public LetterListAdapter(Context context,ArrayList<Letter> data) {
        mContext = context;
        this.data = data;
    }

    /**
     * The old list, unless it is the new one, is emptied in place before the swap, so anything else
     * holding it sees it empty. A list must already be set.
     */
    public void setList(ArrayList<Letter> list){
        if (data != list) {
            data.clear();
        }
        data = null;
        data = list;
    }
	 
	 public void setHandler(Handler handler){
	 	this.handler = handler;
	 }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the letter's list id as a number, so "42" gives 42 and a non-numeric id throws
        // NumberFormatException.
        return Integer.parseInt(data.get(position).getList_id());
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// First use inflates the row and stores its six child views in a holder tag; later binds
		// reuse them.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_letter_list_item, null);
			holder.user_photo = (ImageView)convertView.findViewById(R.id.user_photo);
			holder.user_name = (TextView)convertView.findViewById(R.id.user_name);
			holder.have_msg=(ImageView)convertView.findViewById(R.id.have_msg);
			holder.msg_contents = (TextView)convertView.findViewById(R.id.msg_contents);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.del= (TextView)convertView.findViewById(R.id.del);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		 final Letter letter = data.get(position);
				if(letter!=null){ 
				 	try { 
					Log.i("time", letter.getCtime()+"");
					holder.time.setText(letter.getList_ctime()); 
					//对方的用户名
					 if(letter.getLast_message().getMsgFromUser()!=null){
						 String user_name="";
						 String user_img="";
						 // When the last message's sender has the same uid as the user from
						 // ChuYouApp.getMy(), the row names the recipient from the to-user info;
						 // otherwise it names the sender. Without recipient info, the name and
						 // avatar stay empty strings.
						 if(letter.getLast_message().getMsgFromUser().getUid()==ChuYouApp.getMy().getUid()){
							 if(!"null".equals(letter.getToUserInfo()) && letter.getToUserInfo()!=null){
								 user_name=letter.getToUserInfo().getUserName();
								 user_img=letter.getToUserInfo().getAvatar_middle();
							 }
						 }else{
							 user_name=letter.getLast_message().getMsgFromUser().getUserName();
						     user_img=letter.getLast_message().getMsgFromUser().getAvatar_middle();
						 }
                            holder.user_name.setText(user_name);
                            String faceString = letter.getLast_message().getContent();
                            // The pattern picks out tokens such as "[abc_12]": one to eleven
                            // lowercase letters, an underscore and two digits inside brackets. A
                            // null message throws here, and the row shows empty text instead.
                            try {
                                SpannableString spannableString = ExpressionUtil.getExpressionString(
                                        mContext, faceString, "\\[[a-z]{1,11}_\\d\\d\\]",faceString.length());
                                holder.msg_contents.setText(spannableString);
                            }catch (NullPointerException e){
                                e.printStackTrace();
                                holder.msg_contents.setText("");
                            }

						 String header_img=user_img;
						 ImageLoaderUtils.displayImage(holder.user_photo, header_img);

					 }
						// The listener carries the list id, not the row index, since that id is
						// what the delete request sends; a non-numeric id is caught below and
						// leaves the button without a new listener.
						holder.del.setOnClickListener(new LetterList(Integer.parseInt(letter.getList_id())));
				} catch (NumberFormatException e) { 
					e.printStackTrace();
				}
		}
		return convertView;
	}

    protected class ViewHolder{
		public TextView del;
        public ImageView user_photo;
        public TextView user_name;
        public ImageView have_msg;
        public TextView msg_contents;
        public TextView time;
    }
    
    /**
     * Click handler for one row's delete button; its position field holds the list id passed in.
     */
    private class LetterList implements View.OnClickListener {
		private int position;
		public LetterList(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.del:
					final OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(mContext);
					oeccd.setCancelMessage("取消");
					oeccd.setMessage("确认删除该私信?");
					oeccd.setOkMessage("确定");
					oeccd.setTitle("删除私信");
					oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
						@Override
						public void dialogdo(Dialog dialog) {			
									// The request is built only on confirm: the delete endpoint,
									// then the token string, then the list id as ids; the dialog
									// closes after the request is handed off.
									String url = "https://www.school.example/index.php?app=api&mod=Message&act=doDelete"
									+Utils.getTokenString(mContext);
									url += "&ids=" + position;
									Log.i("私信删除 ids:", "" + position);
							NetDataHelper.getJSONBoolean(mContext, handler, url,
								true);
							dialog.dismiss();
						}
					});
					oeccd.show();
					break;

				default:
					break;
			}
			
		}


	}
}
