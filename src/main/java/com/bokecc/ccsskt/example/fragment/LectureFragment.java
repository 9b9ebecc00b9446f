/*
 * Shows the classroom's document and the controls around it. onCreateView binds the views and
 * shows the no-document layout until a page arrives. It also hands the DocView to the session,
 * which then draws into it. showPage hides the placeholder and sets the page as the DocView's
 * background. The other handlers only change visibility or rotation: the bottom controls, the
 * image pager, and a full screen mode that rotates the document 90 degrees and swaps the enter and
 * exit buttons.
 */
package com.bokecc.ccsskt.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.ccsskt.example.view.DocView;
import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.doc.PageInfo;
import com.github.rongi.rotate_layout.layout.RotateLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The document area of the classroom: the page the teacher shows, drawn by the session into
 * the DocView; a full screen mode turns it sideways.
 */
public class LectureFragment extends Fragment {

    RelativeLayout mDocArea;
    RelativeLayout mDocBottomLayout;
    ProgressBar mDocProgress;
    RelativeLayout mNoDocLayout;
    DocView mDocView;
    ViewPager mImagePager;
    ImageButton mImgGrid;
    ImageButton mFullScreen;
    RelativeLayout mPrepareLayout;
    ImageView mDocImg;
    ProgressBar mPrepareBar;
    TextView mUpdateTip;
    ImageButton mExitFullScreen;
    RelativeLayout mVVideoLayout;
    RelativeLayout mHVideoLayout;
    RelativeLayout mVideoFullScreenLayout;
    ImageView mVideoExit;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    RotateLayout mDocRotate;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_fragment_lecture, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mNoDocLayout.setVisibility(View.VISIBLE);
        mExitFullScreen.setVisibility(View.GONE);
        // Each new view hands its DocView to the session; ClassroomActivity keeps one
        // LectureFragment and re-adds it, so the session gets the fresh view each time the speak
        // layout returns.
        CCInteractSession.getInstance().setDocView(mDocView);
        return view;
    }

    /** Shows a page (the session draws pages the teacher turns to; the teacher's own choice comes here). */
    public void showPage(PageInfo page) {
        mNoDocLayout.setVisibility(View.GONE);
        // The page needs its doc id, index and url set, as TeacherActivity's chooseDoc builds it.
        mDocView.setDocBackground(page);
    }

    void toggleOperatingArea() {
        mDocBottomLayout.setVisibility(mDocBottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void showDocImgGrid() {
        mImagePager.setVisibility(mImagePager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void docFullScreen() {
        // Turns the document area a quarter turn; docExitFullScreen sets the angle back to 0 and
        // swaps the two buttons again.
        mDocRotate.setAngle(90);
        mFullScreen.setVisibility(View.GONE);
        mExitFullScreen.setVisibility(View.VISIBLE);
    }

    void docExitFullScreen() {
        mDocRotate.setAngle(0);
        mFullScreen.setVisibility(View.VISIBLE);
        mExitFullScreen.setVisibility(View.GONE);
    }

    void doExitVideoFullScreen() {
        mVideoFullScreenLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the view references while the fragment object itself stays for reuse.
        mUnbinder.unbind();
    }
}
