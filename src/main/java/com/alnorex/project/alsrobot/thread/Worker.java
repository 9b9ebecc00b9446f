/*
 * Starts a named HandlerThread at construction and exposes its Looper for Handlers, along with the
 * app object it was made with.
 */
package com.alnorex.project.alsrobot.thread;

import android.os.HandlerThread;
import android.os.Looper;

import com.alnorex.project.alsrobot.global.ChuYouApp;

/**
 * 后台工作线程, 给 Handler 提供 Looper
 */
public class Worker {
    private final ChuYouApp app;
    private final HandlerThread thread;

    public Worker(ChuYouApp app, String name) {
        this.app = app;
        thread = new HandlerThread(name);
        // Started here so that getLooper has a running thread; HandlerThread.getLooper waits until
        // the looper exists.
        thread.start();
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    public ChuYouApp getApp() {
        return app;
    }

    public void quit() {
        // HandlerThread.quit stops the looper and drops messages still waiting in its queue.
        thread.quit();
    }
}
