/*
 * Runs DefaultHttpClientConn and MPHttpClientConn against an in-process HTTP server on a free
 * local port. For each request the handler records the method, path, Cookie header and body in
 * arrival order. It replies with a fixed prefix plus the body and sets a session cookie, answers
 * 404 for /missing, and drops the first /flaky request without replying. Each test then asserts
 * both what the client returned and what the server saw.
 */
package com.fenlanix.base.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Both clients against a local server that records each request and echoes its body. */
public class HttpClientConnTest {
	private HttpServer server;
	private String url;
	/**
	 * The list is synchronized because server threads add to it while the test thread reads it.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back for the URL so that runs
		// don't clash.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// A missing Cookie header shows up as "cookie=null", which the tests match exactly.
		requests.add(ex.getRequestMethod() + " " + path + " cookie=" + ex.getRequestHeaders().getFirst("Cookie") + " " + body);
		// Only fails when /flaky is the first request of the test, so the retry that follows gets
		// a normal reply.
		if (path.equals("/flaky") && requests.size() == 1) {
			ex.close(); // no reply at all: the client sees an exception
			return;
		}
		byte[] reply = ("回复:" + body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Set-Cookie", "session=42");
		// A 404 still carries the echoed body, so the client must tell failure apart by the status
		// code alone.
		ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length);
		ex.getResponseBody().write(reply);
		ex.close();
	}

	@Test
	public void getsTextAndBytesAndSendsCookiesBack() throws Exception {
		DefaultHttpClientConn conn = new DefaultHttpClientConn();
		assertEquals("回复:", conn.connWithRetry(url + "/text").toString());
		assertArrayEquals("回复:".getBytes(StandardCharsets.UTF_8), conn.connWithRetries(url + "/bytes"));
		// On a 404, conn returns empty text while conns returns null.
		assertEquals("", conn.conn(url + "/missing").toString());
		assertNull(conn.conns(url + "/missing"));
		assertEquals("GET /text cookie=null ", requests.get(0));
		// The cookie set by the first reply must go back with the second request from the same
		// client.
		assertTrue(requests.get(1), requests.get(1).startsWith("GET /bytes cookie=session=42"));
	}

	@Test
	public void sendsBodiesAndForms() throws Exception {
		DefaultHttpClientConn conn = new DefaultHttpClientConn();
		assertEquals("回复:<req/>", conn.connWithRetry(url + "/xml", "<req/>").toString());
		// Passing a body turns the request into a POST.
		assertEquals("POST /xml cookie=null <req/>", requests.get(0));
		assertArrayEquals("回复:abc".getBytes(StandardCharsets.UTF_8), conn.connsPost(url + "/bytes", "abc".getBytes()));
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("content", "换乘 很准");
		form.put("email", "a@b.cn");
		String reply = conn.connWithRetryMPPost(url + "/form", form).toString();
		// The form goes out URL-encoded as UTF-8, with a space as + and @ as %40; a LinkedHashMap
		// keeps the field order fixed so the exact string can be compared.
		assertEquals("回复:content=" + "%E6%8D%A2%E4%B9%98+%E5%BE%88%E5%87%86" + "&email=a%40b.cn", reply);
		// substring(3) drops the three-character reply prefix before decoding.
		assertEquals("content=换乘 很准&email=a@b.cn", URLDecoder.decode(reply.substring(3), StandardCharsets.UTF_8));
		// The form post gives null on a 404.
		assertNull(new DefaultHttpClientConn().connWithRetryMPPost(url + "/missing", form));
		// Four requests, one per call above, so none of these calls retried.
		assertEquals(4, requests.size());
	}

	@Test
	public void retriesAfterAnException() throws Exception {
		// The first attempt gets no reply, so returning text shows that exactly one retry
		// happened, which makes two recorded requests.
		assertEquals("回复:", new DefaultHttpClientConn().connWithRetry(url + "/flaky").toString());
		assertEquals(2, requests.size());
	}

	@Test
	public void mainSendsItsRequestToTheUrlGivenAndPrintsTheReply() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured for the check and put back in the finally block.
		System.setOut(new PrintStream(printed, true));
		try {
			DefaultHttpClientConn.main(new String[] { url + "/main" });
		} finally {
			System.setOut(out);
		}
		// main posts its own MSGReq XML body to the URL it is given.
		assertTrue(requests.get(0), requests.get(0).startsWith("POST /main cookie=null <MSGReq>"));
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("回复:<MSGReq><MsgType>0000</MsgType>"));
	}

	@Test
	public void multipartPostsTheFixedFieldsOrEveryEntry() throws Exception {
		MPHttpClientConn conn = new MPHttpClientConn();
		Map<String, String> deal = new HashMap<String, String>();
		for (String field : new String[] { "merchant", "title", "price", "thread_category_id", "description", "email",
				"availability", "deal_link", "original-address", "username-edited", "new-username", "password", "fsft",
				"receive_email_updates", "submit_details", "not_sent" }) {
			deal.put(field, field + "-值");
		}
		// connMPost returns "OK" instead of the server's reply text.
		assertEquals("OK", conn.connMPost(url + "/deal", deal).toString());
		assertTrue(requests.get(0).contains("name=\"submit_details\"") && requests.get(0).contains("merchant-值"));
		// connMPost sends only its fixed field names, so an extra key like not_sent is left out,
		// while connWithRetryMPPost sends every entry of the map.
		assertTrue(!requests.get(0).contains("not_sent"));

		assertEquals("OK", conn.connWithRetryMPPost(url + "/any", Collections.singletonMap("not_sent", "换乘")).toString());
		assertTrue(requests.get(1).contains("name=\"not_sent\"") && requests.get(1).contains("换乘"));
		// A 404 gives null.
		assertNull(conn.connMPPost(url + "/missing", Collections.singletonMap("a", "1")));
	}
}
