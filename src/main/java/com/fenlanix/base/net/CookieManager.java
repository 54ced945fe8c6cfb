package com.fenlanix.base.net;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies that servers set and sends them back with later requests, through the JDK's
 * java.net.CookieManager.
 */
public class CookieManager {
	/**
	 * A null store means the JDK's in-memory store, so cookies last only as long as this object;
	 * ACCEPT_ALL keeps cookies from any host.
	 */
	private final java.net.CookieManager store = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

	/** Adds the stored cookies for the connection's URL; call before connect. */
	public void setCookies(URLConnection conn) throws IOException, URISyntaxException {
		Map<String, List<String>> headers = store.get(conn.getURL().toURI(), conn.getRequestProperties());
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			// Skips empty lists so no blank Cookie header is sent; setRequestProperty replaces any
			// value set before.
			if (!header.getValue().isEmpty()) {
				conn.setRequestProperty(header.getKey(), String.join("; ", header.getValue()));
			}
		}
	}

	/** Stores the cookies that the reply sets. */
	public void storeCookies(URLConnection conn) throws IOException, URISyntaxException {
		store.put(conn.getURL().toURI(), conn.getHeaderFields());
	}
}
