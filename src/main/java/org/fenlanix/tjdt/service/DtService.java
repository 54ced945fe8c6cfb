package org.fenlanix.tjdt.service;

import android.util.Log;

import com.fenlanix.base.net.DefaultHttpClientConn;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * 与服务端通信：站点版本、站点列表、换乘查询和意见反馈。每个响应由 SaxXMLHandler 解析；
 * 失败或未成功的响应返回 null。
 */
public class DtService {
	private static final String TAG = "DtService";

	/** The service address, set by DtApplication from the service_url setting. */
	public static String serviceUrl;

	private static String stversion;
	// The last reply of each search level, read by SearchResult.
	private static MessageResp directTrans, oneTrans, twoTrans;

	/**
	 * Paths are appended straight to serviceUrl, so it must end where a path can follow; param is
	 * added as given.
	 */
	public static MessageResp getStationsVersion(String param) {
		return request("stationversion" + param);
	}

	public static void setStversion(String version) {
		stversion = version;
	}

	public static MessageResp getStationitems(String param) {
		return request("stations" + param);
	}

	/**
	 * Asks for the routes of level sf ("0" direct, "1" one transfer, "2" two transfers) and keeps
	 * the reply for that level.
	 */
	public static MessageResp getTransitems(String reqParam, String sf) {
		// A failed request stores null here, replacing the last reply of that level; any other sf
		// is returned but not kept.
		MessageResp resp = request("trans?" + reqParam);
		if ("0".equals(sf)) {
			directTrans = resp;
		} else if ("1".equals(sf)) {
			oneTrans = resp;
		} else if ("2".equals(sf)) {
			twoTrans = resp;
		}
		return resp;
	}

	public static MessageResp getDirectTrans() {
		return directTrans;
	}

	public static MessageResp getOneTrans() {
		return oneTrans;
	}

	public static MessageResp getTwoTrans() {
		return twoTrans;
	}

	/**
	 * feedback is the content and the email joined by "###@@@###", as Feedback builds it.
	 */
	public static boolean submitFeedback(String feedback) {
		// The -1 limit keeps a trailing empty email; feedback must hold the separator for parts[1]
		// to exist.
		String[] parts = feedback.split("###@@@###", -1);
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", parts[0]);
		params.put("email", parts[1]);
		try {
			// Any reply counts as sent; null or an exception counts as not sent.
			return new DefaultHttpClientConn().connWithRetryMPPost(serviceUrl + "feedback", params) != null;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
	}

	private static MessageResp request(String path) {
		try {
			StringBuffer reply = new DefaultHttpClientConn().connWithRetry(serviceUrl + path);
			SaxXMLHandler handler = new SaxXMLHandler();
			SAXParserFactory.newInstance().newSAXParser()
					.parse(new InputSource(new StringReader(reply.toString())), handler);
			MessageResp resp = handler.getMsgResp();
			// Any failure, parse error or unsuccessful reply gives null, so callers only test for
			// null.
			return resp.isSuccess() ? resp : null;
		} catch (Exception e) {
			Log.e(TAG, path + ": " + e);
			return null;
		}
	}
}
