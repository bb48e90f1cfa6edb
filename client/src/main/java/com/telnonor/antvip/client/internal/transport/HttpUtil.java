/*
 * Sends an object as a JSON POST body over plain HTTP and returns the response text. Connect and
 * read timeouts are set once, when the class loads, from two system properties, and keep their
 * defaults when a property is absent or not a number. request writes the body as UTF-8 and waits
 * for the status. It reads the body only on status 200, turns timeouts into SocketTimeoutException
 * and turns every other failure into IOException.
 */
package com.telnonor.antvip.client.internal.transport;

import com.alibaba.fastjson.JSON;
import com.telnonor.antvip.client.internal.log.Loggers;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;

public class HttpUtil {
    /**
     * Connect timeout of 10000 ms and read timeout of 52000 ms, unless overridden below.
     */
    private static int HTTP_CONNECTION_TIMEOUT = 10000;

    private static int HTTP_READ_TIMEOUT = 52000;

    static {
        // An unset property gives null, which parseInt rejects like any non-numeric text, so the
        // catch keeps the default and logs it. Each property has its own try, so one bad value
        // leaves the other intact.
        String connectionTimeout = System.getProperty("acvip-c-http-conn-timeout");
        String readTimeout = System.getProperty("acvip-c-http-read-timeout");
        try {
            HTTP_CONNECTION_TIMEOUT = Integer.parseInt(connectionTimeout);
        } catch (Exception e) {
            Loggers.SYNC_SERVER.info("use default connection timeout:%s", HTTP_CONNECTION_TIMEOUT);
        }

        try {
            HTTP_READ_TIMEOUT = Integer.parseInt(readTimeout);
        } catch (Exception e) {
            Loggers.SYNC_SERVER.info("use default read timeout:%s", HTTP_READ_TIMEOUT);
        }
    }


    public static String request(String urlString, Object request) throws IOException {
        if (urlString == null || !urlString.toLowerCase().startsWith("http://")) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        HttpURLConnection httpConnection;
        int code;
        // The start time feeds the elapsed milliseconds reported in the timeout message below.
        long start = System.currentTimeMillis();
        try {
            URL url = new URL(urlString);
            // Open a connection on the URL.
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
            httpConnection.setReadTimeout(HTTP_READ_TIMEOUT);

            // Send the request as a POST.
            httpConnection.setRequestMethod("POST");

            // Output must be enabled before getOutputStream, which opens the connection, so
            // connect timeouts surface from that call.
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);


            // The whole request object is serialized with fastjson and written as UTF-8 bytes.
            String reqJson = JSON.toJSONString(request);
            DataOutputStream out = new DataOutputStream(httpConnection.getOutputStream());
            out.write(reqJson.getBytes(Charset.forName("UTF-8")));
            out.flush();
            out.close();
            // Reading the status waits for the response, so a read timeout can surface here as
            // well as on connect.
            code = httpConnection.getResponseCode();
        } catch (SocketTimeoutException e) {
            // Rethrown as SocketTimeoutException with the URL and elapsed milliseconds, for
            // example "timeout:(52003)". Callers can still tell timeouts apart from other
            // failures, which become IOException.
            throw new SocketTimeoutException(String.format("HttpRequest (%s) timeout:(%s), %s",
                    urlString, (System.currentTimeMillis() - start), e.getMessage()));
        } catch (Exception e) {
            // Failures other than timeouts are logged with their cause here and rethrown carrying
            // only the cause's message.
            Loggers.SYNC_SERVER.error(HttpUtil.class, e, "Send http request to (%s) failed", urlString);
            throw new IOException(String.format("HttpRequest (%s) failed, %s", urlString, e.getMessage()));
        }

        // Any status other than 200, other 2xx codes included, throws with the status in the
        // message, so callers never get a body from a failed call.
        if (code == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = null;
            try {
                // Decoded as UTF-8, the charset the request is sent in.
                reader = new BufferedReader(new InputStreamReader(
                        httpConnection.getInputStream(), Charset.forName("UTF-8")));
                String strCurrentLine;
                while ((strCurrentLine = reader.readLine()) != null) {
                    // Each line keeps a trailing newline, so a body of "a\r\nb" returns "a\nb\n"
                    // and an empty body returns "".
                    stringBuilder.append(strCurrentLine).append("\n");
                }
            } catch (IOException e) {
                Loggers.SYNC_SERVER.error(HttpUtil.class, e, "Read from response failed");
                throw new IOException(String.format("Read from response failed, %s", urlString, e.getMessage()));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Loggers.SYNC_SERVER.error(HttpUtil.class, e, "Close reader failed");
                        throw new IOException(String.format("Close reader failed", urlString, e.getMessage()));
                    }
                }
            }
        } else {
            throw new IOException(String.format("HttpRequest (%s) failed, status %s", urlString, code));
        }
        return stringBuilder.toString();
    }

}
