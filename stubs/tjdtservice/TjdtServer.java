/*
 * Stand-in for the tjdt service, which can't be had. It answers every request of the app's
 * service protocol, computing each reply from the station data in stations.txt beside this file:
 * the station version, the stations, direct, one-transfer and two-transfer routes, feedback (kept
 * and printed) and a page of the lines and their stations.
 */
package tjdtservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TjdtServer {

	private static class Station {
		String id, route, name, num, piny;
		int position;
	}

	/** Each feedback received, as "email: content". */
	public static final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;
	private static String version;
	private static final List<Station> stations = new ArrayList<Station>();

	/** Starts listening on 127.0.0.1 at port, unless already started. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		stations.clear();
		for (String line : Files.readAllLines(Paths.get("stubs/tjdtservice/stations.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			} else if (f.length == 1) {
				version = f[0];
			} else {
				Station s = new Station();
				s.id = f[0];
				s.route = f[1];
				s.name = f[2];
				s.num = f[3];
				s.position = Integer.parseInt(f[4]);
				s.piny = f[5];
				stations.add(s);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", TjdtServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Runs the stand-in by itself: the argument is the port. */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("tjdt service stand-in listening on 127.0.0.1:" + args[0]);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String what = path.substring(path.lastIndexOf('/') + 1);
		String type = "text/xml; charset=UTF-8";
		StringBuilder body = new StringBuilder();
		int status = 200;
		if (what.equals("stationversion")) {
			body.append("<stationversion>").append(version).append("</stationversion>");
		} else if (what.equals("stations")) {
			body.append("<stationversion>").append(version).append("</stationversion><items>");
			for (Station s : stations) {
				body.append("<station><id>").append(s.id).append("</id><route>").append(s.route)
						.append("</route><stationname>").append(s.name).append("</stationname><stationnum>")
						.append(s.num).append("</stationnum><active>1</active><position>").append(s.position)
						.append("</position><piny>").append(s.piny).append("</piny><createtime>")
						.append(version).append("</createtime></station>");
			}
			body.append("</items>");
		} else if (what.equals("trans")) {
			body.append("<items>").append(routes(form(ex.getRequestURI().getRawQuery()))).append("</items>");
		} else if (what.equals("feedback")) {
			Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String feedback = f.get("email") + ": " + f.get("content");
			feedbacks.add(feedback);
			System.out.println("feedback from " + feedback);
		} else if (what.isEmpty()) {
			type = "text/html; charset=UTF-8";
			body.append("<html><head><meta charset=\"UTF-8\"><title>Tianjin metro</title></head><body>");
			Map<String, List<String>> lines = new LinkedHashMap<String, List<String>>();
			for (Station s : stations) {
				lines.computeIfAbsent(s.route, k -> new ArrayList<String>()).add(s.name);
			}
			for (Map.Entry<String, List<String>> line : lines.entrySet()) {
				body.append("<h3>").append(line.getKey()).append("</h3><p>")
						.append(String.join(" - ", line.getValue())).append("</p>");
			}
			body.append("</body></html>");
		} else {
			status = 404;
		}
		if (type.startsWith("text/xml") && status == 200) {
			body.insert(0, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RetBody><RetCode>0</RetCode><RetMSG>SUCCESS</RetMSG>");
			body.append("</RetBody>");
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	/** The routes of level sf from stname to dtname, fewest stops first. */
	private static String routes(Map<String, String> q) {
		String from = q.get("stname"), to = q.get("dtname"), sf = q.get("sf");
		List<Object[]> found = new ArrayList<Object[]>(); // {stop count, xml}
		for (Station a : select(from, null)) {
			for (Station b : select(to, null)) {
				boolean sameLine = a.route.equals(b.route);
				if ("0".equals(sf) && sameLine) {
					int n = stops(a, b);
					found.add(new Object[] { n, "<directtrans><StartStop>" + a.num + "</StartStop><EndStop>" + b.num
							+ "</EndStop><Route>" + a.route + "</Route><StopCount>" + n + "</StopCount></directtrans>" });
				}
				for (Station t : select(null, a.route)) {
					Station t2 = at(t.name, b.route);
					if ("1".equals(sf) && !sameLine && t2 != null && distinct(from, t.name, to)) {
						int n1 = stops(a, t), n2 = stops(t2, b);
						found.add(new Object[] { n1 + n2, "<onetrans><origstop>" + a.num + "</origstop><route1>" + a.route
								+ "</route1><r1stopcount>" + n1 + "</r1stopcount><transstop>" + t.num + "</transstop><route2>"
								+ b.route + "</route2><deststop>" + b.num + "</deststop><r2stopcount>" + n2
								+ "</r2stopcount><stopcount>" + (n1 + n2) + "</stopcount></onetrans>" });
					}
					for (Station m1 : select(t.name, null)) {
						if (!"2".equals(sf) || sameLine || m1.route.equals(a.route) || m1.route.equals(b.route)) {
							continue;
						}
						for (Station m2 : select(null, m1.route)) {
							Station t3 = at(m2.name, b.route);
							if (t3 != null && distinct(from, t.name, m2.name, to)) {
								int n1 = stops(a, t), n2 = stops(m1, m2), n3 = stops(t3, b);
								found.add(new Object[] { n1 + n2 + n3, "<twotrans><origstop>" + a.num + "</origstop><route1>"
										+ a.route + "</route1><r1stopcount>" + n1 + "</r1stopcount><transstop1>" + t.num
										+ "</transstop1><route2>" + m1.route + "</route2><r2stopcount>" + n2
										+ "</r2stopcount><transstop2>" + m2.num + "</transstop2><route3>" + b.route
										+ "</route3><deststop>" + b.num + "</deststop><r3stopcount>" + n3
										+ "</r3stopcount><stopcount>" + (n1 + n2 + n3) + "</stopcount></twotrans>" });
							}
						}
					}
				}
			}
		}
		found.sort(Comparator.comparingInt(r -> (Integer) r[0]));
		StringBuilder xml = new StringBuilder();
		for (Object[] r : found) {
			xml.append(r[1]);
		}
		return xml.toString();
	}

	private static int stops(Station a, Station b) {
		return Math.abs(a.position - b.position);
	}

	private static boolean distinct(String... names) {
		return new HashSet<String>(Arrays.asList(names)).size() == names.length;
	}

	/** The stations of that name (any name if null) on that line (any line if null). */
	private static List<Station> select(String name, String route) {
		List<Station> list = new ArrayList<Station>();
		for (Station s : stations) {
			if ((name == null || s.name.equals(name)) && (route == null || s.route.equals(route))) {
				list.add(s);
			}
		}
		return list;
	}

	private static Station at(String name, String route) {
		List<Station> found = select(name, route);
		return found.isEmpty() ? null : found.get(0);
	}
}
