/*
 * The app's HTTP client over one shared loopj AsyncHttpClient. Base URL, as
 * ProjectApp.isUseOuterNetwork() says: inner, the system property "ggjz.server" when set, else
 * BuildConfig.ROOTURL; outer, "ggjz.server.outer" when set, else "ggjz.server", else
 * BuildConfig.OUTERROOTURL. A trailing "/" is stripped and the request path (starting with "/") is
 * appended. Every request carries the session cookie stored by ProjectApp.setHeaders (its
 * name=value part) as the only cookie: the library's own cookie store is switched off.
 */
package com.telnenix.ggjz.http.client;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.telnenix.ggjz.BuildConfig;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class AppHttpClient {
    public static final String SERVER_PROPERTY = "ggjz.server";
    public static final String OUTER_SERVER_PROPERTY = "ggjz.server.outer";

    private static AppHttpClient instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    private AppHttpClient() {
        DefaultHttpClient http = (DefaultHttpClient) client.getHttpClient();
        http.removeRequestInterceptorByClass(RequestAddCookies.class);
        http.removeResponseInterceptorByClass(ResponseProcessCookies.class);
    }

    public static synchronized AppHttpClient getHttpClient(Context context) {
        if (instance == null) {
            instance = new AppHttpClient();
        }
        return instance;
    }

    public static String getInnerNetworkUrl() {
        return baseUrl(System.getProperty(SERVER_PROPERTY), BuildConfig.ROOTURL);
    }

    public static String getResourceRootUrl() {
        return ProjectApp.isUseOuterNetwork()
                ? baseUrl(System.getProperty(OUTER_SERVER_PROPERTY, System.getProperty(SERVER_PROPERTY)), BuildConfig.OUTERROOTURL)
                : getInnerNetworkUrl();
    }

    private static String baseUrl(String server, String configured) {
        String url = server != null && server.length() > 0 ? server : configured;
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public RequestHandle get(String path, RequestParams params, JsonHandler<?> handler) {
        return client.get(null, getResourceRootUrl() + path, withCookie(null), params, handler);
    }

    public RequestHandle post(String path, RequestParams params, JsonHandler<?> handler) {
        return post(path, null, params, handler);
    }

    public RequestHandle post(String path, Header[] headers, RequestParams params, JsonHandler<?> handler) {
        return client.post(null, getResourceRootUrl() + path, withCookie(headers), params, null, handler);
    }

    private static Header[] withCookie(Header[] headers) {
        int count = headers == null ? 0 : headers.length;
        String cookie = ProjectApp.getHeaders();
        if (cookie == null || cookie.length() == 0) {
            return headers;
        }
        Header[] all = new Header[count + 1];
        if (count > 0) {
            System.arraycopy(headers, 0, all, 0, count);
        }
        all[count] = new BasicHeader("Cookie", cookie.split(";")[0].trim());
        return all;
    }
}
