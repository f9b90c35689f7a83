/*
 * Posts a batch of priority-score requests as form data to one endpoint and turns the reply into a
 * PriorityScoreResponse. The constructors copy the timeouts into a shared IRHttpUtility once. A
 * failed post gives either a built failure response or a parse of the utility's error text,
 * depending on the exception type.
 */
package com.prinerel.utils;

import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.PriorityScoreResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRScoreUtil {

    static final Logger LOG = LoggerFactory.getLogger(IRScoreUtil.class);

    public String priorityScoreApiEndPoint;

    /**
     * These are copied into httpUtil by the constructors, so changing them later has no effect on
     * requests.
     */
    public int httpConnectionTimeoutMilliSec;
    public int httpReadTimeoutMilliSec;

    private IRHttpUtility httpUtil = new IRHttpUtility();

    public IRScoreUtil(String priorityScoreApiEndPoint) {
        this.priorityScoreApiEndPoint = priorityScoreApiEndPoint;
        // Defaults are a 10 s connect and a 30 s read.
        this.httpConnectionTimeoutMilliSec = 10000;
        this.httpReadTimeoutMilliSec = 30000;
        this.httpUtil.setTimeoutMs(httpConnectionTimeoutMilliSec).setReadTimeoutMs(httpReadTimeoutMilliSec);
    }

    public IRScoreUtil(String priorityScoreApiEndPoint, int httpConnectionTimeoutMilliSec, int httpReadTimeoutMilliSec) {
        this.priorityScoreApiEndPoint = priorityScoreApiEndPoint;
        this.httpConnectionTimeoutMilliSec = httpConnectionTimeoutMilliSec;
        this.httpReadTimeoutMilliSec = httpReadTimeoutMilliSec;
        this.httpUtil.setTimeoutMs(this.httpConnectionTimeoutMilliSec).setReadTimeoutMs(this.httpReadTimeoutMilliSec);
    }

    public PriorityScoreResponse getPriorityScore(List<PriorityScoreIO> requestList) throws Exception {
        // The body is "data=" followed by URL-encoded JSON, for example {"a":1} becomes
        // data=%7B%22a%22%3A1%7D.
        String postData
                = "data="
                + URLEncoder.encode(PriorityScoreIO.getJsonFromList(requestList), "utf-8");

        String json = null;
        try {
            json = httpUtil.post(this.priorityScoreApiEndPoint, postData);
        } catch (IOException ioex) {
            LOG.error("[ScoreUtilIOException]Detail: {}", Utility.stringifyException(ioex));
            PriorityScoreResponse response = new PriorityScoreResponse();
            response.success = false;
            response.error = "[CUSTOM]" + ioex.getLocalizedMessage();
            return response;
        } catch (Exception ex) {
            LOG.error("[ScoreUtilApiException]Detail: {}", Utility.stringifyException(ex));
            json = this.httpUtil.error;
        }

        PriorityScoreResponse response = PriorityScoreResponse.getObjFromJson(json);
        return response;
    }
}
