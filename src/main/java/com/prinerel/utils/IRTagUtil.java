/*
 * Sends tag requests to two configured endpoints and turns the JSON replies into
 * TagResponseResource objects with Gson. getTagUpdates posts the document keys as a comma-joined
 * "docKey=" form field, and putTagUpdates posts a Gson-serialised TagRequestResource, URL-encoded,
 * as a "data=" field. Each call builds its own IRHttpUtility from the current timeout fields, so
 * calls share no connection state. The loggingEnabled flag controls all logging, and failures are
 * logged and then rethrown to the caller.
 */
package com.prinerel.utils;

import com.google.gson.Gson;
import com.prinerel.utils.types.TagRequestResource;
import com.prinerel.utils.types.TagResponseResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRTagUtil {

    static final Logger LOG = LoggerFactory.getLogger(IRTagUtil.class);

    private boolean loggingEnabled = true;

    /**
     * The read timeout is not set here, so it stays at the field's initial 300000 ms (5 minutes);
     * only the connection timeout and the endpoints come from the arguments.
     */
    public IRTagUtil(int httpConnTimeoutMs, String getUpdatesApiEndPoint,
            String putUpdatesApiEndPoint) throws Exception {
        this.httpConnTimeoutMs = httpConnTimeoutMs;
        this.getUpdatesApiEndPoint = getUpdatesApiEndPoint;
        this.putUpdatesApiEndPoint = putUpdatesApiEndPoint;
    }

    public IRTagUtil(int httpConnTimeoutMs, int httpReadTimeoutMs,
            String getUpdatesApiEndPoint,
            String putUpdatesApiEndPoint) throws Exception {
        this.httpConnTimeoutMs = httpConnTimeoutMs;
        this.httpReadTimeoutMs = httpReadTimeoutMs;
        this.getUpdatesApiEndPoint = getUpdatesApiEndPoint;
        this.putUpdatesApiEndPoint = putUpdatesApiEndPoint;
    }

    /**
     * Timeout for reading packets off the network
     */
    private int httpReadTimeoutMs = 300000;

    /**
     * Timeout for establishing connection
     */
    private int httpConnTimeoutMs;

    private String getUpdatesApiEndPoint;

    private String putUpdatesApiEndPoint;

    public String getGetUpdatesApiEndPoint() {
        return getUpdatesApiEndPoint;
    }

    public String getPutUpdatesApiEndPoint() {
        return putUpdatesApiEndPoint;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Get the tag updates. Rethrows the exception in case of error
     * 
     * @param docKeys
     * @return
     * @throws Exception
     */
    public TagResponseResource getTagUpdates(List<String> docKeys)
            throws Exception {
        // Because the utility is created per call, the http.code and http.error values logged in
        // the catch block belong to this request alone.
        IRHttpUtility http = new IRHttpUtility()
                .setTimeoutMs(httpConnTimeoutMs)
                .setReadTimeoutMs(httpReadTimeoutMs);
        String req = generateRequest(docKeys);

        try {
            String response = http.post(getUpdatesApiEndPoint, req);
            return new Gson().fromJson(response, TagResponseResource.class);
        } catch (Exception ex) {
            if (loggingEnabled) {
                LOG.error("Req failed: " + getUpdatesApiEndPoint + "?" + req
                        + " w/ resp code: " + http.code + ", error message: "
                        + http.error);
            }
            // Rethrowing the original exception leaves the caller to decide on retries or
            // fallback; this method only adds the log line.
            throw ex;
        }
    }

    /**
     * Keys are joined as they are, with no URL encoding. For example, ["a","b"] gives
     * "docKey=a,b", while null gives "docKey=" and so does an empty list, since joining nothing
     * yields an empty string.
     */
    public String generateRequest(List<String> docKeys) {
        if (docKeys == null) {
            return "docKey=";
        }

        return "docKey=" + StringUtils.join(docKeys, ',');
    }

    /**
     * Put tag updates to the server. Rethrows the exception in case of error
     * 
     * @param request
     * @return
     * @throws Exception
     */
    public TagResponseResource putTagUpdates(TagRequestResource request)
            throws Exception {
        IRHttpUtility http = new IRHttpUtility()
                .setTimeoutMs(httpConnTimeoutMs)
                .setReadTimeoutMs(httpReadTimeoutMs);

        // The body is built before anything is logged or sent, so a failure to serialise stops the
        // call before any network traffic.
        String req = generateRequest(request);

        if (loggingEnabled) {
            LOG.info("POST request to: " + putUpdatesApiEndPoint
                    + " with payload: " + req);
        }

        try {

            String response = http.post(putUpdatesApiEndPoint, req);

            if (loggingEnabled) {
                LOG.info("Got http code: " + http.code + ", response: "
                        + response);
            }
            return new Gson().fromJson(response, TagResponseResource.class);
        } catch (Exception ex) {
            // The URL and body are logged together in query-string form for readability, although
            // the body was sent as a POST payload.
            if (loggingEnabled) {
                LOG.error("Req failed: " + putUpdatesApiEndPoint + "?" + req
                        + " w/ resp code: " + http.code + ", error message: "
                        + http.error);
            }
            throw ex;
        }
    }

    /**
     * Serialises by runtime class so subclass fields are kept; a null request throws at
     * getClass(). The JSON is URL-encoded after "data=".
     */
    public String generateRequest(TagRequestResource request)
            throws UnsupportedEncodingException {

        StringBuilder postData = new StringBuilder();
        postData.append("data=");
        postData.append(URLEncoder.encode(
                new Gson().toJson(request, request.getClass()), "UTF-8"));

        return postData.toString();
    }

}
