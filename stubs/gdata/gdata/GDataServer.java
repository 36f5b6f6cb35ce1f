package gdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the YouTube GData API (gdata.youtube.com) and its thumbnail host (i.ytimg.com),
 * which can't be had here. It is a local HTTP server that the app reaches through the JVM's
 * proxy setting (http.proxyHost, http.proxyPort), so the app's urls stay as written. It answers
 * from channel.txt beside it: the channel's playlists feed, each playlist's feed paged by
 * start-index and max-results in GData v2's elements, thumbnail.png for every known video id,
 * and 404 for anything else.
 */
public class GDataServer {
	private static final String NAMESPACES = "xmlns='http://www.w3.org/2005/Atom'"
			+ " xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
			+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'"
			+ " xmlns:gd='http://schemas.google.com/g/2005'"
			+ " xmlns:media='http://search.yahoo.com/mrss/'";
	private static HttpServer server;

	private String channel;
	/** Playlist id to title, in the file's order. */
	private final Map<String, String> titles = new LinkedHashMap<>();
	/** Playlist id to its videos: id, title, rating, view count, description. */
	private final Map<String, List<String[]>> videos = new HashMap<>();
	private final Map<String, String[]> videosById = new HashMap<>();
	private final byte[] thumbnail;

	private GDataServer(Path dir) throws IOException {
		List<String[]> current = null;
		for (String line : Files.readAllLines(dir.resolve("channel.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			if (f[0].equals("channel")) {
				channel = f[1];
			} else if (f[0].equals("playlist")) {
				titles.put(f[1], f[2]);
				videos.put(f[1], current = new ArrayList<>());
			} else if (f[0].equals("video")) {
				String[] video = { f[1], f[2], f[3], f[4], f[5] };
				current.add(video);
				videosById.put(f[1], video);
			}
		}
		thumbnail = Files.readAllBytes(dir.resolve("thumbnail.png"));
	}

	/**
	 * Starts the server once, on a free port of the loopback address, and points the JVM's http
	 * proxy at it. Returns the port.
	 */
	public static synchronized int start() throws IOException {
		if (server == null) {
			GDataServer data = new GDataServer(Paths.get("stubs", "gdata"));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", data::handle);
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
		Map<String, String> query = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		String[] parts = path.split("/");
		byte[] body = null;
		String type = "application/atom+xml; charset=UTF-8";
		int status = 200;
		try {
			// The v query parameter is never read, so every feed comes in GData v2 form, where the
			// service answers in v1 unless v=2 is asked.
			if (path.equals("/feeds/api/users/" + channel + "/playlists")) {
				// All playlists come in one page, and start-index and max-results are ignored,
				// where the service pages this feed too.
				body = playlistsFeed(base);
			} else if (parts.length == 5 && path.startsWith("/feeds/api/playlists/") && videos.containsKey(parts[4])) {
				int start = Integer.parseInt(query.getOrDefault("start-index", "1"));
				// Any max-results of 1 or more is taken, where the service refuses values above
				// 50.
				int max = Integer.parseInt(query.getOrDefault("max-results", "25"));
				body = playlistFeed(base, parts[4], start, max);
			} else if (parts.length == 4 && parts[1].equals("vi") && videosById.containsKey(parts[2])
					&& (parts[3].equals("default.jpg") || parts[3].equals("hqdefault.jpg"))) {
				// Sent as bytes: on the JVM, URL.getContent() turns an image/* answer into an
				// image producer, where Android gives the app the stream that it reads.
				body = thumbnail;
				type = "application/octet-stream";
			}
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			status = 400;
		}
		if (body == null) {
			status = status == 200 ? 404 : status;
			body = (status + "\n").getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private byte[] playlistsFeed(String base) {
		StringBuilder xml = header("Playlists of " + channel, base + "?v=2", titles.size(), 1, titles.size());
		for (Map.Entry<String, String> playlist : titles.entrySet()) {
			xml.append("<entry><title>").append(escape(playlist.getValue())).append("</title>")
					.append("<yt:playlistId>").append(playlist.getKey()).append("</yt:playlistId></entry>\n");
		}
		return xml.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * One page of a playlist: the videos from start (counted from 1) on, max of them at most,
	 * with links to the neighbouring pages where there are any.
	 */
	private byte[] playlistFeed(String base, String id, int start, int max) {
		if (start < 1 || max < 1) {
			throw new IndexOutOfBoundsException();
		}
		List<String[]> all = videos.get(id);
		StringBuilder xml = header(titles.get(id), page(base, start, max), all.size(), start, max);
		if (start > 1) {
			xml.append("<link rel='previous' type='application/atom+xml' href='")
					.append(escape(page(base, Math.max(1, start - max), max))).append("'/>\n");
		}
		if (start + max <= all.size()) {
			xml.append("<link rel='next' type='application/atom+xml' href='")
					.append(escape(page(base, start + max, max))).append("'/>\n");
		}
		for (int i = start - 1; i < Math.min(all.size(), start - 1 + max); i++) {
			String[] v = all.get(i);
			xml.append("<entry><title>").append(escape(v[1])).append("</title>")
					.append("<media:group><media:title type='plain'>").append(escape(v[1])).append("</media:title>")
					.append(v[4].isEmpty() ? "<media:description type='plain'/>"
							: "<media:description type='plain'>" + escape(v[4]) + "</media:description>")
					.append("<yt:videoid>").append(v[0]).append("</yt:videoid></media:group>")
					.append("<gd:rating average='").append(v[2]).append("' max='5' min='1'/>")
					.append("<yt:statistics favoriteCount='0' viewCount='").append(v[3]).append("'/></entry>\n");
		}
		return xml.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static StringBuilder header(String title, String self, int total, int start, int perPage) {
		return new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n<feed ").append(NAMESPACES).append(">\n")
				.append("<title>").append(escape(title)).append("</title>\n")
				.append("<link rel='self' type='application/atom+xml' href='").append(escape(self)).append("'/>\n")
				.append("<openSearch:totalResults>").append(total).append("</openSearch:totalResults>\n")
				.append("<openSearch:startIndex>").append(start).append("</openSearch:startIndex>\n")
				.append("<openSearch:itemsPerPage>").append(perPage).append("</openSearch:itemsPerPage>\n");
	}

	private static String page(String base, int start, int max) {
		return base + "?start-index=" + start + "&max-results=" + max + "&v=2";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}
}
