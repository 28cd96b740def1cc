/*
 * Opens HTTP connections and resolves host names. request runs a GET through requestInternal,
 * which sets up the HttpURLConnection, connects, passes it to a callback that reads the response,
 * and disconnects in finally. The callback must therefore finish all its reading before it
 * returns. resolveViaHttpDns asks a public HTTP DNS endpoint and parses the IPv4 addresses it
 * returns, and resolveHost falls back to the system resolver when that gives nothing.
 */
package com.elvofen.speax.common.ui;

import android.text.TextUtils;

import com.elvofen.speax.util.AppLog;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HostResolver {

    /**
     * Called while the connection is open; it is disconnected right after this returns, so the
     * connection and its streams must not be kept.
     */
    public interface ConnectionCallback {
        void onConnected(HttpURLConnection conn) throws Exception;
    }

    public static void request(String url, String userAgent,
                               Map<String, String> headers,
                               int connectTimeoutMs, int readTimeoutMs,
                               ConnectionCallback callback) throws Exception {
        requestInternal(url, true, userAgent, headers, null, connectTimeoutMs, readTimeoutMs, callback);
    }

    /**
     * When isGet is false it sends a POST and writes params as the body after connecting.
     */
    private static void requestInternal(String url, boolean isGet, String userAgent,
                                        Map<String, String> headers,
                                        Map<String, String> params,
                                        int connectTimeoutMs, int readTimeoutMs,
                                        ConnectionCallback callback) throws Exception {
        HttpURLConnection conn = null;
        try {
            URL urlEntry = new URL(url);
            conn = (HttpURLConnection) urlEntry.openConnection();
            conn.setDoInput(true);
            conn.setAllowUserInteraction(true);
            if (isGet) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
            }
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-agent", userAgent);
            }

            // Zero or negative timeouts leave the connection's own defaults in place.
            if (connectTimeoutMs > 0) {
                conn.setConnectTimeout(connectTimeoutMs);
            }
            if (readTimeoutMs > 0) {
                conn.setReadTimeout(readTimeoutMs);
            }

            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            conn.connect();

            if (params != null && params.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String key : params.keySet()) {
                    sb.append(key).append('=').append(params.get(key)).append('&');
                }
                // Drops the trailing '&', so {a=1, b=2} becomes "a=1&b=2", in map iteration order.
                sb.deleteCharAt(sb.length() - 1);
                conn.getOutputStream().write(sb.toString().getBytes());
            }

            if (callback != null) {
                callback.onConnected(conn);
            }
        } catch (Exception e) {
            // The exception is logged and then rethrown so the caller sees the failure; finally
            // still disconnects.
            AppLog.errorException(e);
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns null on any failure, a non-200 response or no valid address, and never an empty
     * array.
     */
    public static InetAddress[] resolveViaHttpDns(String host) {
        long start = System.currentTimeMillis();
        AppLog.error("kestrel httpdns start = %s", start);
        try {
            String url = "http://119.29.29.29/d?dn=" + host;
            final List<InetAddress> addressList = new ArrayList<>();
            request(url, "", null, 10000, 10000, new ConnectionCallback() {
                @Override
                public void onConnected(HttpURLConnection conn) throws Exception {
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String addresses = StreamUtils.readStreamToString(conn.getInputStream());
                        AppLog.error("kestrel httpdns result = %s", addresses);
                        if (addresses.length() > 0) {
                            // The response body is a semicolon-separated list; blank or malformed
                            // parts are skipped by the check below.
                            String[] ipList = addresses.split(";");
                            if (ipList != null && ipList.length > 0) {
                                for (String ip : ipList) {
                                    ip = ip.trim();
                                    String regex = "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$";
                                    if (ip.matches(regex)) {
                                        addressList.add(InetAddress.getByName(ip));
                                    }
                                }
                            }
                        }
                    }
                }
            });

            if (addressList.size() > 0) {
                long end = System.currentTimeMillis();
                AppLog.error("kestrel httpdns end = %s, time = %s", end, (end - start));
                return addressList.toArray(new InetAddress[addressList.size()]);
            }
        } catch (Exception e) {
            AppLog.errorException(e);
        }

        return null;
    }

    /**
     * HTTP DNS is tried first; if it gives null or nothing, getAllByName is used, and it throws
     * UnknownHostException if that fails too.
     */
    public static InetAddress[] resolveHost(String host) throws UnknownHostException {

        InetAddress[] addresses = resolveViaHttpDns(host);
        if (addresses == null || addresses.length <= 0) {
            addresses = InetAddress.getAllByName(host);
        }
        return addresses;

    }

}
