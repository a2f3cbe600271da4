// Stand-in for the app's own backend (the HTTP API that ApiRequests calls), which can't be had here.
// A plain local server on 127.0.0.1: it answers each request from a seed file that the run gives
// (a JSON object: request path -> the whole response body, in the envelope the app reads) and keeps
// every request the app sends (method, path, query and body), in order.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer implements AutoCloseable {

  /** One request as the app sent it. */
  public static final class Request {
    public final String method;
    public final String path;
    public final String query;
    public final String body;

    Request(String method, String path, String query, String body) {
      this.method = method;
      this.path = path;
      this.query = query;
      this.body = body;
    }

    @Override
    public String toString() {
      return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
    }
  }

  private final HttpServer server;
  private final Map<String, String> answers = new ConcurrentHashMap<>();
  private final List<Request> requests = new ArrayList<>();

  private BackendServer(HttpServer server) {
    this.server = server;
  }

  /** Starts a server on a free port of 127.0.0.1, answering from the seed file. */
  public static BackendServer start(Path seed) throws IOException {
    BackendServer backend =
        new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
    JsonObject entries = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
    for (Map.Entry<String, JsonElement> e : entries.entrySet()) {
      backend.answers.put(e.getKey(), e.getValue().toString());
    }
    backend.server.createContext("/", backend::handle);
    backend.server.start();
    return backend;
  }

  /** The base URL to point the app at, e.g. http://127.0.0.1:40123 */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** The requests received so far, oldest first. */
  public synchronized List<Request> requests() {
    return new ArrayList<>(requests);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String body = readAll(exchange.getRequestBody());
    synchronized (this) {
      requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body));
    }
    String answer = answers.get(path);
    // A key "path?name=value" answers the requests at path whose query holds name=value (a list's later page).
    String query = "&" + exchange.getRequestURI().getRawQuery() + "&";
    for (Map.Entry<String, String> e : answers.entrySet()) {
      if (e.getKey().startsWith(path + "?") && query.contains("&" + e.getKey().substring(path.length() + 1) + "&")) answer = e.getValue();
    }
    byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static String readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toString(StandardCharsets.UTF_8);
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
