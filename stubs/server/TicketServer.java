/*
 * Stand-in for the ticket server: a small HTTP server on 127.0.0.1 that answers GET /api/tickets
 * with its ticket list and GET /api/tickets/{id} with that ticket's detail, as the JSON documents
 * it holds; 401 without "Authorization: Bearer <token>", 404 for a document it does not hold.
 * Its documents can be changed while it runs. Alone: java stubs/server/TicketServer.java [port] [token]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TicketServer {
    private static final String LIST = "/api/tickets";

    public final String token;
    /** How many requests it has answered. */
    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;
    private final Map<String, String> documents = new ConcurrentHashMap<>();

    /** Starts serving at once; port 0 takes a free one. */
    public TicketServer(int port, String token) throws IOException {
        this.token = token;
        documents.put(LIST, "{\"items\":[]}");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(LIST, this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The list document: {"items":[{id, subject, updatedAt, department, priorityLabel, customer, statusLabel}]}. */
    public void setTickets(String json) {
        documents.put(LIST, json);
    }

    /** A ticket's detail document: {"messages":[{author, body}]}. */
    public void setDetail(int id, String json) {
        documents.put(LIST + "/" + id, json);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String body = null;
        int status = 401;
        if (("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            body = "GET".equals(exchange.getRequestMethod()) ? documents.get(exchange.getRequestURI().getPath()) : null;
            status = body == null ? 404 : 200;
        }
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        TicketServer server = new TicketServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "secret");
        System.out.println("Ticket server at " + server.url() + ", token " + server.token);
    }
}
