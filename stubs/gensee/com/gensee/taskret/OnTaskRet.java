// Stand-in for the Gensee SDK (com.gensee.taskret.OnTaskRet): the answer to an SDK task.
package com.gensee.taskret;

public interface OnTaskRet {

    void onTaskRet(boolean ret, int code, String msg);
}
