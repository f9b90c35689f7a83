/*
 * Wraps HttpURLConnection for HEAD, GET, POST, PUT and DELETE calls, configured through chained
 * setters that return the same instance. Timeouts, the user agent and extra headers live on the
 * instance, and setHeaders applies them to each connection. getInputStream and the byte-array post
 * both send the request, can follow a 301/302/303 Location by calling themselves again, and then
 * pick the normal or the error stream by status. The last connection, its status and, at 400 or
 * more, its error body stay in public fields, so one instance holds the result of one request at a
 * time.
 */
package com.prinerel.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRHttpUtility {
	
	static final Logger LOG = LoggerFactory.getLogger(IRHttpUtility.class);
	
	/**
	 * Public defaults: contentType is sent with every post, and charSet encodes string bodies and
	 * decodes the responses of get and post.
	 */
	public String contentType = "application/x-www-form-urlencoded";
	public String charSet = "UTF-8";
	/**
	 * Milliseconds, applied by setHeaders; under HttpURLConnection's rules zero means no limit.
	 */
	private int connTimeoutms = 15000;
	private int readTimeoutms = 3600000; /* one hour default */
	private String userAgent = null;
	/**
	 * Off by default, in which case a 301/302/303 is returned as it is, with its body read from
	 * the error stream.
	 */
	private boolean redirect = false;
	/**
	 * When true, a response whose Content-Encoding is exactly "gzip" is unwrapped with
	 * GZIPInputStream.
	 */
	private boolean tryUseGzip = true;
	
	/**
	 * Name/value pairs kept in insertion order and never cleared. setRequestProperty replaces an
	 * earlier value for the same name, so the last pair added for a name wins.
	 */
	private List<String[]> miscHdrs = new ArrayList<String[]>();
	
	public IRHttpUtility(){
		
	}


	/**
	 * Builds a TLS context from the platform's default trust managers, which come from the default
	 * trust store because init gets a null KeyStore. It sets that context as the JVM-wide default
	 * socket factory for HttpsURLConnection, so it affects every later HTTPS connection, not only
	 * those made here. On any of the three checked exceptions the stack trace is printed and the
	 * previous default stays in place.
	 */
	public static void IgnoreHttpsCertificates() {
		LOG.info("Installing platform default SSL cert check");
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] defaultTrustManagers = tmf.getTrustManagers();

			// Install the platform default trust manager
			SSLContext sc = SSLContext.getInstance("TLS");


			sc.init(null, defaultTrustManagers, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
	}


	public IRHttpUtility setTimeoutMs(int timeoutms) {
		this.connTimeoutms = timeoutms;
		return this;
	}
	
	public IRHttpUtility setReadTimeoutMs(int timeoutms) {
		this.readTimeoutms = timeoutms;
		return this;
	}
	
	public IRHttpUtility setUserAgent(String userAgent) {
		this.userAgent = userAgent;
		return this;
	}
	
	public IRHttpUtility setRedirect(boolean redirect) {
		this.redirect = redirect;
		return this;
	}
	public IRHttpUtility setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}

	public IRHttpUtility setHeader(String name, String value){
		miscHdrs.add(new String[]{name, value});
		return this;
	}
	
	/**
	 * Adds an Authorization header holding "user:pass" in Base64; user "a" and pass "b" give
	 * "Basic YTpi". Calling it twice adds two pairs, and the later one is what gets sent.
	 */
	public IRHttpUtility setBasicAuthentication(String user, String pass){
		String authToken = user + ":" + pass;
		String auth = "Basic " + new String(Base64.encodeBase64(authToken.getBytes()));
		return setHeader("Authorization", auth);
	}

	public IRHttpUtility setTryUseGzip(boolean tryUseGzip) {
		this.tryUseGzip = tryUseGzip;
		return this;
	}

    /**
     * Sends HEAD without following redirects, whatever the redirect flag is, and returns headers
     * keyed by lower-cased name, so "Content-Length" becomes "content-length". getHeaderFields
     * makes the request happen. The code and httpcon fields are left untouched.
     */
    public Map<String, List<String>> head(String myUrl) throws Exception {
        URL url = new URL(myUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("HEAD");
        setHeaders(conn);
        Map<String, List<String>> map = conn.getHeaderFields();
        Map<String, List<String>> mapLower = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : map.entrySet()){
        	// The status line comes back under a null key and is dropped. Names that differ only
        	// in case share one key, and which values survive depends on map iteration order.
        	if (entry.getKey() != null){
        		mapLower.put(entry.getKey().toLowerCase(), entry.getValue());
        	}
        }
        return mapLower;
    
    }

	/**
	 * Must run before the connection sends anything, because request properties can't be set once
	 * it is connected.
	 */
	void setHeaders(HttpURLConnection httpcon) {
		httpcon.setConnectTimeout(this.connTimeoutms);
		httpcon.setReadTimeout(this.readTimeoutms);
		if (this.userAgent != null){
			httpcon.setRequestProperty("User-Agent", this.userAgent);
		}
		for (String[] hdr: miscHdrs){
			httpcon.setRequestProperty(hdr[0], hdr[1]);
		}
	}
	

	/**
	 * Last connection opened by getInputStream or post; after a redirect it is the final hop.
	 */
	public HttpURLConnection httpcon;

	/**
	 * Overwritten by every getInputStream or post. error is set only when a status of 400 or more
	 * is read, and otherwise keeps its old value.
	 */
	public int code;
	public String error;
	/**
	 * Sends a GET, the connection's default method, and returns the body stream unread; the caller
	 * must close it. A status of 400 or more throws nothing here: the error stream is returned
	 * instead, and it may be null.
	 */
	public InputStream getInputStream(String myUrl) throws Exception{
	    URL url = new URL(myUrl);
	    
 	    httpcon = (HttpURLConnection) url.openConnection();
 	    
    	setHeaders(httpcon);
    	
        // getResponseCode sends the request, so every header has to be set before this line.
        code = httpcon.getResponseCode();
        
        boolean tryRedirect = false;
        // Only 301, 302 and 303 with a Location are followed, and only when redirect is enabled.
        // Each hop is a recursive call on the Location, resolved against the URL that answered.
        if (code != 200 && redirect){
        	if ((code == 302 || code == 301 || code == 303) && httpcon.getHeaderField("Location") != null){
        		tryRedirect = true;
        	}
        }
        if (tryRedirect){
        	String newUrl = new URL(httpcon.getURL(), httpcon.getHeaderField("Location")).toString();
        	LOG.info("Redirecting to: {}", newUrl);
        	return getInputStream(newUrl);
        }

		InputStream is = null;		
		            
		// As in post, any 2xx reads the normal stream; other codes read the error stream, which can
		// be null.
		if (tryUseGzip && httpcon.getContentEncoding() != null && "gzip".equals(httpcon.getContentEncoding())){
			is = new GZIPInputStream(code >= 200 && code <= 299 ? httpcon.getInputStream() : httpcon.getErrorStream());
		} else {
			is = code >= 200 && code <= 299 ? httpcon.getInputStream() : httpcon.getErrorStream();
		}
        
        return is;
	}
	
	/**
	 * Reads to the end in 1024-byte chunks and decodes all the bytes at once, so a multi-byte
	 * character split across chunks still decodes; a 2500-byte body is read as 1024, 1024 and 452
	 * bytes. A null stream gives "". The stream is not closed here.
	 */
	public static String getResponse(InputStream is, String charSet) throws Exception{
		
		String response = "";
		
		if (is != null) {
		    byte[] buffer = new byte[1024]; 
			int bufferFilled = 0;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while( (bufferFilled = is.read( buffer, 0, buffer.length)) != -1 )
			{
			  out.write(buffer, 0, bufferFilled);
			}
			byte[] content = out.toByteArray();
			response = new String(content, charSet);
		}

		
		return response;

	}
	  
	/**
	 * Returns the body for any status below 400 and logs a warning if it is not 200. At 400 or
	 * more the body goes into error and the exception carries only the code. try-with-resources
	 * closes the stream either way.
	 */
	public String get(String myUrl) throws Exception{
		try (InputStream is = getInputStream(myUrl)) {
	        String response = getResponse(is, charSet);
	        
	        if (code >= 400){
	        	error = response;
	        	throw new Exception("Got HTTP Exception, code: " +  code);
	        }
	        if (code != 200){
	        	LOG.warn("Code returned : {}", code);
	        }
	        return response;
	    }
	}
	
	public String post(String url, String data) throws Exception{
		return post(url, data, "POST");
	}
	
	public String delete(String url, String data) throws Exception{
		return post(url, data, "DELETE");
	}
	public String put(String url, String data) throws Exception{
		return post(url, data, "PUT");
	}
	private String post(String url, String data, String method) throws Exception{
		return post(url, data.getBytes(this.charSet), this.charSet, method);
	}
	/**
	 * Writes data as the request body and returns the decoded response, under the same status
	 * rules as get. The charset argument only fills the "charset" request header; the reply is
	 * decoded with the charSet field.
	 */
	public String post(String url, byte[] data, String charset, String method) throws Exception{
	    URL myurl = new URL(url);

	    BufferedReader reader = null;
	    OutputStream wr = null;        
        
 	   httpcon = (HttpURLConnection) myurl.openConnection();
 	   
 	   httpcon.setDoOutput(true);
 	   httpcon.setDoInput(true);
       httpcon.setRequestMethod(method);
       httpcon.setRequestProperty("Content-Type", this.contentType ); 
       if (charset != null){
    	   httpcon.setRequestProperty("charset", charset);
       }
       httpcon.setRequestProperty("Content-Length", "" + data.length);
       httpcon.setUseCaches(false);
       
       // Runs after Content-Type and Content-Length are set, so a setHeader pair with either name
       // replaces them.
       setHeaders(httpcon);
       // getOutputStream connects, so nothing can be added to the request after this.
       wr = httpcon.getOutputStream();
       wr.write(data);
       wr.flush();
       wr.close();
       
       code = httpcon.getResponseCode();
       
       boolean tryRedirect = false;
       if (code != 200 && redirect){
       	if ((code == 302 || code == 301 || code == 303) && httpcon.getHeaderField("Location") != null){
       		tryRedirect = true;
       	}
       }
       if (tryRedirect){
       	String newUrl = new URL(httpcon.getURL(), httpcon.getHeaderField("Location")).toString();
       	LOG.info("Redirecting to: {}", newUrl);
       	// Replays the same method and body at the new URL, for a 303 as well.
       	return post(newUrl, data, charset, method);
       }

	   InputStream is = null;		   
       try{
	       if (tryUseGzip && httpcon.getContentEncoding() != null && "gzip".equals(httpcon.getContentEncoding())){
				is = new GZIPInputStream(code >= 200 && code <= 299 ? httpcon.getInputStream() : httpcon.getErrorStream());
			} else {
				is = code >= 200 && code <= 299 ? httpcon.getInputStream() : httpcon.getErrorStream();
			}
	
	       String response = "";
	       if (is != null) {
	           reader = new BufferedReader(new InputStreamReader(is,charSet));
	           StringBuilder result = new StringBuilder();
	           char[] chars = new char[1024]; 
			   int len = 0;
			   while( (len = reader.read(chars)) != -1 )
			   {
			     result.append(chars, 0, len);
			   }
	           
	           response = result.toString();
	       }
	    
	       // Checked after reading so that error holds the server's message; the finally block
	       // still closes the stream when this throws.
	       if (code >= 400){
	       	error = response;
	       	throw new Exception("Got HTTP Exception, code: " +  code);
	       }
	       if (code != 200){
	       	LOG.warn("Code returned : {}", code);
	       }
	       return response;
       }finally{
		   if (is != null)
			   is.close();
       }
	}



}
