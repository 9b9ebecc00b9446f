/*
 * Holds the url, form parameters and method of one request, filled in through the nested builder
 * and read by OKHttpUtil, which treats any method other than POST as GET.
 */
package com.bokecc.sskt.net;

import java.util.HashMap;
import java.util.Map;

/**
 * One request: url, form parameters and method (0 GET with the parameters in the query, 1 POST
 * of a form).
 */
public class OKHttpOptions {

    public static final int GET = 0;
    public static final int POST = 1;

    String url;
    Map<String, String> params = new HashMap<>();
    int method = GET;

    public static class OKHttpOptionsBuilder {

        /**
         * Each builder owns one instance, and build returns that same object, so builder calls
         * made after build still change it.
         */
        private OKHttpOptions options = new OKHttpOptions();

        public OKHttpOptionsBuilder url(String url) {
            options.url = url;
            return this;
        }

        /**
         * Adds to the parameters set earlier rather than replacing them; a repeated key takes the
         * new value.
         */
        public OKHttpOptionsBuilder params(Map<String, String> params) {
            options.params.putAll(params);
            return this;
        }

        public OKHttpOptionsBuilder param(String key, String value) {
            options.params.put(key, value);
            return this;
        }

        public OKHttpOptionsBuilder method(int method) {
            options.method = method;
            return this;
        }

        public OKHttpOptions build() {
            return options;
        }
    }
}
