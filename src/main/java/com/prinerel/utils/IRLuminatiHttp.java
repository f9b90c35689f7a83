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
	
	public IRLuminatiHttp(String zone, String pass) {
		this.zone = zone;
		this.pass = pass;
	}
	
	public String get(String url) throws Exception {
		return get(Request.Get(url));
	}
	
	/**
	 * Routes req through the fixed proxy host and port, using zone and pass as proxy credentials.
	 * returnContent throws for status 300 and above, so HTTP errors surface as exceptions.
	 */
	public String get(Request req)
			throws InterruptedException, ClientProtocolException, IOException {
		HttpHost proxy = new HttpHost("zproxy.luminati.io", 22225);
        Response res = Executor.newInstance()
            .auth(proxy, zone, pass)
            .execute(
                req
                .viaProxy(proxy));
        String respString = res.returnContent().asString();
        return respString;
	}
}
