// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.server.http.HttpRequest (no registry
// serves the SDK): an ad-server request's url, method, headers and params, with only the members
// the tree calls (a() url, b() headers, b(k,v) add param, c() host, d() method, e() path, f() params).
package com.miui.zeus.mimo.sdk.server.http;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.http.NameValuePair;

public class HttpRequest {
    public enum Method { GET, POST }

    public final String url;
    private final Method method;
    private final List<NameValuePair> headers = new ArrayList<>();
    private final List<NameValuePair> params = new ArrayList<>();

    public HttpRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public String a() { return url; }

    public List<NameValuePair> b() { return headers; }

    public void b(String key, String value) { params.add(new NameValuePair(key, value)); }

    public String c() { return URI.create(url).getHost(); }

    public Method d() { return method; }

    public String e() { return URI.create(url).getPath(); }

    public List<NameValuePair> f() { return params; }
}
