/* Stand-in for the maker's framework library, which no registry serves. It does real HTTP and
 * sends plain access headers; it has no crypto and no sign-in. */
package jp.co.evrevan.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MobaFrameworkLib {

    private static final String TAG = "MobaFrameworkLib";
    private static final String PREFERENCES = "jp.co.evrevan.framework";
    private static final String KEY_UUID = "uuid";
    private static final int TIMEOUT_MILLIS = 10000;

    private static MobaFrameworkLib sInstance = null;

    private final Context mContext;
    private final String mLoginServer;
    private final String mVersion;
    private final String mService;
    private String mBaseHostPath = null;

    private MobaFrameworkLib(final Context context, final String loginServer, final String version, final String service) {
        mContext = context;
        mLoginServer = loginServer;
        mVersion = version;
        mService = service;
    }

    /**
     * @throws MobaFrameworkException when the login server is not an http(s) address
     */
    public static MobaFrameworkLib createInstance(final Context context, final String loginServer, final String version,
            final String accessKeyCrypto, final String accessKeyIv, final String sharedKeyCrypto, final String sharedKeyIv,
            final String service, final String accessGroup, final String signature) throws MobaFrameworkException {
        if (loginServer == null || !loginServer.matches("https?://.+")) {
            throw new MobaFrameworkException("login server is not an http(s) address: " + loginServer);
        }
        // The key, IV, access group and signature arguments are dropped; only the login server,
        // version and service are kept, with the application context.
        return new MobaFrameworkLib(context.getApplicationContext(), loginServer, version, service);
    }

    /**
     * The one instance of the application, made on the first call through its
     * createFrameworkInstance(); null while that fails.
     */
    public static synchronized MobaFrameworkLib getInstance(final Context context) {
        final Context application = context.getApplicationContext();
        // A new instance is made when the application context differs from the cached one's; a
        // failed attempt leaves null, and the next call tries again.
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = null;
            try {
                sInstance = ((MobaFrameworkLibApplication) application).createFrameworkInstance();
            } catch (MobaFrameworkException e) {
                Log.w(TAG, e);
            }
        }
        return sInstance;
    }

    /** This install's ID, made once and kept. */
    public synchronized String getUUID() {
        final SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    public void setupBaseHostPath() throws MobaFrameworkException {
        // No server is contacted here: the base path is just the login server, so getBaseHostPath
        // stays null until this is called.
        mBaseHostPath = mLoginServer;
    }

    public String getBaseHostPath() {
        return mBaseHostPath;
    }

    /** Headers that name the app, its version, the service and this install. */
    public Map<String, String> makeAccessHeaders() {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-App-Package", mContext.getPackageName());
        headers.put("X-App-Version", mVersion);
        headers.put("X-App-Service", mService);
        headers.put("X-App-UUID", getUUID());
        return headers;
    }

    public void loadWebView(final WebView webView, final String url) throws MobaFrameworkException {
        webView.loadUrl(url, makeAccessHeaders());
    }

    /** @return the body, or null on any failure or a non-2xx answer */
    public byte[] requestGet(final String url, final Map<String, Object> params, final Map<String, String> headers) {
        final String query = encode(params);
        final String target = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        return request("GET", target, null, headers);
    }

    /** Sends the params as a form; @return the body, or null on any failure or a non-2xx answer */
    public byte[] requestPost(final String url, final Map<String, Object> params, final Map<String, String> headers) {
        return request("POST", url, encode(params), headers);
    }

    private byte[] request(final String method, final String url, final String form, final Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method);
            // The caller's headers are put after the access headers, so a caller's value replaces
            // one with the same name, such as X-App-UUID.
            final Map<String, String> all = makeAccessHeaders();
            if (headers != null) {
                all.putAll(headers);
            }
            for (Map.Entry<String, String> header : all.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                final OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            final int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.d(TAG, method + " " + url + " answered " + code);
                return null;
            }
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        } catch (IOException e) {
            Log.d(TAG, method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(final Map<String, Object> params) {
        final StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                try {
                    query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query.toString();
    }
}
