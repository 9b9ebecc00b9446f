/*
 * Shows one level of a region hierarchy as a list and reports the tapped region to its host.
 * newInstance stores a parent area id and a level in the arguments, and onCreate reads them back.
 * onCreateView builds the list, creates the handler and requests the child regions of that parent.
 * The handler turns the "area" array of a successful reply into AreaInfo items and installs a new
 * adapter. A tap passes the item and the current level plus one to the host, which must implement
 * OnFragmentInteractionListener or onAttach throws.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.AreaInfo;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AreaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AreaFragment extends Fragment implements AdapterView.OnItemClickListener{

    // 根据父地区来获取子地区
    private static final String AREA_ID = "area_id";
    private static final String AREA_TYPE = "area_type";

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    ListView mRefreshListView;
    private Handler listHandler;
    private int area_id = 0; // 获取0的话表示直接获取最顶端的
    private AreaAdapter adapter;
    private int area_type = 0; // 地址类型 默认省为0

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AreaFragment.
     */
    public static AreaFragment newInstance(int param1, int param2) {
        // The first argument becomes the parent id whose children are listed, the second the level
        // of that list; AreaSelectActivity passes (0,0) for the top level. Keeping them in the
        // arguments Bundle lets them be read again when the framework recreates the fragment.
        AreaFragment fragment = new AreaFragment();
        Bundle args = new Bundle();
        args.putInt(AREA_ID, param1);
        args.putInt(AREA_TYPE, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their default of 0, so the fragment lists the top
        // level.
        if (getArguments() != null) {
            area_id = getArguments().getInt(AREA_ID);
            area_type = getArguments().getInt(AREA_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_area, container, false);
        mRefreshListView  = (ListView) view.findViewById(R.id.refresh_list_view);
        mRefreshListView.setOnItemClickListener(this);
        // The handler must exist before loadListDatas runs, because the request posts its result
        // to it.
        listHandler = new ListMallHandler();
        loadListDatas();
        return view;
    }

    private void loadListDatas(){
        String token = Utils.getTokenString(getActivity());
        String url = "https://www.edu-portal.example/index.php?app=api&mod=User&act=addBankCard"
                + token ;
        // The parent id is the only varying query parameter; for example area_id 0 appends
        // "&area_id=0".
        url += "&area_id=" + area_id;
        // 日志中不输出 token
        System.out.println("添加新的银行卡界面信息 url: " + (token == null ? url : url.replace(token, "")));
        NetDataHelper.getJSON_1(getActivity(),listHandler,url,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails here with a
        // RuntimeException at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaInfo areaInfo ; // 保存当前等级地址
        // The item comes from the adapter installed by the handler; a null item is ignored.
        areaInfo = (AreaInfo)parent.getAdapter().getItem(position);
        if(areaInfo != null){
            System.out.println("CurrentArea_type = " + area_type);
            // 下一层地区
            int nextAreaType = area_type +1;
            if(null != mListener) {
                mListener.onFragmentInteraction(areaInfo,nextAreaType);
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(AreaInfo areaInfo,int nextAreaType);
    }
    /**
     * Created in onCreateView on the UI thread, so handleMessage runs there and may touch the
     * ListView.
     */
    public class ListMallHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            JSONObject jsonObject;
            JSONArray jsonArray;
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    // In this case msg.obj is cast to JSONObject and must hold an "area" array.
                    jsonObject = (JSONObject) msg.obj;
                    try {
                        List<AreaInfo> newList = new ArrayList<AreaInfo>();
                        jsonArray = jsonObject.getJSONArray("area"); // 该地区下所有地区
                        for (int i =0;i<jsonArray.length();i++){
                            AreaInfo areaInfo = new AreaInfo(jsonArray.getJSONObject(i));
                            newList.add(areaInfo);
                        }
                        // A fresh adapter replaces whatever was shown, so the list holds exactly
                        // this reply's regions; an empty "area" array gives an empty list.
                        adapter = new AreaAdapter(getContext(),newList);
                        mRefreshListView.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }

                    break;
                // Error and empty replies only log; the list keeps what it showed before, which on
                // the first load is nothing.
                case 275:
                    System.out.println("返回结果 ERROR");
                    break;
                case 276:
                    // 没有更多结果
                    System.out.println("返回结果 EMPTY");
                    break;
            }
        }
    }
}
