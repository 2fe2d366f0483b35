// Stand-in for the app's image hosts (docs/endpoints.md E50): takes multipart/form-data uploads at img/upload,
// keeps the files in memory by "<path>/<filename>" and serves them back as image/jpeg at img/<path>/<filename>.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Uploads {

	/** One part of a multipart body; fileName is null for a plain field. */
	static final class Part {
		String name;
		String fileName;
		byte[] data;
	}

	private static final Pattern PARAM = Pattern.compile(";\\s*([A-Za-z]+)\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");

	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	/** The bytes stored under "<path>/<filename>", or null. */
	byte[] get(String key) {
		return files.get(key.replaceAll("/+", "/").replaceAll("^/|/$", ""));
	}

	/**
	 * Answers a normalized path under img/: POST img/upload stores the file parts under the "path" field
	 * (an avatar's single file under its "name" field, else each part under its filename) and answers
	 * {"state":0}; GET img/<path>/<filename> answers the stored bytes or 404. No session is needed.
	 */
	void serve(HttpExchange ex, String path) throws IOException {
		byte[] raw = ex.getRequestBody().readAllBytes();
		if (path.equals("img/upload") && "POST".equalsIgnoreCase(ex.getRequestMethod())) {
			String answer;
			try {
				answer = "{\"state\":" + store(parse(ex.getRequestHeaders().getFirst("Content-Type"), raw)) + "}";
			} catch (RuntimeException e) {
				answer = "{\"state\":-2,\"msg\":\"请求数据有误: " + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
			}
			send(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] data = get(path.substring("img/".length()));
		if (data == null || !"GET".equalsIgnoreCase(ex.getRequestMethod())) {
			send(ex, 404, "text/plain;charset=UTF-8", ("no image: " + path).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "image/jpeg", data);
		}
	}

	private int store(List<Part> parts) {
		Map<String, String> fields = new HashMap<>();
		List<Part> fileParts = new ArrayList<>();
		for (Part p : parts) {
			if (p.fileName != null) fileParts.add(p);
			else fields.put(p.name, new String(p.data, StandardCharsets.UTF_8).trim());
		}
		String dir = fields.get("path");
		if (dir == null || dir.isEmpty()) throw new IllegalArgumentException("缺少path");
		if (fileParts.isEmpty()) throw new IllegalArgumentException("缺少文件");
		String name = fields.get("name");
		for (Part p : fileParts) {
			String file = name != null && !name.isEmpty() && fileParts.size() == 1 ? name : p.fileName;
			if (file.isEmpty() || file.contains("/") || file.contains("..")) throw new IllegalArgumentException("文件名有误: " + file);
			files.put((dir + "/" + file).replaceAll("/+", "/").replaceAll("^/|/$", ""), p.data);
		}
		return 0;
	}

	/** The parts of a multipart/form-data body (boundary taken from the Content-Type). */
	static List<Part> parse(String contentType, byte[] body) {
		String boundary = null;
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
			boundary = param(contentType, "boundary");
		}
		if (boundary == null || boundary.isEmpty()) throw new IllegalArgumentException("需要multipart/form-data");
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Part> parts = new ArrayList<>();
		// the first delimiter may open the body without a CRLF before it
		int at = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		if (at < 0) throw new IllegalArgumentException("没有分隔符");
		at += delim.length - 2;
		while (at + 1 < body.length && !(body[at] == '-' && body[at + 1] == '-')) {
			int start = at + 2; // the CRLF after the delimiter
			int end = indexOf(body, delim, start);
			if (end < 0) throw new IllegalArgumentException("正文不完整");
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start - 2);
			if (headEnd < 0 || headEnd > end) throw new IllegalArgumentException("分段头不完整");
			String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
			Part p = new Part();
			for (String line : head.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					p.name = param(line, "name");
					p.fileName = param(line, "filename");
				}
			}
			p.data = Arrays.copyOfRange(body, headEnd + 4, end);
			if (p.name != null) parts.add(p);
			at = end + delim.length;
		}
		return parts;
	}

	/** A ;-separated header parameter, quoted or not; null when absent. */
	private static String param(String header, String key) {
		Matcher m = PARAM.matcher(header);
		while (m.find()) {
			if (m.group(1).equalsIgnoreCase(key)) return m.group(2) != null ? m.group(2) : m.group(3);
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
