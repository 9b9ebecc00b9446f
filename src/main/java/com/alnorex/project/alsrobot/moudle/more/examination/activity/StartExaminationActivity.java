/*
 * Runs one exam or practice session in which questions are grouped by type and the user steps
 * through them one at a time. A question index inside a type group plus a group index drive
 * `showLastOrNext`, which sets the navigation buttons and then calls `showExam` to load that
 * question into a list. The list has a header for the number and stem and a footer for the answer,
 * analysis and navigation. In test mode a timer runs and its stop callback either submits through
 * `ExamNet` or closes the page. `exit` routes every close request through the answer card,
 * confirmation dialogs and the `isStartCommit` flag.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.listener.ExamCardSelectListener;
import com.alnorex.project.alsrobot.listener.ExamGapFillingInContentListener;
import com.alnorex.project.alsrobot.moudle.more.examination.ExamNet;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.ExamCardAdapter;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.GapFillingAdapter;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.SelectAdapter;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MExamBean;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.Options_type;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.Pager;
import com.alnorex.project.alsrobot.moudle.qa.URLImageParser;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.TimeUtils;
import com.alnorex.project.alsrobot.utils.TimerUtils;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.YesDialog;
import com.alnorex.project.alsrobot.widget.YesOrNoDialog;

import java.util.ArrayList;

/**
 * Reads the paper, mode and type from the launching intent. Owns the timer, dialogs and adapters
 * for as long as the page lives.
 */
public class StartExaminationActivity extends MBaseFragmentActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private Menu menu;
    private TextView titleView;
    private LinearLayout question;
    private LinearLayout card;
    private RelativeLayout pause_re;
    private ListView listview, card_listview;
    private TextView commit, exam_type, next, last, open_the_answer, collect_the_exam
            , topic, all_number, now_number, start, exit;
    private View headView, footView;
    private LinearLayout answer_txt_lin, select_answer_right, answe_ll, answer_select_lin, analysis_ll;
    private TextView me_answer, answer_txt, answer, analysis;
    private MExamBean mExamBean;
    private ExamCardAdapter cardAdpter;
    private SelectAdapter radioAdapter, multiselectAdapter, judgeAdapter;
    private GapFillingAdapter completionAdapter, essaysAdapter;
    private TimerUtils timerUtils;
    /**
     * Session type from the intent, defaulting to 1; only the values 1, 2 and 3 change behaviour.
     * Types 1 and 3 show "open analysis" in test mode and submit when the timer stops, while 2
     * hides the first menu item.
     */
    private int type, wrong_exams_user_id;
    private boolean isTest;
    /**
     * Cursor into the paper: `nowQuestionTypePosition` picks the type group and `nowPosition` the
     * question inside it; both start at the first question.
     */
    private int nowPosition = 0, nowQuestionTypePosition = 0;
    private boolean isOpenAnalysis = false, isStart = true;
    /**
     * Holds the first argument passed to `showTime`, in milliseconds. It is sent, divided by 1000,
     * as the time value of a submission.
     */
    private long nowTimeCount;
    private Pager nowPager;
    private YesDialog.Builder yesDialog;
    private YesOrNoDialog.Builder yesOrNoDialog;
    /**
     * True while the answer card replaces the question view; it hides both menu items and makes
     * `exit` close the card first.
     */
    private boolean isCard;
    private long remainingTime;
    /**
     * Set just before a close that must skip the confirmation dialog, such as after submitting or
     * on an empty paper; `exit` checks it first.
     */
    private boolean isStartCommit = false;

    /**
     * Builds the header (counter, type, stem) and footer (answer, analysis, navigation) views and
     * adds them to the question list, so they scroll together with the answer options that each
     * adapter supplies.
     */
    @Override
    protected void initView() {
        headView = View.inflate(mContext, R.layout.exam_header_topic, null);
        all_number = (TextView) headView.findViewById(R.id.all_number);
        now_number = (TextView) headView.findViewById(R.id.now_number);
        exam_type = (TextView) headView.findViewById(R.id.exam_type);
        topic = (TextView) headView.findViewById(R.id.topic);

        footView = View.inflate(mContext, R.layout.result, null);
        next = (TextView) footView.findViewById(R.id.next);
        last = (TextView) footView.findViewById(R.id.last);
        open_the_answer = (TextView) footView.findViewById(R.id.open_the_answer);
        collect_the_exam = (TextView) footView.findViewById(R.id.collect_the_exam);

        answer_txt = (TextView) footView.findViewById(R.id.answer_txt);

        answer = (TextView) footView.findViewById(R.id.answer);
        me_answer = (TextView) footView.findViewById(R.id.me_answer);
        analysis = (TextView) footView.findViewById(R.id.analysis);

        answer_txt_lin = (LinearLayout) footView.findViewById(R.id.answer_txt_lin);
        select_answer_right = (LinearLayout) footView.findViewById(R.id.select_answer_right);
        answe_ll = (LinearLayout) footView.findViewById(R.id.answe_ll);
        answer_select_lin = (LinearLayout) footView.findViewById(R.id.answer_select_lin);
        analysis_ll = (LinearLayout) footView.findViewById(R.id.analysis_ll);
        pause_re = (RelativeLayout) findViewById(R.id.pause_re);
        commit = (TextView) findViewById(R.id.commit);
        start = (TextView) findViewById(R.id.start);
        exit = (TextView) findViewById(R.id.exit);
        question = (LinearLayout) findViewById(R.id.question);
        card = (LinearLayout) findViewById(R.id.card);
        listview = (ListView) findViewById(R.id.listview);
        card_listview = (ListView) findViewById(R.id.card_listview);
        // The answer card keeps a single adapter; its data is refreshed each time the card is
        // opened from the menu.
        card_listview.setAdapter(cardAdpter = new ExamCardAdapter(mContext));


        // Header and footer are added here, before `showExam` sets any adapter, which older
        // `ListView` versions require.
        listview.addHeaderView(headView);
        listview.addFooterView(footView);

        initToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isStart is only true on the first resume. Later resumes close the page if the bean, or
        // in test mode the timer, is gone.
        if (!isStart) {
            if (mExamBean == null || (isTest && timerUtils == null))
                super.exit();
        } else
            isStart = false;
    }

    /**
     * Menu item handler: the card item loads all type groups into the card adapter and swaps the
     * card in; the pause item pauses the timer if one exists.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.card:
                    cardAdpter.setData(mExamBean.getPaper_options().getOptions_type());
                    showCard(true);
                    break;
                case R.id.pause:
                    if (timerUtils != null)
                        timerUtils.pause();
                    break;
            }
            return true;
        }
    };

    /**
     * Sets up the toolbar with a visible back image wired to `onClick`, and installs it as the
     * support action bar.
     */
    private void initToolBar() {
        initCenterTitleToolbar(this, true, getActivityName());
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.findViewById(R.id.back_img).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.back_img).setOnClickListener(this);
        openOptionsMenu();

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        titleView = (TextView) mToolbar.findViewById(R.id.title);
        // Set after `setSupportActionBar`, because installing the toolbar as the action bar
        // replaces its menu click listener.
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates the two menu items whose visibility `showMenu` controls. The timer starts here
     * rather than in `initData`, so it begins only once the menu and title exist.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exam_start_menu, menu);
        this.menu = menu;
        showMenu(isTest);
        mToolbar.setTitle("");
        if (isTest)
            startTimer();
        titleView.setText(getActivityName());
        return true;
    }

    /**
     * Creates and starts the timer with a total of reply_time minutes in milliseconds (for example
     * 30 becomes 1,800,000), a one-second step and answer_time seconds in milliseconds. Only
     * `onCreateOptionsMenu` calls this, and only in test mode, so outside test mode `timerUtils`
     * stays null.
     */
    public void startTimer() {
        timerUtils = new TimerUtils(mExamBean.getReply_time() * 60L * 1000L, 1000L, mExamBean.getAnswer_time() * 1000L, new TimerUtils.TimerListener() {
            @Override
            public void TimerLastStart(long remainingTime, long nowTime) {
                showTime(remainingTime, nowTime);
                pause_re.setVisibility(View.GONE);
            }

            @Override
            public void TimerStep(long nowTime, long remainingTime) {
                showTime(nowTime, remainingTime);
            }

            @Override
            public void TimerStop(long nowTime, long remainingTime, boolean isCoerciveress) {
                showTime(nowTime, remainingTime);
                // With a time limit set, the stop callback treats `nowTime >= remainingTime` as
                // running out of time and announces an automatic submission.
                if (mExamBean.getReply_time() != 0 && nowTime > remainingTime - 1)
                    showYesDialog("考试时间结束", "(正在自动交卷)", null);
                // Types 1 and 3, or a forced stop, submit through `startCommit`; any other stop
                // marks the page as committed so that `exit` closes it without asking.
                if (type == 1 || type == 3 || isCoerciveress)
                    startCommit(isCoerciveress);
                else {
                    isStartCommit = true;
                    exit();
                }
            }

            @Override
            public void TimerPause(long remainingTime, long nowTime) {
                showTime(remainingTime, nowTime);
                pause_re.setVisibility(View.VISIBLE);
            }
        });
        timerUtils.start();
    }

    /**
     * Stores the two values and shows one of them in the title as whole seconds. With no time
     * limit (reply_time 0) it shows the first argument, otherwise the second, so 125000 ms shows
     * as the format of 125 s.
     */
    private void showTime(long remainingTime, long nowTime) {
        this.nowTimeCount = remainingTime;
        this.remainingTime = nowTime;
        if (mExamBean.getReply_time() == 0)
            titleView.setText(TimeUtils.MyFormatTime11(nowTimeCount / 1000));
        else
            titleView.setText(TimeUtils.MyFormatTime11(nowTime / 1000));
    }

    @Override
    protected String getActivityName() {
        return "在线考试";
    }

    @Override
    protected void initListener() {
        commit.setOnClickListener(this);
        collect_the_exam.setOnClickListener(this);
        exit.setOnClickListener(this);
        start.setOnClickListener(this);

        next.setOnClickListener(this);
        last.setOnClickListener(this);
        open_the_answer.setOnClickListener(this);
        // Selecting a question on the card moves the cursor straight to it. `showLastOrNext` then
        // clamps the position and redraws before the card is hidden.
        cardAdpter.setListener(new ExamCardSelectListener() {
            @Override
            public void selectListener(int prcentPosition, int pagerPosition) {
                nowQuestionTypePosition = prcentPosition;
                nowPosition = pagerPosition;
                showLastOrNext();
                showCard(false);
            }
        });
    }

    /**
     * Swaps between the question view and the answer card and recomputes menu visibility; `isCard`
     * must be stored first because `showMenu` reads it.
     */
    private void showCard(boolean isCard) {
        this.isCard = isCard;
        if (isCard) {
            question.setVisibility(View.GONE);
            card.setVisibility(View.VISIBLE);
        } else {
            question.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
        }
        showMenu(!isCard);
    }

    /**
     * Both items are hidden while the card shows. Item 0 appears only in test mode when the type
     * is not 2 and `isShowMenu` is true. Item 1 appears outside test mode, and in test mode
     * follows `isShowMenu`.
     */
    private void showMenu(boolean isShowMenu) {
        menu.getItem(0).setVisible(isCard ? false : type == 2 ? false : isTest ? isShowMenu : false);
        menu.getItem(1).setVisible(isCard ? false : isTest ? isShowMenu : true);
    }

    /**
     * Reads the paper bean, type (default 1) and test flag (default true) from the intent. A
     * missing bean closes the page before any view is filled.
     */
    @Override
    protected void initData() {
        mExamBean = (MExamBean) getIntent().getSerializableExtra("data");
        type = getIntent().getIntExtra("type", 1);
        isTest = getIntent().getBooleanExtra("isTest", true);
        if (mExamBean == null) {
            exit();
        } else {
            // The intent value -1 means absent: an absent id becomes 0, and an id of 0 is replaced
            // by the bean's own id. A bean id of -1 also ends as 0, because that check runs
            // second.
            wrong_exams_user_id = getIntent().getIntExtra("wrong_exams_user_id", -1);
            if (wrong_exams_user_id == 0)
                wrong_exams_user_id = mExamBean.getWrong_exams_users_id();
            if (wrong_exams_user_id == -1)
                wrong_exams_user_id = 0;
            // The total denominator is computed once; the current number is updated per question
            // by `setNowNumber`.
            all_number.setText("/" + getQuestionCount());
            if (!isTest)
                commit.setVisibility(View.GONE);
            showLastOrNext();
        }
    }

    /**
     * Counts questions across all type groups and skips groups whose question list is null. For
     * example, groups of 3, null and 2 give 5.
     */
    private int getQuestionCount() {
        int count = 0;
        ArrayList<Options_type> types = mExamBean.getPaper_options().getOptions_type();
        for (Options_type type : types)
            if (type.getOptions_questions_data() != null)
                count += type.getOptions_questions_data().size();
        return count;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_start;
    }

    /**
     * Joins the option letters the user selected, in list order; for example A and C selected give
     * "AC". If nothing is selected, or only blanks are, it returns "未作答" (not answered).
     */
    @NonNull
    private String getMeAnswer(ArrayList<AnswerOptionsItem> answerList) {
        StringBuilder format = new StringBuilder();
        for (int i = 0; i < answerList.size(); i++)
            if (answerList.get(i).isSelector())
                format.append(answerList.get(i).getSelect());
        return format.toString().trim().isEmpty() ? "未作答" : format.toString();
    }

    /**
     * For option questions the correct answers are joined directly ("A","C" gives "AC"). Otherwise
     * each is numbered from 1, giving "  1、 x  2、 y".
     */
    @NonNull
    private String getAnswer(ArrayList<String> answer, boolean isOption) {
        StringBuilder format = new StringBuilder();
        for (int i = 0; i < answer.size(); i++)
            if (isOption)
                format.append(answer.get(i));
            else
                format.append("  " + (i + 1) + "、 ").append(answer.get(i));
        return format.toString();
    }

    /**
     * Shows the answer area for the current question. Choice questions use the option row, and
     * outside test mode it also shows the user's own picks. Text questions use the numbered answer
     * row.
     */
    private void answerShow(boolean isOption) {
        answe_ll.setVisibility(View.VISIBLE);
        if (isOption) {
            answer_txt_lin.setVisibility(View.GONE);
            answer_select_lin.setVisibility(View.VISIBLE);
            if (isTest)
                select_answer_right.setVisibility(View.GONE);
            else {
                select_answer_right.setVisibility(View.VISIBLE);
                me_answer.setText(getMeAnswer(nowPager.getAnswer_options()));
            }
            answer.setText(getAnswer(nowPager.getAnswer_true_option(), isOption));
        } else {
            answer_txt_lin.setVisibility(View.VISIBLE);
            answer_select_lin.setVisibility(View.GONE);
            answer_txt.setText(getAnswer(nowPager.getAnswer_true_option(), false));
        }
    }

    private void showExam() {
        // A paper with no type groups shows a "no questions" notice. Its button marks the page
        // committed, force-stops any timer and closes the page.
        if (mExamBean.getPaper_options().getOptions_type().size() == 0) {
            showYesDialog("", "该试卷暂时没有题！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isStartCommit = true;
                    if (timerUtils != null)
                        timerUtils.coercivenessStop();
                    exit();
                }
            });
        } else {
            // Index bounds come from `showLastOrNext` and the navigation code, which keep both
            // positions inside the current group.
            nowPager = mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().get(nowPosition);

            switch (nowPager.getType_info().getQuestion_type_key()) {
                case "radio":
                    answerShow(true);
                    // Each adapter is created the first time its question type appears and then
                    // reused. Only its data and the list's adapter change per question. A key that
                    // matches no case leaves the previous adapter in place.
                    if (radioAdapter == null)
                        radioAdapter = new SelectAdapter(mContext, "radio", isTest, listview);
                    radioAdapter.setData(nowPager.getAnswer_options());
                    listview.setAdapter(radioAdapter);
                    break;
                case "multiselect":
                    answerShow(true);
                    if (multiselectAdapter == null)
                        multiselectAdapter = new SelectAdapter(mContext, "multiselect", isTest, listview);
                    multiselectAdapter.setData(nowPager.getAnswer_options());
                    listview.setAdapter(multiselectAdapter);
                    break;
                case "judge":
                    answerShow(true);
                    if (judgeAdapter == null)
                        judgeAdapter = new SelectAdapter(mContext, "judge", isTest, listview);
                    judgeAdapter.setData(nowPager.getAnswer_options());
                    listview.setAdapter(judgeAdapter);
                    break;
                case "completion":
                    answerShow(false);
                    if (completionAdapter == null) {
                        completionAdapter = new GapFillingAdapter(mContext, isTest, true);
                        // Typed answers are written back into the option at the reported position
                        // of whichever question is current when the text changes.
                        completionAdapter.setListener(new ExamGapFillingInContentListener() {
                            @Override
                            public void setContent(int prcentPosition, String content) {
                                if (nowPager != null)
                                    nowPager.getAnswer_options().get(prcentPosition).setContent(content);
                            }
                        });
                    }
                    completionAdapter.setData(nowPager.getAnswer_options());
                    listview.setAdapter(completionAdapter);
                    break;
                case "essays":
                    // Essay questions hide the whole answer footer section, while completion
                    // questions show the numbered reference answers.
                    answe_ll.setVisibility(View.GONE);
                    if (essaysAdapter == null) {
                        essaysAdapter = new GapFillingAdapter(mContext, isTest, false);
                        essaysAdapter.setListener(new ExamGapFillingInContentListener() {
                            @Override
                            public void setContent(int prcentPosition, String content) {
                                if (nowPager != null)
                                    nowPager.getAnswer_options().get(prcentPosition).setContent(content);
                            }
                        });
                    }
                    essaysAdapter.setData(nowPager.getAnswer_options());
                    listview.setAdapter(essaysAdapter);
                    break;
            }

            // The analysis toggle is hidden in test mode unless the type is 1 or 3.
            if ((isTest) && (type != 1 && type != 3))
                open_the_answer.setVisibility(View.GONE);
            else
                open_the_answer.setVisibility(View.VISIBLE);

            showCollect();
            exam_type.setText(nowPager.getType_info().getQuestion_type_title());
            // The stem is rendered as HTML after its paragraph tags are stripped. Images load
            // through `URLImageParser` into the same view, and the text is then re-set from the
            // view.
            topic.setText(Html.fromHtml(filter_P(nowPager.getContent().trim().intern())
                    , new URLImageParser(mContext, topic), null));
            topic.invalidate();
            topic.setText(topic.getText());
            setNowNumber();
            analysis.setText(Html.fromHtml(filter_P(nowPager.getAnalyze().trim())
                    , new URLImageParser(mContext, analysis), null));
        }
    }

    /**
     * Converts the cursor into a 1-based number across the whole paper: full group sizes before
     * the current group plus the position in it. For example, groups of 3 and 4 with group 1 and
     * position 2 give 3 + 2 + 1 = 6.
     */
    private void setNowNumber() {
        int numNumber = 0;
        for (int i = 0; i < nowQuestionTypePosition + 1; i++)
            if (i == nowQuestionTypePosition)
                numNumber += nowPosition;
            else
                numNumber += mExamBean.getPaper_options().getOptions_type().get(i).getOptions_questions_data().size();
        now_number.setText((numNumber + 1) + "");
    }

    /**
     * Removes opening and closing paragraph tags, including ones with attributes, so "<p
     * class=x>Hi</p>" becomes "Hi". Null becomes an empty string.
     */
    @NonNull
    private String filter_P(String str) {
        return str == null ? "" : str.replaceAll("</?[p|P][^>]*>", "").trim().toString();
    }

    private void showCollect() {
        Drawable collect;
        if (nowPager.getIs_collect() == 1)
            collect = (getResources().getDrawable(R.mipmap.collect_true));
        else
            collect = (getResources().getDrawable(R.mipmap.uncollect));
        // `setCompoundDrawables` draws with the drawable's own bounds, so they must be set here or
        // the icon would not show.
        collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
        collect_the_exam.setCompoundDrawables(collect, null, null, null);
    }

    /**
     * Normalises the cursor and the footer buttons, then always ends in `showExam`. Even an empty
     * paper goes to `showExam` so its notice appears.
     */
    private void showLastOrNext() {
        if (mExamBean.getPaper_options().getOptions_type().isEmpty()) {
            showExam();
            return;
        }
        // True only on the last question of the last group, that is `nowPosition >= size - 1` in
        // the final group. "Next" then becomes submit ("交卷") in test mode or exit ("退出")
        // otherwise, and the position is clamped to the last index.
        if (nowPosition > mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().size() - 2
                && nowQuestionTypePosition > mExamBean.getPaper_options().getOptions_type().size() - 2) {
            if (isTest)
                next.setText("交卷");
            else
                next.setText("退出");
            next.setBackgroundResource(R.drawable.exam_commit_pager);
            nowPosition = mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().size() - 1;
        } else {
            analysis_ll.setVisibility(View.GONE);
            open_the_answer.setText("展开解析");
            isOpenAnalysis = false;
            next.setText("下一题");
            next.setBackgroundResource(R.drawable.exam_next_pager);
        }
        // At the first question the back button is hidden and a position of -1 from a back step is
        // clamped to 0. Elsewhere the analysis panel is collapsed so a new question opens with it
        // closed.
        if (nowPosition < 1 && nowQuestionTypePosition == 0) {
            last.setVisibility(View.GONE);
            nowPosition = 0;
        } else {
            last.setVisibility(View.VISIBLE);
            analysis_ll.setVisibility(View.GONE);
            open_the_answer.setText("展开解析");
            isOpenAnalysis = false;
        }
        showExam();
    }

    /**
     * Handles every clickable view of the page, including the back image and the pause overlay
     * buttons.
     */
    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            // The start button sits in the pause overlay and resumes the timer. That overlay is
            // only shown from the timer's pause callback.
            case R.id.start:
                timerUtils.start();
                break;
            case R.id.back_img:
            case R.id.exit:
                exit();
                break;
            case R.id.commit:
                // With a timer, it asks for confirmation; the default positive button force-stops
                // the timer. Without a timer, it just goes through `exit`.
                if (timerUtils != null) {
                    if (timerUtils != null)
                        showYesOrNoDialog("", "是否提交答卷?", null, null);
                    else
                        exit();
                } else
                    exit();
                break;
            case R.id.last:
                nowPosition--;
                // Stepping back from position 0 of a later group moves to the last question of the
                // previous group. For example, group 1 position 0 becomes group 0 position (size -
                // 1).
                if (nowPosition == -1 && nowQuestionTypePosition > 0) {
                    nowQuestionTypePosition--;
                    nowPosition = mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().size() - 1;
                }
                showLastOrNext();
                break;
            case R.id.next:
                nowPosition++;
                // Past the end of the current group, the last group asks to submit (test mode with
                // a timer) or exits; otherwise the cursor moves to position 0 of the next group.
                if (nowPosition > mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().size() - 1) {
                    if (nowQuestionTypePosition == mExamBean.getPaper_options().getOptions_type().size() - 1) {
                        if (isTest)
                            if (timerUtils != null)
                                showYesOrNoDialog("", "是否提交答卷?", null, null);
                            else
                                exit();
                        else
                            exit();
                        // Leaves the switch without redrawing, so the last question stays on
                        // screen while the dialog or exit runs.
                        break;
                    } else {
                        nowQuestionTypePosition++;
                        nowPosition = 0;
                    }
                }
                showLastOrNext();
                break;
            // Toggles the analysis panel and its label between "关闭解析" (close) and "展开解析" (open).
            case R.id.open_the_answer:
                isOpenAnalysis = !isOpenAnalysis;
                if (isOpenAnalysis)
                    analysis_ll.setVisibility(View.VISIBLE);
                else
                    analysis_ll.setVisibility(View.GONE);
                open_the_answer.setText((isOpenAnalysis ? "关闭" : "展开") + "解析");
                break;
            // Toggles the favourite mark. The local flag and icon flip before the request is sent,
            // and the action parameter is 0 to remove or 1 to add.
            case R.id.collect_the_exam:
                String url = "https://www.exam-school.example/index.php?app=api&mod=Exams&act=collect" +
                        Utils.getTokenString(mContext) +
                        "&source_id=" + nowPager.getExams_question_id();
                if (nowPager.getIs_collect() == 1) {
                    url += "&action=0";
                    nowPager.setIs_collect(0);
                } else {
                    url += "&action=1";
                    nowPager.setIs_collect(1);
                }
                showCollect();
                // the url carries the user token, so only the question id is logged
                Log.i("info", "收藏 source_id = " + nowPager.getExams_question_id());
                // The bare `Handler` passed here defines no message handling in this class.
                NetDataHelper.getJSON_1(mContext, new Handler(), url, false);
                break;
        }
    }

    /**
     * Submits the answers with the elapsed time in seconds and reacts to the result codes. Codes
     * 800 and 801 close the page without a prompt, while 793 only shows its message and leaves the
     * page open.
     */
    private void startCommit(boolean isCommit) {
        ExamNet.examCommit(isCommit, mExamBean, this, type, wrong_exams_user_id
                , mExamBean.getExams_users_id(), nowTimeCount / 1000, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 801:
                                if (msg.obj != null)
                                    ToastUtils.show(mContext, msg.obj.toString());
                                // falls through: after the message the page closes as on success
                            case 800:
                                isStartCommit = true;
                                exit();
                                break;
                            case 793:
                                if (msg.obj != null)
                                    ToastUtils.show(mContext, msg.obj.toString());
                                break;
                        }
                    }
                });
    }

    /**
     * Reuses one builder and rebuilds a one-button dialog on each call. A null listener gives a
     * button that only dismisses.
     */
    private void showYesDialog(String title, String message, DialogInterface.OnClickListener listener) {
        if (yesDialog == null)
            yesDialog = new YesDialog.Builder(this);
        yesDialog.setTitle(title);
        yesDialog.setMessage(message);
        yesDialog.setPositiveButton("确定", listener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : listener);
        yesDialog.create().show();
    }

    /**
     * Two-button dialog on a reused builder. The default "确定" (OK) force-stops the timer, so
     * callers that pass null must have a non-null `timerUtils`; the default "取消" (cancel) only
     * dismisses.
     */
    private void showYesOrNoDialog(String title, String message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        if (yesOrNoDialog == null)
            yesOrNoDialog = new YesOrNoDialog.Builder(this);
        yesOrNoDialog.setTitle(title);
        yesOrNoDialog.setMessage(message);
        yesOrNoDialog.setPositiveButton("确定", yesListener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                timerUtils.coercivenessStop();
            }
        } : yesListener);
        yesOrNoDialog.setNegativeButton("取消", noListener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : noListener);
        yesOrNoDialog.create().show();
    }

    /**
     * The system back key follows the same path as the toolbar back image and the exit button.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Closes in stages. An open answer card is closed first; a running test asks for confirmation;
     * otherwise, or once `isStartCommit` is set, the page closes directly.
     */
    @Override
    public void exit() {
        if (!isStartCommit && isCard)
            showCard(false);
        else if (!isStartCommit && timerUtils != null) {
            // The hint depends on the type: 1 or 3 says progress is saved, 2 says it is not, and
            // others have none. Confirming calls the plain `stop`, not `coercivenessStop`, so what
            // follows comes from the timer's stop callback.
            if (isTest)
                showYesOrNoDialog("是否退出?", (type == 1 || type == 3) ? "(退出将保存练习进度)" : (type == 2 ? "(退出不会保存考试进度)" : "")
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                timerUtils.stop();
                            }
                        }, null);
            else
                super.exit();
        } else
            super.exit();
    }
}
