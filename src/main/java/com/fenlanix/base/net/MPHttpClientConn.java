/*
 * Sends string maps as multipart/form-data POSTs through Apache HttpClient, creating a fresh
 * client for each request and shutting it down afterwards. connMPost posts a fixed set of form
 * fields, connMPPost posts every map entry, and connWithRetryMPPost repeats connMPPost while it
 * throws. Success is reported only as a buffer holding "OK" on status 200; any other status yields
 * null, and the response body is never handed back. The remaining interface methods return null
 * without any network call.
 */
package com.fenlanix.base.net;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class MPHttpClientConn implements HttpClientConn{

	/**
	 * Returns "OK" on status 200 and null for any other status. Network failures propagate as
	 * exceptions, after the finally block has shut the client down.
	 */
	@Override
	public StringBuffer connMPost(String url, Map<String,String> param) throws Exception {
		//initiate Httpclient
		HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
            MultipartEntity reqEntity = new MultipartEntity();
            // Fixed field list: a missing key gives a null value to StringBody. Keys not listed
            // here are not sent. Each value is sent as UTF-8; StringBody's own default is US-ASCII,
            // which would turn other letters into '?'.
            reqEntity.addPart("merchant", new StringBody(param.get("merchant"), UTF_8));
            reqEntity.addPart("title", new StringBody(param.get("title"), UTF_8));
            reqEntity.addPart("price", new StringBody(param.get("price"), UTF_8));
            reqEntity.addPart("thread_category_id", new StringBody(param.get("thread_category_id"), UTF_8));
            reqEntity.addPart("description", new StringBody(param.get("description"), UTF_8));
            reqEntity.addPart("email", new StringBody(param.get("email"), UTF_8));
            reqEntity.addPart("availability", new StringBody(param.get("availability"), UTF_8));
            reqEntity.addPart("deal_link", new StringBody(param.get("deal_link"), UTF_8));
            reqEntity.addPart("original-address", new StringBody(param.get("original-address"), UTF_8));
            reqEntity.addPart("username-edited", new StringBody(param.get("username-edited"), UTF_8));
            reqEntity.addPart("new-username", new StringBody(param.get("new-username"), UTF_8));
            reqEntity.addPart("password", new StringBody(param.get("password"), UTF_8));
            reqEntity.addPart("fsft", new StringBody(param.get("fsft"), UTF_8));
            reqEntity.addPart("receive_email_updates", new StringBody(param.get("receive_email_updates"), UTF_8));
            reqEntity.addPart("submit_details", new StringBody(param.get("submit_details"), UTF_8));
 
            httppost.setEntity(reqEntity); 
          //execute request
            System.out.println("executing request " + httppost.getRequestLine());           
            // execute throws on I/O failure, but a non-200 status does not throw, so such replies
            // reach the status checks below.
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            System.out.println("----------------------------------------");
            System.out.println(response.getStatusLine());            
            if (resEntity != null) 
            {
                System.out.println("Response content length: " + resEntity.getContentLength());
                System.out.println("Chunked?: " + resEntity.isChunked()); 
            }
            // Returning here skips consumeContent; the finally block still shuts the connection
            // manager down.
            if(response.getStatusLine().getStatusCode() == 200)
            {
            	StringBuffer rtn = new StringBuffer();
            	rtn.append("OK");
            	return rtn;
            }
            if (resEntity != null) 
            {
            	// Releases the unread response body before the client is shut down.
            	resEntity.consumeContent();
            }            
		} finally {
            try 
            {
            	// Runs on every exit, including returns and exceptions. A failure here is
            	// swallowed so it cannot replace the request's own result or exception.
            	httpclient.getConnectionManager().shutdown();
            }
            catch (Exception e) 
            {
            }
        }
		// Reached only after a non-200 status.
		return null;
	}
	
	/**
	 * Retries only thrown exceptions: a null from a non-200 reply counts as a finished try and is
	 * returned at once. Example: failures on tries 1 to 19 and success on try 20 return "OK",
	 * while a 20th failure rethrows that exception.
	 */
	@Override
	public StringBuffer connWithRetryMPPost(String req,Map<String,String> param) throws Exception {
			int retry = 20;
			int count = 0;
			StringBuffer buffer = null;
			// Up to 20 tries, no delay between them
			while (count < retry) {
				count++;
				try {
					// Calls connMPPost, which posts every map key, not connMPost with its fixed
					// field list.
					buffer = connMPPost(req,param);
					System.out.println("count=" + count);
					// stop after the first try without an exception
					break;
				} catch (Exception e) {
					if (count >= retry) {
						System.out.println("could not succeed with retry...");
						throw e;
					} else {
						System.out.println(e.getMessage());
						continue;
					}
				}
			}
			return buffer;
	}

	/**
	 * Posts each map entry as its own multipart text part, in the key set's iteration order;
	 * status handling and cleanup match connMPost.
	 */
	public StringBuffer connMPPost(String url,Map<String,String> param) throws Exception {
		//initiate Httpclient
		HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
  
            MultipartEntity reqEntity = new MultipartEntity();
            Set<String>keys = param.keySet();
            Iterator<String>iterator = keys.iterator();
            while(iterator.hasNext())
            {
            	String name = iterator.next();
            	// Each value is encoded as UTF-8, as in connMPost.
            	reqEntity.addPart(name, new StringBody(param.get(name), UTF_8));
            	System.out.println(name);
            }

            httppost.setEntity(reqEntity); 
          //execute request
            System.out.println("executing request " + httppost.getRequestLine());           
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            System.out.println("----------------------------------------");
            System.out.println(response.getStatusLine());            
            if (resEntity != null) 
            {
                System.out.println("Response content length: " + resEntity.getContentLength());
                System.out.println("Chunked?: " + resEntity.isChunked()); 
            }
            // Only the status is checked; the response body is not returned to the caller.
            if(response.getStatusLine().getStatusCode() == 200)
            {
            	StringBuffer rtn = new StringBuffer();
            	rtn.append("OK");
            	return rtn;
            }
            if (resEntity != null) 
            {
            	resEntity.consumeContent();
            }            
		} finally {
            try 
            {
            	httpclient.getConnectionManager().shutdown();
            }
            catch (Exception e) 
            {
            }
        }
		return null;
	}
	/**
	 * This and each remaining interface method return null without opening a connection, so
	 * callers receive null rather than an exception.
	 */
	@Override
	public StringBuffer conn(String req) throws Exception {
		return null;
	}

	@Override
	public byte[] connWithRetries(String req) throws Exception {
		return null;
	}

	@Override
	public StringBuffer connWithRetry(String req) throws Exception {
		return null;
	}

	@Override
	public byte[] conns(String req) throws Exception {
		return null;
	}

	@Override
	public byte[] connsPost(String req, byte[] param) throws Exception {
		return null;
	}

	@Override
	public StringBuffer connWithRetry(String req, String inxml)
			throws Exception {
		return null;
	}
}
