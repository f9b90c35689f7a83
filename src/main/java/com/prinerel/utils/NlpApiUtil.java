/*
 * Serialises an ApiRequest to JSON and posts it to the configured API URL as a URL-encoded "data="
 * form field, then parses the reply with ApiResponse.fromJson. The read timeout comes from the
 * constructor. The connection timeout is fixed, and any failure is logged at warn level with the
 * full request and then rethrown.
 */
package com.prinerel.utils;

import com.prinerel.utils.nlp.api.ApiRequest;
import com.prinerel.utils.nlp.api.ApiResponse;

import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NlpApiUtil {

    static final Logger LOG = LoggerFactory
            .getLogger(NlpApiUtil.class);

    public String apiUrl;
    public int readTimeoutMs;

    /**
     * 
     * @param apiUrl
     *            ip address/url of the api server
     * @param readTimeoutMs
     *            read timeout in milliseconds
     */
    public NlpApiUtil(String apiUrl, int readTimeoutMs) {
        this.apiUrl = apiUrl;
        this.readTimeoutMs = readTimeoutMs;
    }

    public ApiResponse getResponse(ApiRequest req) throws Exception {

        String json = req.toJson();
        String post = "data="
                + URLEncoder.encode(json, "UTF-8");

        try {
            // The connection timeout is fixed at 180*1000 = 180000 ms (3 minutes), while the read
            // timeout is the one passed to the constructor.
            String resp = new IRHttpUtility()
                    .setReadTimeoutMs(this.readTimeoutMs)
                    .setTimeoutMs(180*1000)
                    .post(this.apiUrl, post);

            ApiResponse respObj = ApiResponse.fromJson(resp);

            return respObj;
        } catch (Exception ex) {
            // The log line holds the whole encoded payload, so large requests produce long
            // warnings.
            LOG.warn("Failed NLP Request {}?{}",apiUrl,post);
            throw ex;
        }

    }

}
