/*
 * Shows the photos and videos of one album in a grid. initData reads the PhotoAlbumBean passed
 * under the "pab" extra, sets the toolbar title from it and requests the album's items using its
 * teacher id and album id. The reply arrives on the handler, checkPhotos turns each JSON object
 * into a PhotoBean, and PhotoAlbumAdapter draws them. Tapping a cell opens the video player for
 * type "2" or the image viewer for type "1".
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ActivityShowWowImage;
import com.alnorex.project.alsrobot.download.VideoPlayer;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;

import io.vov.vitamio.DBVideoBean;

import java.util.ArrayList;

import org.json.JSONArray;

public class LecturerAlbumActivity extends MyFragmentActivity{
	private GridView gv;


	private PhotoAlbumAdapter adapter;

	private PhotoAlbumBean pab;
	/**
	 * Receives NetDataHelper's results on the thread that created the activity. Code 274 carries
	 * the JSONArray of items, code 275 carries text shown as a toast, and any other code is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 274:

					checkPhotos((JSONArray) msg.obj);

					break;

				case 275:
					ToastUtils.show(mContext, msg.obj.toString());
					break;
			}
		}

	};
	private String titleStr="";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_teacher_album);
		initView();
		initData();
	}

	/**
	 * An entry that fails to parse is logged and skipped, so a reply of five objects with one bad
	 * object yields four cells. An empty array clears the grid.
	 */
	private void checkPhotos(JSONArray list) {
		ArrayList<PhotoBean> photos = new ArrayList<>();
		for(int i=0;i<list.length();i++){
			try {
				photos.add(new PhotoBean(list.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		adapter.setData(photos);
	}


	/**
	 * The adapter has to exist before initData starts the request, because the reply handler calls
	 * adapter.setData.
	 */
	private void initView() {
		gv = (GridView) findViewById(R.id.gv);
		adapter = new PhotoAlbumAdapter();
		gv.setAdapter(adapter);

	}

	private void initData() {
		pab = (PhotoAlbumBean) getIntent().getSerializableExtra("pab");
		// Without the extra, no title is set and no request is sent, so the grid stays empty.
		if(pab!=null){
			titleStr = pab.getTitle();
			initCenterTitleToolbar(this,true,titleStr);
			loadData();
		}
	}

	private void loadData() {
		// The ids are concatenated into the query as they are, with no encoding.
		String url = "https://www.school-portal.example/index.php?app=api&mod=Teacher&act=getTeacherPhotosInfo&teacher_id="+pab.getTid()+"&photos_id="+pab.getId();
		NetDataHelper.getJSON_1(mContext, handler,url,false);
	}
	class PhotoAlbumAdapter extends BaseAdapter{

		/**
		 * Starts empty so the grid can be drawn before any reply arrives.
		 */
		private ArrayList<PhotoBean> list = new ArrayList<>();

		public void setData(ArrayList<PhotoBean> list){
			this.list = list;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// A null list handed to setData is replaced here by an empty one, so the grid shows
			// zero cells.
			if(list==null){
				list = new ArrayList<>();
			}
			return list.size();
		}

		@Override
		public PhotoBean getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Falls back to 0 when pic_id is not numeric (for example "abc" gives 0), so two such
			// items share an id.
			long id = 0;
			try {
				id = Long.parseLong(list.get(i).getPic_id());
			}catch (Exception e){
				e.printStackTrace();
			}
			return id;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			viewHolder vh = null;
			// Inflates only when no recycled view is offered, and keeps the child lookups in the
			// tag for reuse.
			if(view==null){
				view = View.inflate(mContext, R.layout.item_album, null);
				vh = new viewHolder();
				vh.title = (TextView) view.findViewById(R.id.title);
				vh.img = (ImageView) view.findViewById(R.id.img);
				view.setTag(vh);
			}else{
				vh = (viewHolder) view.getTag();
			}
			final PhotoBean pb = getItem(i);
			ImageLoaderUtils.displayImage(vh.img,pb.getCover());
			vh.title.setText(pb.getTitle());

			// The listener is set again on every bind, so a recycled cell opens its current item
			// and not the one it showed before.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent =null;
					// Any type other than "2" or "1" leaves the intent null, and the tap does
					// nothing.
					if(pb.getType().equals("2")){
						 DBVideoBean dvb = new DBVideoBean();
						dvb.setName(pb.getTitle());
						// Path and uri both receive the same resource string.
						dvb.setPath(pb.getResource());
						dvb.setUri(pb.getResource());
						intent = new Intent(mContext, VideoPlayer.class);
						intent.putExtra("dvb",dvb);
					}else if(pb.getType().equals("1")){
						intent =new Intent(mContext,ActivityShowWowImage.class);
						ArrayList<String> li = new ArrayList<>();
						// The image viewer gets a one-element list holding only this item's cover
						// URL.
						li.add(pb.getCover());
						intent.putExtra("PHOTOLIST",li);
					}
					if(intent!=null){
						startActivity(intent);
					}
				}
			});
			return view;
		}

		class viewHolder{
			ImageView img;
			TextView title;

		}
	}
}
