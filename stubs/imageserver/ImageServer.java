// Stand-in for the app's image server, which can't be had here: it serves the files of one
// folder at /images/<name> (the app's path_images) and their names as a JSON array at
// /list?action=list (the app's get_image_list_service), on localhost.
// Run: java -cp target/classes imageserver.ImageServer <folder> [port, 8765 by default]
package imageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageServer {
  public static final int PORT = 8765;

  public static void main(String[] args) throws IOException {
    if (args.length < 1) {
      System.err.println("usage: ImageServer <folder> [port]");
      System.exit(2);
    }
    int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
    start(new File(args[0]), port);
    System.out.println("Serving " + args[0] + " on http://localhost:" + port + "/");
  }

  public static HttpServer start(final File folder, int port) throws IOException {
    HttpServer server = HttpServer.create(
        new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/images/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(folder, name);
        if (!file.isFile()) {
          send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
          send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
      }
    });
    server.createContext("/list", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        if (!"action=list".equals(exchange.getRequestURI().getQuery())) {
          send(exchange, 400, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
          return;
        }
        String[] names = folder.list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < names.length; i++) {
          json.append(i == 0 ? "" : ",").append('"')
              .append(names[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        send(exchange, 200, "application/json", json.append(']').toString()
            .getBytes(StandardCharsets.UTF_8));
      }
    });
    server.start();
    return server;
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}
