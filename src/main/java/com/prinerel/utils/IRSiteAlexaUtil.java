/*
 * Posts a batch of site requests as a URL-encoded "data" form field to one endpoint and parses the
 * reply into a SiteAlexaResponse. The timeouts are set once on the IRHttpUtility when the object
 * is built.
 */
package com.prinerel.utils;

import com.prinerel.utils.types.SiteAlexaIO;
import com.prinerel.utils.types.SiteAlexaResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRSiteAlexaUtil {

    static final Logger LOG = LoggerFactory.getLogger(IRSiteAlexaUtil.class);
    /**
     * One HTTP helper serves every call, so its timeouts and its error field are shared between
     * calls.
     */
    private IRHttpUtility httpUtil = new IRHttpUtility();
    private String siteAlexaApiEndPoint;

    public IRSiteAlexaUtil(String siteAlexaApiEndPoint) {
        this.siteAlexaApiEndPoint = siteAlexaApiEndPoint;

        // Use default timeouts (connection : 10 sec, read: 30 sec)
        this.httpUtil.setTimeoutMs(10 * 1000).setReadTimeoutMs(30 * 1000);
    }

    public IRSiteAlexaUtil(String siteAlexaApiEndPoint, int httpConnectionTimeoutMilliSec, int httpReadTimeoutMilliSec) {
        this.siteAlexaApiEndPoint = siteAlexaApiEndPoint;

        // Both timeouts are in milliseconds and are passed straight to the helper.
        this.httpUtil.setTimeoutMs(httpConnectionTimeoutMilliSec).setReadTimeoutMs(httpReadTimeoutMilliSec);
    }

    public SiteAlexaResponse getSiteAlexa(List<SiteAlexaIO> requestList) throws Exception {
            String postData =
                    "data="
                    + URLEncoder.encode(SiteAlexaIO.getJsonFromList(requestList), "utf-8");
        
            String json = null;
            try {
                // The body has the form "data=<encoded JSON>", with the JSON encoded as UTF-8.
                json = this.httpUtil.post(this.siteAlexaApiEndPoint, postData);
            } catch (IOException ioex) {
                LOG.error("[SiteAlexaApiIOException]Detail: {}", Utility.stringifyException(ioex));
                SiteAlexaResponse response = new SiteAlexaResponse();
                response.success = false;
                response.error = "[CUSTOM]" + ioex.getLocalizedMessage();
                return response;
            } catch (Exception ex) {
                // For any other failure, the helper's error field is parsed as the response
                // instead.
                LOG.error("[SiteAlexaApiException]Detail: {}", Utility.stringifyException(ex));
                json = this.httpUtil.error;
            }

            SiteAlexaResponse response = SiteAlexaResponse.getObjFromJson(json);
            return response;
    }
}
