package com.fenlanix.base.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection client sharing one CookieManager, so cookies stored by one request are sent
 * with the next. Not thread safe: byteContent is shared across calls.
 */
public class DefaultHttpClientConn implements HttpClientConn {
	private byte[] byteContent; // response body bytes of the last request
	CookieManager cm = new CookieManager(); // that handles cookies

	@Override
	public byte[] connWithRetries(String req) throws Exception {
		// Retries conns(req) up to 120 times, no delay between tries
		int retry = 120;
		// A failure on try 120 rethrows that last exception; earlier failures are only printed.
		int count = 0;
		while (count < retry) {
			count++;
			try {
				conns(req);
				System.out.println("count=" + count);
				System.out.println("res=" + byteContent);
				// stop after the first try without an exception
				break;
			} catch (Exception e) {
				// Only exceptions count as failures; a non-200 reply returns normally and ends the
				// loop.
				if (count >= retry) {
					System.out.println("could not succeed with retry...");
					throw e;
				} else {
					System.out.println(e.getMessage());
					continue;
				}
			}
		}
		// After a non-200 reply this is null.
		return byteContent;
	}

	@Override
	public StringBuffer connWithRetry(String req) throws Exception {
		// Retries conn(req) up to 120 times, no delay between tries
		int retry = 120;
		int count = 0;
		StringBuffer buffer = null;
		while (count < retry) {
			count++;
			try {
				// A non-200 reply yields an empty buffer, not an exception, so it is not retried.
				buffer = conn(req);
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

	public StringBuffer connWithRetry(String req, String inxml)
			throws Exception {
		// Retries conn(req, inxml) up to 120 times, no delay between tries
		int retry = 120;
		int count = 0;
		StringBuffer buffer = null;
		while (count < retry) {
			count++;
			try {
				buffer = conn(req, inxml);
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

	@Override
	public StringBuffer conn(String req) throws Exception {
		// Initialize output
		StringBuffer outstr = new StringBuffer();
		// Connection to Network
		URL url = new URL(req);
		// GET with 20 s connect and read timeouts; the body is read only on status 200, otherwise
		// an empty buffer is returned.
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		urlConnection.setDoOutput(false);
		urlConnection.setRequestMethod("GET");
		urlConnection.setConnectTimeout(20000);
		urlConnection.setReadTimeout(20000);
		// Cookies are attached before connect and read back after the reply, even on non-200
		// status.
		cm.setCookies(urlConnection);
		urlConnection.connect();
		if (urlConnection.getResponseCode() == 200) {
			InputStream is = urlConnection.getInputStream();
			if (is != null) {
				outstr = CommonFunc.is2str(is);
			}
		}
		cm.storeCookies(urlConnection);
		urlConnection.disconnect();
		return outstr;
	}

	@Override
	public byte[] conns(String req) throws Exception {

		URL url = new URL(req);
		byteContent = null;
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		// doOutput stays false: with a body, HttpURLConnection would turn the GET into a POST.
		urlConnection.setDoOutput(false);
		urlConnection.setRequestMethod("GET");
		urlConnection.setConnectTimeout(20000);
		urlConnection.setReadTimeout(20000);
		cm.setCookies(urlConnection);
		urlConnection.connect();
		if (urlConnection.getResponseCode() == 200) {
			InputStream is = urlConnection.getInputStream();
			System.out.println("res in http=" + is);
			// Without a 200 status byteContent stays null, so the caller gets no stale body.
			setBytesContent(is);
		}
		cm.storeCookies(urlConnection);
		urlConnection.disconnect();
		return byteContent;
	}

	@Override
	public byte[] connsPost(String req, byte[] param) throws Exception {

		URL url = new URL(req);
		byteContent = null;
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		// No chunked mode here, so the body is buffered to compute Content-Length.
		urlConnection.setDoOutput(true);
		urlConnection.setRequestMethod("POST");
		urlConnection.setConnectTimeout(20000);
		urlConnection.setReadTimeout(20000);
		cm.setCookies(urlConnection);
		// The body must be written before the reply is requested; connect after writing adds
		// nothing.
		urlConnection.getOutputStream().write(param);
		urlConnection.connect();
		if (urlConnection.getResponseCode() == 200) {
			InputStream is = urlConnection.getInputStream();
			System.out.println("res in http=" + is);
			setBytesContent(is);
		}
		cm.storeCookies(urlConnection);
		urlConnection.disconnect();
		return byteContent;
	}

	public StringBuffer conn(String req, String inxml) throws Exception {

		StringBuffer outstr = new StringBuffer();
		URL url = new URL(req);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		urlConnection.setDoOutput(true);
		urlConnection.setChunkedStreamingMode(0);
		urlConnection.setRequestMethod("GET");
		urlConnection.setConnectTimeout(20000);
		urlConnection.setReadTimeout(20000);
		cm.setCookies(urlConnection);
		// Writing a body turns this GET into a POST in HttpURLConnection. getBytes uses the
		// platform default charset.
		urlConnection.getOutputStream().write(inxml.getBytes());
		urlConnection.connect();
		if (urlConnection.getResponseCode() == 200) {
			InputStream is = urlConnection.getInputStream();
			if (is != null) {
				outstr = CommonFunc.is2str(is);
			}
		}
		cm.storeCookies(urlConnection);
		urlConnection.disconnect();
		return outstr;
	}

	private void writeStream(String req, OutputStream out) throws IOException {
		out.write(req.getBytes());
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and replaces byteContent.
	 */
	public void setBytesContent(InputStream is) throws IOException {
		byte[] tmp = new byte[1024];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int tmp_length = is.read(tmp);
		while (tmp_length != -1) {
			out.write(tmp, 0, tmp_length);
			tmp_length = is.read(tmp);
		}
		byteContent = out.toByteArray();
	}

	public static void main(String[] args) {
		DefaultHttpClientConn httpClientConn = new DefaultHttpClientConn();
		// //what's your request
		String req = "<MSGReq><MsgType>0000</MsgType><TransID/><Lang>Zh</Lang><IsSec>0</IsSec><IsZip>0</IsZip><ContentType>1</ContentType><ContentLength>120</ContentLength><Maxlen>10</Maxlen><SvcCont><![CDATA[PHJvb3Q+PEFjdGlvblR5cGU+Q2hlY2tWZXJzaW9uPC9BY3Rpb25UeXBlPjxvcz5XaW5jZTwvb3M+PHVhPjwvdWE+PHZyPnYxLjIuMzwvdnI+PC9yb290Pg==]]></SvcCont></MSGReq>";
		System.out.println(req);
		try {
			// //package your req
			String res = httpClientConn.connWithRetry(args[0], req).toString();
			System.out.println(res);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public StringBuffer connMPost(String url, Map<String, String> param) throws Exception {
		StringBuffer outstr = new StringBuffer();
		// A non-200 reply gives null, as MPHttpClientConn's does; it is not retried.
		byte[] reply = connsPost(url,map2Bytes(param));
		if (reply == null) {
			return null;
		}
		outstr.append(new String(reply));
		return outstr;
	}

	@Override
	public StringBuffer connWithRetryMPPost(String req, Map<String, String> param)
			throws Exception {
			// Retries connMPost up to 120 times; the last exception is rethrown.
			int retry = 120;
			int count = 0;
			StringBuffer buffer = null;
			// Up to 120 tries, no delay between them
			while (count < retry) {
				count++;
				try {
					buffer = connMPost(req,param);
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
	 * Builds key=value pairs joined by '&'. Only values are URL-encoded, with the platform default
	 * charset; keys go in raw. A null value throws. An empty map gives zero bytes. Example: {a=1
	 * 2} gives "a=1+2".
	 */
	private byte[] map2Bytes(Map<String,String> params){
		StringBuffer out = new StringBuffer();
		for(Map.Entry<String,String> entry: params.entrySet()){
			out.append(entry.getKey());
			out.append("=");
			out.append(URLEncoder.encode(entry.getValue()));
			out.append("&");
		}
		// drop the trailing '&'
		if (out.length() > 0) {
			out.deleteCharAt(out.length()-1);
		}
		System.out.println("map2Bytes:"+params.keySet());
		return out.toString().getBytes();
	}
}
