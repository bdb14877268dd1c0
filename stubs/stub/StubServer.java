package stub;

import com.sun.net.httpserver.*;

import java.awt.image.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.*;

import org.codehaus.jackson.map.*;

/**
 * Stand-in for the reader app's server, which can't be had. It answers GET requests (params in the
 * query) with JSON computed from stubs/data.json and the request; sign-in checks the pair against
 * that data and keeps the token in memory; images are PNGs of the asked size.
 */
public class StubServer implements HttpHandler {
	private static final int PAGE = 3;
	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, List<Map<String, Object>>> data;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final HttpServer server;
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	@SuppressWarnings("unchecked")
	public StubServer(int port) throws IOException {
		data = mapper.readValue(new File("stubs/data.json"), Map.class);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		requests.add(path);
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		Object answer;
		synchronized (this) {
			answer = answer(path, q, tokens.get(q.get("token")));
		}
		byte[] body = answer instanceof byte[] ? (byte[]) answer : mapper.writeValueAsBytes(answer);
		exchange.sendResponseHeaders(answer == null ? 401 : answer == Boolean.FALSE ? 404 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * @return the answer; null for 401, FALSE for 404
	 */
	private Object answer(String path, Map<String, String> q, String uid) throws IOException {
		boolean ourSn = find("publishers", "sn", q.get("sn")) != null;
		if (path.equals("collection/folders")) {
			return map("collectionFolderInfos", ourSn ? data.get("folders") : Collections.emptyList());
		} else if (path.equals("collection/items")) {
			List<Object> entries = new ArrayList<Object>();
			for (Map<String, Object> item : ourSn ? data.get("items") : Collections.<Map<String, Object>> emptyList()) {
				if (q.get("fn") == null || q.get("fn").equals(item.get("folder"))) {
					entries.add(itemEntry(item.get("id")));
				}
			}
			int from = q.containsKey("pageMark") ? Integer.parseInt(q.get("pageMark")) : 0;
			int to = Math.min(from + PAGE, entries.size());
			return map("readerModule", map("itemEntries", entries.subList(from, to), "nextPageMark",
					to < entries.size() ? to : -1));
		} else if (path.equals("promoting/apps/check")) {
			return map("promoting", !data.get("promoted").isEmpty());
		} else if (path.equals("item/detail")) {
			return map("item", find("items", "id", q.get("id")));
		} else if (path.equals("user/login")) {
			Map<String, Object> user = find("users", "account", q.get("account"));
			if (user == null || !user.get("password").equals(q.get("password"))) {
				return null;
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, (String) user.get("id"));
			Map<String, Object> answer = user(user.get("id"));
			answer.put("token", token);
			return map("user", answer);
		} else if (path.equals("user/detail")) {
			return map("user", user(q.get("uid")));
		} else if (path.startsWith("image/")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(Integer.parseInt(q.get("w")), Integer.parseInt(q.get("h")),
					BufferedImage.TYPE_INT_RGB), "png", out);
			return out.toByteArray();
		} else if (uid == null) {
			return null;
		} else if (path.equals("user/update/v2/get")) {
			return updates(uid, "LIKED_ITEM".equals(q.get("type")), q.containsKey("m") ? Long.parseLong(q.get("m"))
					: Long.MAX_VALUE);
		} else if (path.equals("comment/like")) {
			String commentId = q.get("commentId");
			for (Map<String, Object> like : filter("actions", "commentId", commentId)) {
				if (like.get("uid").equals(uid)) {
					data.get("actions").remove(like);
				}
			}
			if (Boolean.parseBoolean(q.get("like"))) {
				data.get("actions").add(map("type", "COMMENT_LIKE", "uid", uid, "time", System.currentTimeMillis(),
						"commentId", commentId));
			}
			return map("commentDetail", commentDetail(commentId, uid));
		} else if (path.equals("notification/unread/count")) {
			return map("unreadNotificationCount", map("notificationCount", notifications(uid).size(),
					"numFollowNotification", filter("fans", "uid", uid).size()));
		} else if (path.equals("notification/comment/get")) {
			return map("notificationGroups", notifications(uid));
		}
		return Boolean.FALSE;
	}

	/**
	 * The user's liked items, or the other users' actions; older than m, newest first.
	 */
	private Map<String, Object> updates(String uid, boolean likedItems, long m) {
		List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : data.get("actions")) {
			long time = ((Number) a.get("time")).longValue();
			if (a.get("uid").equals(uid) == likedItems && time < m && (!likedItems || a.get("type").equals("ITEM_LIKE"))) {
				Object commentId = a.get("type").equals("COMMENT") ? a.get("id") : a.get("commentId");
				Object itemId = commentId == null ? a.get("itemId") : find("actions", "id", commentId).get("itemId");
				Map<String, Object> entry = map("type", a.get("type"), "actor", user(a.get("uid")), "actionTime", time,
						"item", itemEntry(itemId).get("item"), "itemEntry", itemEntry(itemId));
				if (commentId != null) {
					entry.put("commentDetail", commentDetail(commentId, uid));
					entry.put("repliedCommentDetail", a.get("repliedId") == null ? null
							: commentDetail(a.get("repliedId"), uid));
				}
				entries.add(entry);
			}
		}
		Collections.sort(entries, (a, b) -> Long.compare((Long) b.get("actionTime"), (Long) a.get("actionTime")));
		List<Map<String, Object>> page = entries.subList(0, Math.min(PAGE, entries.size()));
		return entries.size() > PAGE ? map("updateEntries", page, "maxActionTimeInMs", page.get(PAGE - 1).get(
				"actionTime")) : map("updateEntries", page);
	}

	private List<Object> notifications(String uid) {
		List<Object> groups = new ArrayList<Object>();
		for (Map<String, Object> n : filter("notifications", "uid", uid)) {
			groups.add(map("detail", commentDetail(n.get("commentId"), uid)));
		}
		return groups;
	}

	private Map<String, Object> itemEntry(Object itemId) {
		Map<String, Object> item = find("items", "id", itemId);
		return map("item", map("id", itemId, "title", item.get("title")), "obBigImageIds", item.get("images"));
	}

	private Map<String, Object> commentDetail(Object commentId, String viewer) {
		Map<String, Object> c = find("actions", "id", commentId);
		List<Map<String, Object>> likes = filter("actions", "commentId", commentId);
		boolean liked = false;
		for (Map<String, Object> like : likes) {
			liked |= like.get("uid").equals(viewer);
		}
		return map("comment", map("id", commentId, "content", c.get("content"), "user", user(c.get("uid"))),
				"likeCount", likes.size(), "likedByLogin", liked);
	}

	private Map<String, Object> user(Object id) {
		Map<String, Object> user = find("users", "id", id);
		return map("id", id, "screenName", user.get("screenName"), "description", user.get("description"));
	}

	private List<Map<String, Object>> filter(String name, String key, Object value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : data.get(name)) {
			if (value != null && value.equals(row.get(key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private Map<String, Object> find(String name, String key, Object value) {
		List<Map<String, Object>> rows = filter(name, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}
}
