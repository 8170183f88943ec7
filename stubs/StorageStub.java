// Stand-in for the Google Cloud Storage JSON API and its OAuth token endpoint, objects kept in memory.
// Run: java stubs/StorageStub.java <port> <bucket>...
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.GZIPInputStream;
import static java.nio.charset.StandardCharsets.*;

public class StorageStub {

	record Obj(String type, byte[] data) {}

	static Map<String, Map<String, Obj>> buckets = new HashMap<>();

	public static void main(String[] a) throws IOException {
		for (int i = 1; i < a.length; i++) buckets.put(a[i], new TreeMap<>());
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(a[0])), 0);
		server.createContext("/", StorageStub::handle);
		server.start();
		System.out.println("listening on " + a[0]);
	}

	static void handle(HttpExchange x) throws IOException {
		InputStream in = x.getRequestBody();
		if ("gzip".equals(x.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
		byte[] body = in.readAllBytes();
		String[] p = x.getRequestURI().getRawPath().split("/");
		boolean upload = p[1].equals("upload");
		Map<String, Obj> bucket = p.length > 4 ? buckets.get(p[upload ? 5 : 4]) : null;
		int code = 200;
		String out = "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}";
		// Issues a random token for any request, without checking the signed assertion that
		// Google's token endpoint verifies.
		if (p[1].equals("token")) {
			out = "{\"access_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}";
		} else if (bucket == null) {
			code = 404;
		} else if (upload) {
			String type = x.getRequestHeaders().getFirst("Content-Type");
			String[] parts = new String(body, ISO_8859_1).split(Pattern.quote("--" + type.split("boundary=")[1].replace("\"", "")));
			String meta = content(parts[1]), name = field(meta, "name"), contentType = field(meta, "contentType");
			bucket.put(name, new Obj(contentType == null ? "application/octet-stream" : contentType, content(parts[2]).getBytes(ISO_8859_1)));
			out = json(p[5], name, bucket.get(name));
		} else if (p.length == 5) {
			out = "{\"kind\":\"storage#bucket\",\"id\":\"" + p[4] + "\",\"name\":\"" + p[4] + "\"}";
		} else if (p.length == 6) {
			StringJoiner items = new StringJoiner(",", "{\"kind\":\"storage#objects\",\"items\":[", "]}");
			// Returns every object and ignores query parameters such as prefix, which Cloud
			// Storage uses to filter the listing.
			bucket.forEach((name, obj) -> items.add(json(p[4], name, obj)));
			out = items.toString();
		} else {
			// Only DELETE is served on an object path; a GET here gives 404, where Cloud Storage
			// returns the object's metadata.
			code = x.getRequestMethod().equals("DELETE") && bucket.remove(URLDecoder.decode(p[6], UTF_8)) != null ? 204 : 404;
		}
		byte[] response = out.getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", "application/json");
		x.sendResponseHeaders(code, code == 204 ? -1 : response.length);
		if (code != 204) x.getResponseBody().write(response);
		x.close();
	}

	// a multipart part's content: what follows its headers, less the closing line break
	static String content(String part) {
		return part.substring(part.indexOf("\r\n\r\n") + 4, part.length() - 2);
	}

	static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	static String json(String bucket, String name, Obj obj) {
		return "{\"kind\":\"storage#object\",\"bucket\":\"" + bucket + "\",\"name\":\"" + name
				+ "\",\"size\":\"" + obj.data().length + "\",\"contentType\":\"" + obj.type() + "\"}";
	}
}
