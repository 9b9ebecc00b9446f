/*
 * Activity that shows the user's groups in two tabs, joined and created, each an
 * OwnerGroupFragment paged by a ViewPager under a tab strip. A list row calls more(group), which
 * stores the group in temp and pops up a bottom menu whose layout depends on whether the current
 * user owns the group. Choosing del sends a dissolve request for an owner or a quit request
 * otherwise. The handler toasts the server's msg, and refresh then dismisses the menu, clears temp
 * and asks both tabs to reload.
 */
package com.alnorex.project.alsrobot.moudle.more.group;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Group;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.listener.GroupMoreInterface;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.fragment.MBaseFragment;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.CustomPopupWindow;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerGroup extends MBaseFragmentActivity implements View.OnClickListener, GroupMoreInterface {

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private ArrayList<FragmentBean> fragmenList;

	@Override
	protected void initView() {
		initCenterTitleToolbar(this, true, "我的小组");
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.projectPager);
		fragmenList = new ArrayList<FragmentBean>();
		// false lists joined groups and true lists created ones; the order here is the tab order.
		fragmenList.add(new FragmentBean("已加入", new OwnerGroupFragment(false)));
		fragmenList.add(new FragmentBean("已创建", new OwnerGroupFragment(true)));
		
		tabs.setShouldExpand(true);
		viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
		// With two tabs this limit is 1, so both tab fragments stay alive while switching.
		viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
		tabs.setViewPager(viewPager);
	}


	@Override
	protected String getActivityName() {
		return "OwnerGroup";
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void refresh() {
		// Runs after a successful dissolve or quit. Each stored fragment is cast to MBaseFragment
		// and asked to reload through onRefresh.
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
		temp = null;
		if (fragmenList != null && fragmenList.size() > 0) {
			for (int i = 0; i < fragmenList.size(); i++) {
				MBaseFragment fragment = (MBaseFragment) fragmenList.get(i).getFragment();
				fragment.onRefresh();
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.owner_group;
	}

	/**
	 * Popup opened by more(); it is kept here so cancel and refresh can dismiss it.
	 */
	private CustomPopupWindow menuWindow;
	/**
	 * Group whose menu is open. more() sets it, and cancel or refresh clears it.
	 */
	private Group temp;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del:
			// the owner dissolves the group, a member leaves it
			if (temp.getUid().equals(ChuYouApp.getMy().getUid() + "")) {
				del();
			} else {
				out();
			}
			break;
		case R.id.cancel:
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			temp = null;
			break;
		default:
			break;
		}
	}

	private void del() {
		if (temp != null) {
			String url = "https://www.school.example/index.php?app=api&mod=Group&act=deleteGroup"
					+ Utils.getTokenString(this);
			// group_id is URL-encoded and appended after the token parameters.
			url = url + "&group_id=" + URLEncoder.encode(temp.getId());
			Log.i("info", "解散小组 group_id: " + temp.getId());
			// The reply arrives in handler, which toasts it and refreshes both tabs on success.
			NetDataHelper.getJSONObject_C2(mContext, handler, url);
		}
	}

	private void out() {
		String url = "https://www.school.example/index.php?app=api&mod=Group&act=quitGroup"
				+ Utils.getTokenString(this);
		url = url + "&group_id=" + URLEncoder.encode(temp.getId());
		Log.i("info", "退出小组 group_id: " + temp.getId());
		NetDataHelper.getJSONObject_C2(mContext, handler, url);
	}

	private void moreCreate() {
		// The created and joined menus differ only in layout; both expose del and cancel, which
		// come back to onClick.
		menuWindow = new CustomPopupWindow(this, R.layout.group_more_create, new int[] { R.id.del, R.id.cancel }, this);
		menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void moreJoin() {
		menuWindow = new CustomPopupWindow(this, R.layout.group_more_join, new int[] { R.id.del, R.id.cancel }, this);
		menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void more(Group group) {
		temp = group;
		// Same ownership test as in onClick, used here to choose the create or join menu layout.
		if (group.getUid().equals(ChuYouApp.getMy().getUid() + "")) {
			moreCreate();
		} else {
			moreJoin();
		}
	}


	/**
	 * Receives NetDataHelper replies for the dissolve and quit requests: 274 for success and 275
	 * for failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274: // request succeeded
				JSONObject object = (JSONObject) msg.obj;
				try {
					// get("msg") throws JSONException when the key is absent; that exception is
					// only logged, and refresh still runs.
					ToastUtils.show(mContext, object.get("msg").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				refresh();
				break;
			case 275: // request failed
				String objectd = (String) msg.obj;
				// Prefixing an empty string turns a null obj into the text "null" instead of
				// throwing.
				Toast.makeText(mContext, "" + objectd, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
