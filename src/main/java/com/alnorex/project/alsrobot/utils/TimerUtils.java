package com.alnorex.project.alsrobot.utils;

import android.os.Handler;

/**
 * Exam clock on the main thread. It counts the elapsed time from start (ms already spent) in
 * steps of step ms. With a limit (total > 0) it stops itself at total as a forced stop, so the
 * paper is handed in. Every callback gets the elapsed time first; TimerStop gets the limit second,
 * the others the remaining time.
 */
public class TimerUtils {
    private long total, step, nowTime;
    private TimerListener listener;
    private Handler handler = new Handler();

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            nowTime += step;
            if (total > 0 && nowTime >= total) {
                nowTime = total;
                coercivenessStop();
            } else {
                listener.TimerStep(nowTime, total - nowTime);
                handler.postDelayed(this, step);
            }
        }
    };

    public TimerUtils(long total, long step, long start, TimerListener listener) {
        this.total = total;
        this.step = step;
        this.nowTime = start;
        this.listener = listener;
    }

    /** Starts, or goes on after a pause. */
    public void start() {
        handler.removeCallbacks(tick);
        listener.TimerLastStart(nowTime, total - nowTime);
        handler.postDelayed(tick, step);
    }

    public void pause() {
        handler.removeCallbacks(tick);
        listener.TimerPause(nowTime, total - nowTime);
    }

    /** Stops on the user's leave: the session is not handed in. */
    public void stop() {
        handler.removeCallbacks(tick);
        listener.TimerStop(nowTime, total, false);
    }

    /** Stops to hand in: by the user's submit, or when the limit is reached. */
    public void coercivenessStop() {
        handler.removeCallbacks(tick);
        listener.TimerStop(nowTime, total, true);
    }

    public interface TimerListener {
        void TimerLastStart(long nowTime, long remainingTime);

        void TimerStep(long nowTime, long remainingTime);

        void TimerStop(long nowTime, long totalTime, boolean isCoerciveness);

        void TimerPause(long nowTime, long remainingTime);
    }
}
