package com.bokecc.sskt.net;

/**
 * The outcome of one request: the answer's text, or the HTTP code (-1 when no answer came) and why.
 */
public interface OKHttpStatusListener {

    void onFailed(int code, String errorMsg);

    void onSuccessed(String result);
}
