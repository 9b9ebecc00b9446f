/*
 * Process-wide SDK entry point. init creates the single instance once, keeps the context weakly
 * along with the log flag, and initializes the HTTP helper; other code then reaches it through
 * getInstance.
 */
package com.bokecc.sskt;

import android.content.Context;

import com.bokecc.sskt.exception.InitializeException;
import com.bokecc.sskt.net.OKHttpUtil;

import java.lang.ref.WeakReference;

public class CCInteractSDK {

    private static CCInteractSDK instance;
    /**
     * Held weakly, so getContext returns null once the context has been collected.
     */
    private WeakReference<Context> contextRef;
    private boolean logOut;

    private CCInteractSDK(Context context, boolean isLogOut) {
        contextRef = new WeakReference<>(context);
        this.logOut = isLogOut;
        OKHttpUtil.init();
    }

    /**
     * A second call throws InitializeException. The first check skips the lock once an instance
     * exists, and the second check catches two threads racing through it.
     */
    public static void init(Context context, boolean isLogOut) {
        if (null != instance) {
            throw new InitializeException("多次调用init()进行初始化操作");
        }
        synchronized (CCInteractSDK.class) {
            if (null != instance) {
                throw new InitializeException("多次调用init()进行初始化操作");
            }
            instance = new CCInteractSDK(context, isLogOut);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static CCInteractSDK getInstance() {
        return instance;
    }

    public Context getContext() {
        return null == this.contextRef ? null : this.contextRef.get();
    }

    public boolean isLogOut() {
        return logOut;
    }

}
