package com.prinerel.utils;

import com.google.gson.JsonSyntaxException;
import com.prinerel.utils.types.IRSubscriberLookupResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRSubscriberLookupUtil {

    static final Logger LOG = LoggerFactory
            .getLogger(IRSubscriberLookupUtil.class);

    /**
     * Posts the msisdn as a url-encoded form body. A failed post is logged and the body held in
     * httpUtil.error is parsed instead, so HTTP errors reach the caller as a parsed response
     * rather than an exception.
     */
    public IRSubscriberLookupResponse lookupSuscriber(String msisdn)
            throws Exception {

        // Rejected here with a clear message; otherwise URLEncoder.encode would fail later inside
        // generateGetRequest.
        if (msisdn == null) {
            throw new IllegalArgumentException(
                    "Param 'msisdn' cann't be null");
        }

        String reqData = generateGetRequest(msisdn);
        IRHttpUtility httpUtil = new IRHttpUtility();
        String response = "";
        try {
            // The timeouts are read from the fields on every call, so setConnectionTimeout and
            // setReadTimeout take effect on the next lookup.
            response = httpUtil.setTimeoutMs(httpConnectionTimeoutMilliSec)
                    .setReadTimeoutMs(httpReadTimeoutMilliSec).post(
                    subscriberLookupApiEndPoint, reqData);
        } catch (Exception ex) {
            LOG.error("Subscriber lookup error code: {} msg: {}",
                    httpUtil.code, Utility.stringifyException(ex));
            response = httpUtil.error;
        }

        LOG.info("Resp: {}",response);
        return IRSubscriberLookupResponse.getObjFromJson(response);
    }

    public String subscriberLookupApiEndPoint;

    /**
     * Connection timeout in milli seconds
     */
    public int httpConnectionTimeoutMilliSec = 10*1000; //10 Seconds

    /**
     * Read timeout in milli seconds
     */
    public int httpReadTimeoutMilliSec = 60*1000; //60 Seconds
    
    public void setConnectionTimeout(int millisec) {
        this.httpConnectionTimeoutMilliSec = millisec;
    }

    public void setReadTimeout(int millisec) {
        this.httpReadTimeoutMilliSec = millisec;
    }

    /**
     * Constructor. Get Subscriber Lookup API Endpoint
     * 
     * @param subscriberLookupApiEndPoint
     * @throws Exception
     */
    public IRSubscriberLookupUtil(String subscriberLookupApiEndPoint)
            throws Exception {
        this.subscriberLookupApiEndPoint = subscriberLookupApiEndPoint;
    }

    /**
     * Build url-encoded post data with the msisdn parameter
     * 
     * @param msisdn
     * @return
     * @throws JsonSyntaxException
     * @throws UnsupportedEncodingException
     */
    String generateGetRequest(String msisdn) throws JsonSyntaxException,
            UnsupportedEncodingException {

        /*
         * Build post data params
         */
        StringBuilder postData = new StringBuilder().append("msisdn=")
                .append(URLEncoder.encode(msisdn, "UTF-8"));

        // Example: msisdn "+44 20" becomes "msisdn=%2B44+20".
        return postData.toString();
    }
}
