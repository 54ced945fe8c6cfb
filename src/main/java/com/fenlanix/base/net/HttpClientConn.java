/*
 * Contract shared by both connection classes: GETs returning text or bytes, POSTs of raw bytes or
 * string maps, and retrying variants of several of them.
 */
package com.fenlanix.base.net;

import java.util.Map;

public interface HttpClientConn {

	byte[] connWithRetries(String req) throws Exception;

	StringBuffer connWithRetry(String req) throws Exception; // retries conn(req)

	StringBuffer connWithRetry(String req, String inxml) throws Exception;

	StringBuffer conn(String req) throws Exception;

	StringBuffer connMPost(String url, Map<String,String> params) throws Exception;
	
	StringBuffer connWithRetryMPPost(String url, Map<String,String> params) throws Exception;

	byte[] conns(String req) throws Exception;

	byte[] connsPost(String req, byte[] param) throws Exception;

}
