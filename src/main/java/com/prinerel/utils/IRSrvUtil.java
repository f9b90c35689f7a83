/*
 * Offers text-analysis lookups, each sending the whole input list with one model name through
 * NlpApiUtil and mapping the results back by position. The lookups cover sentiment, gender, age,
 * language and topics. Location resolution posts to a separate URL with a fresh IRHttpUtility. It
 * also formats dates for Solr, normalizes URLs and looks up country names from ISO two-letter
 * codes. Every list method returns an empty result for an empty input without making a network
 * call.
 */
package com.prinerel.utils;

import com.prinerel.utils.nlp.api.ApiRequest;
import com.prinerel.utils.nlp.api.ApiResponse;
import com.prinerel.utils.nlp.api.response.AgeResponse;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.prinerel.utils.types.IRLocation;
import com.prinerel.utils.types.IRLocationSrvIO;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRSrvUtil {

    static final Logger LOG = LoggerFactory.getLogger(IRSrvUtil.class);

    /**
     * The first constructor passes this default to NlpApiUtil. resolveLocation reads the field on
     * each call, so changing it later affects only location calls.
     */
    public int readTimeoutMs = 60000;

    private NlpApiUtil nlp;

    private String textAnalysisServerUrlLocation;

    public IRSrvUtil(final String textAnalysisServerUrl, final String textAnalysisServerUrlLocation) {
        nlp = new NlpApiUtil(textAnalysisServerUrl, readTimeoutMs);
        this.textAnalysisServerUrlLocation = textAnalysisServerUrlLocation;
    }

    public IRSrvUtil(final String textAnalysisServerUrl, final String textAnalysisServerUrlLocation, final int readTimeOutMs) {
        nlp = new NlpApiUtil(textAnalysisServerUrl, readTimeOutMs);
        this.textAnalysisServerUrlLocation = textAnalysisServerUrlLocation;
        this.readTimeoutMs = readTimeOutMs;
    }

    /**
     * Maps the model's labels by position: 0 becomes 1, 1 becomes -1, and any other label becomes
     * 0. A result array shorter than the input throws ArrayIndexOutOfBoundsException.
     */
    public int[] getSentiment(List<String> text) throws Exception {
        if (text.size() == 0) {
            return new int[]{};
        }

        ApiRequest req = new ApiRequest();
        req.models = new String[]{"sentiment"};
        req.data = text;
        ApiResponse resp = nlp.getResponse(req);

        int[] response = new int[text.size()];
        for (int i = 0; i < text.size(); i++) {
            if (resp.sentiment.result[i] == 0) {
                response[i] = 1;
            } else if (resp.sentiment.result[i] == 1) {
                response[i] = -1;
            } else {
                response[i] = 0;
            }

        }
        return response;
    }

    public char[] getGender(List<String> names) throws Exception {
        if (names.size() == 0) {
            return new char[]{};
        }

        char[] res = new char[names.size()];
        ApiRequest req = new ApiRequest();
        req.models = new String[]{"gender"};
        req.data = names;
        ApiResponse resp = nlp.getResponse(req);

        // A count mismatch throws before any mapping, so results cannot shift against the names.
        if (resp.gender.gender.length != res.length) {
            throw new Exception(String.format("Count of returned resp: %d doesn't match expected count: %d", resp.gender.gender.length, res.length));
        }

        String g;
        for (int i = 0; i < names.size(); i++) {
            g = resp.gender.gender[i];
            // Only exact upper-case "MALE" and "FEMALE" are recognized, and every other label
            // becomes 'U'.
            if (g.equals("MALE")) {
                res[i] = 'M';
            } else {
                if (g.equals("FEMALE")) {
                    res[i] = 'F';
                } else {
                    res[i] = 'U';    // Unknown
                }
            }
        }

        return res;
    }

    public int[] getAge(List<String> text) throws Exception {
        if (text.size() == 0) {
            return new int[]{};
        }

        int[] res = new int[text.size()];
        ApiRequest req = new ApiRequest();
        req.models = new String[]{"age"};
        req.data = text;
        ApiResponse resp = nlp.getResponse(req);

        AgeResponse.Classes grp;
        for (int i = 0; i < res.length; i++) {
            // A label that is not a constant name of Classes makes valueOf throw
            // IllegalArgumentException. The codes run from 0 for the youngest group to 4 for the
            // oldest, then 5 for AGE_ORG, and -1 for any constant not listed.
            grp = Enum.valueOf(AgeResponse.Classes.class, resp.age.agegroup[i]);
            switch (grp) {
                case AGE_1_18:
                    res[i] = 0;
                    break;
                case AGE_19_25:
                    res[i] = 1;
                    break;
                case AGE_26_35:
                    res[i] = 2;
                    break;
                case AGE_36_60:
                    res[i] = 3;
                    break;
                case AGE_61_:
                    res[i] = 4;
                    break;
                case AGE_ORG:
                    res[i] = 5;
                    break;
                default:
                    res[i] = -1;
                    break;
            }
        }
        return res;
    }

    public String[] getLanguage(List<String> text) throws Exception {

        if (text.size() == 0) {
            return new String[]{};
        }

        ApiRequest req = new ApiRequest();
        req.models = new String[]{"language"};
        req.data = text;
        ApiResponse resp = nlp.getResponse(req);

        // Returned as received, with no count check, unlike getGender.
        return resp.language.result;
    }

    /**
     * Wraps one location in a one-element batch and returns the first result.
     */
    public IRLocation resolveLocation(String userLoc, String timezone, boolean useLatLong) throws Exception {

        List<IRLocationSrvIO> obj = new ArrayList<IRLocationSrvIO>();
        IRLocationSrvIO loc = new IRLocationSrvIO();
        loc.userLoc = userLoc;
        loc.timezone = timezone;
        loc.useLatLong = useLatLong;
        obj.add(loc);

        obj = resolveLocation(obj);
        return obj.get(0).result;
    }

    public IRLocation resolveLocationByLatLong(float lat, float lon) throws Exception {
        // %f gives six decimals with a dot, whatever the default locale. For example, 12.5 and 77
        // give "12.500000, 77.000000".
        return resolveLocation(String.format(Locale.ROOT, "%f, %f", lat, lon), null, true);
    }

    public List<IRLocationSrvIO> resolveLocation(List<IRLocationSrvIO> locs) throws Exception {

        // A null or empty list returns a new empty list.
        if (locs == null || locs.size() == 0) {
            return new ArrayList<IRLocationSrvIO>();
        }

        int count = locs.size();
        String json = IRLocationSrvIO.getJsonFromList(locs);

        // The body is "method=location&json=" followed by the URL-encoded JSON.
        String data = String.format("method=location&json=%s", URLEncoder.encode(json, "utf-8"));
        // Creates a new helper on each call with only the read timeout set.
        String respJson = new IRHttpUtility().setReadTimeoutMs(readTimeoutMs).post(textAnalysisServerUrlLocation, data);

        locs = IRLocationSrvIO.getListFromJson(respJson);
        // A count check keeps each result aligned with its input.
        if (locs.size() != count) {
            throw new Exception(String.format("Counts dont match should be %d, got %d", count, locs.size()));
        }

        return locs;
    }

    public List<TopicResponse.TopicResponseDetail> findTopics(List<String> text) throws Exception {
        if (text.size() == 0) {
            return new ArrayList<TopicResponse.TopicResponseDetail>();
        }

        ApiRequest req = new ApiRequest();
        req.models = new String[]{"topics"};
        req.data = text;
        ApiResponse resp = nlp.getResponse(req);

        // Topic details are returned as received.
        return resp.topics.sentences;
    }

    /**
     * Fields are not zero-padded and are read in the DateTime's own zone, with "Z" appended as is.
     * For example, March 5 2014 at 7:04:09 gives "2014-3-5T7:4:9Z". A Date is written in UTC.
     */
    public String toSolrDate(DateTime d) {
        return String.format("%d-%d-%dT%d:%d:%dZ",
                d.getYear(),
                d.getMonthOfYear(),
                d.getDayOfMonth(),
                d.getHourOfDay(),
                d.getMinuteOfHour(),
                d.getSecondOfMinute());
    }

    public String toSolrDate(Date d) {
        return toSolrDate(new DateTime(d.getTime(), DateTimeZone.UTC));
    }

    public String normalizeUrl(String url) {
        // Null, empty, text containing the U+FFFD replacement character, and text containing "..."
        // all give null.
        if (url == null || url.isEmpty() || url.contains("\ufffd") || url.contains("...")) {
            return null;
        }

        try {
            if (!Pattern.compile("(?i)^http").matcher(url).find()) {
                url = "http://" + url;
            }
            URL urlObj = new URL(url);
            return urlObj.toString();
        } catch (Exception ex) {
            return null;
        }

    }

    public String getCountryFromCountryCode(String countryCode) {
        String country = null;

        if (Utility.isNullOrEmptyStr(countryCode)) {
            return country;
        }

        // " in " becomes "IN" before the lookup, and a code missing from the map gives null.
        countryCode = countryCode.trim().toUpperCase();

        if (IRLocUtil.Iso31661A2CountryMap.containsKey(countryCode)) {
            country = IRLocUtil.Iso31661A2CountryMap.get(countryCode);
        }

        return country;
    }
}
