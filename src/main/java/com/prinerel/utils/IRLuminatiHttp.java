package com.prinerel.utils;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.fluent.Executor;
import org.apache.http.client.fluent.Request;
import org.apache.http.client.fluent.Response;

public class IRLuminatiHttp {
	public String zone;
	public String pass;
	/**
	 * The proxy that requests go through.
	 */
	public String proxyHost = "zproxy.luminati.io";
	public int proxyPort = 22225;
	
	public IRLuminatiHttp(String zone, String pass) {
		this.zone = zone;
		this.pass = pass;
	}
	
	public String get(String url) throws Exception {
		return get(Request.Get(url));
	}
	
	/**
	 * Routes req through proxyHost and proxyPort, using zone and pass as proxy credentials.
	 * returnContent throws for status 300 and above, so HTTP errors surface as exceptions.
	 */
	public String get(Request req)
			throws InterruptedException, ClientProtocolException, IOException {
		HttpHost proxy = new HttpHost(proxyHost, proxyPort);
        Response res = Executor.newInstance()
            .auth(proxy, zone, pass)
            .execute(
                req
                .viaProxy(proxy));
        String respString = res.returnContent().asString();
        return respString;
	}
}
