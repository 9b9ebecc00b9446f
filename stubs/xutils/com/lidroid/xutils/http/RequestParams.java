// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the code passes it along but adds no parameter,
// so it carries none.
package com.lidroid.xutils.http;

public class RequestParams {
}
