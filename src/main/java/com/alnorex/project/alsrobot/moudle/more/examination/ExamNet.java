/*
 * Builds a form body from the exam answers held in an MExamBean and posts it asynchronously,
 * reporting the outcome to the caller through a Handler. setExamData adds the paper, time, exam
 * type and record id fields, then hands the builder to getAnswer, which walks each question group,
 * each question and each answer option and adds fields according to the group's question type.
 * examCommit picks one of two endpoints with the same body. The OkHttp callback runs off the UI
 * thread, so both outcomes are sent as Messages whose what is one of the codes declared here.
 */
package com.alnorex.project.alsrobot.moudle.more.examination;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnorex.project.alsrobot.moudle.more.examination.bean.MExamBean;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.Options_type;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.exam.Pager;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamNet {
    /**
     * Values put in Message.what for the caller's Handler: examCommit sends ToastShow on a network
     * failure and ToastShowAndExit once any response arrives.
     */
    public static final int ToastShow = 793;
    public static final int EXIT = 800;
    public static final int ToastShowAndExit = 801;

    public static RequestBody setExamData(MExamBean mExamBean,int exams_type,int wrong_exams_user_id,int exams_users_id,long nowTimeCount){
        FormBody.Builder build =new FormBody.Builder();
        build.add("paper_id",mExamBean.getExams_paper_id()+"");
        build.add("anser_time",nowTimeCount+"");
        build.add("exams_type",exams_type+"");
        // The wrong-question id wins over exams_users_id; with wrong=5 and users=9 only
        // wrong_exams_users_id=5 is sent, and if both are 0 or below neither field is added.
        if (wrong_exams_user_id>0){
            build.add("wrong_exams_users_id",wrong_exams_user_id+"");
        }else if (exams_users_id>0){
            build.add("exams_users_id",exams_users_id+"");
        }
        return getAnswer(mExamBean.getPaper_options().getOptions_type(),build).build();
    }
    /**
     * Appends to the builder it is given and returns that same builder, so callers can keep
     * chaining on it.
     */
    public static FormBody.Builder getAnswer(ArrayList<Options_type>list,FormBody.Builder build){

        for (int i=0;i<list.size();i++){
            Options_type item= list.get(i);
            ArrayList<Pager> questions= item.getOptions_questions_data();
            for (int j=0;j<questions.size();j++){
                Pager pager=questions.get(j);
                ArrayList<AnswerOptionsItem> aoiList= pager.getAnswer_options();
                for (int k=0;k<aoiList.size();k++){
                    AnswerOptionsItem aoi=aoiList.get(k);
                    switch (item.getQuestion_type_key()){
                        // Judge and radio questions send the chosen option under the scalar key
                        // user_answer[id]; unselected options add nothing.
                        case "judge":case"radio":
                            if (aoi.isSelector()){
                                build.add("user_answer["+pager.getExams_question_id()+"]",aoi.getSelect());
                            }
                            break;
                        case "multiselect":
                            if (aoi.isSelector()) {
                                // The trailing [] sends an array, so question 12 with two options
                                // selected adds two user_answer[12][] pairs in list order.
                                build.add("user_answer[" + pager.getExams_question_id() + "][]", aoi.getSelect());
                            }
                            break;
                        case "completion":
                            // Every blank's content is added, filled or not, so each value's
                            // position in the array matches its option's index in the list.
                            build.add("user_answer["+pager.getExams_question_id()+"][]",aoi.getContent());
                            break;
                        case "essays":
                            // Essay answers that are empty or whitespace-only are left out of the
                            // form entirely.
                            if(aoi.getContent()!=null&&!aoi.getContent().trim().isEmpty()) {
                                build.add("user_answer[" + pager.getExams_question_id() + "]", aoi.getContent());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return build;
    }

    public static void examCommit(boolean isCommit,MExamBean mExamBean, Context mcontext, final int exams_type, int wrong_exams_user_id, int exams_users_id, long nowTimeCount, final Handler handler){
        String url="";
        // isCommit only chooses which endpoint receives the request; the form body is built the
        // same way for both.
        if (isCommit) url="https://www.exam-host.example/index.php?app=api&mod=Exams&act=doExams";
        else url="https://www.exam-host.example/index.php?app=api&mod=Exams&act=doProgressExams";
        // The token string from Utils is appended directly to the URL.
        url=url+ Utils.getTokenString(mcontext);
        // A new client is built on every call, with 10-second connect and read timeouts.
        OkHttpClient client =new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        RequestBody body=setExamData( mExamBean, exams_type,wrong_exams_user_id,exams_users_id,nowTimeCount);
        Request requestPost =new Request.Builder().url(url).post(body).build();
        client.newCall(requestPost).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // IOExceptions, timeouts included, produce a plain toast message without the exit
                // code.
                Message msg=new Message();
                msg.what=ToastShow;
                msg.obj="提交失败！";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg=new Message();
                // Any HTTP response, whatever its status, leads to ToastShowAndExit; the text is
                // the JSON "msg" field, which optString returns as an empty string when it is
                // absent.
                msg.what=ToastShowAndExit;
                JSONObject jsonEssay=null;
                try {
                    jsonEssay = new JSONObject(response.body().string());
                    msg.obj=jsonEssay.optString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON still sends the exit code, carrying a fixed
                    // submit-error text instead.
                    msg.obj="提交出错！";
                }
                handler.sendMessage(msg);

            }
        });

    }
}
