// Stands in for the app's backend and its sign-in service (login, events, watchlist, favourites).
package com.brideno.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on a free loopback port that keeps its data in memory. Signs in only the
 * accounts of stubs/server/accounts.json (read by path from the project directory). Every other
 * request names the customer by the header "x-customer-id" (a sourceCustomerId of an account).
 * <pre>
 * POST   /login                    {email?, secret?, noCache} -> 200 {sourceCustomerId, name, imageSource, accessToken} | 401 {error}
 * GET    /events?startDate=yyyy-MM-dd      -> {events: the customer's events from startDate to the end of that month}
 * GET    /events/watched?itemId=&sourceId= -> {events: the customer's "watched" events of that item, any date}
 * POST   /events                   event body, stored as sent (with an "id") -> {events: the customer's events of this month}
 * DELETE /events?id=               removes that event
 * GET    /browse/{watchlist|favorites}           -> [items as posted]
 * POST   /browse/{watchlist|favorites}           item body {itemId, sourceVideoId, itemType, dataSource}, stored
 * DELETE /browse/{watchlist|favorites}?itemId=&sourceId=  removes the items matching itemId or sourceVideoId
 * </pre>
 */
public class BackendStandIn {

    public static final String ACCOUNTS_FILE = "stubs/server/accounts.json";

    private final HttpServer server;
    private final JsonArray accounts;
    private final Map<String, List<JsonObject>> events = new HashMap<>();
    private final Map<String, List<JsonObject>> browseLists = new HashMap<>();
    private int nextId = 1;

    private BackendStandIn() throws IOException {
        File file = new File(ACCOUNTS_FILE);
        if (!file.isFile()) file = new File(System.getProperty("basedir", "."), ACCOUNTS_FILE);
        accounts = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    reply(exchange, 400, error(String.valueOf(e.getMessage())));
                }
            }
        });
    }

    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.server.start();
        return backend;
    }

    /**
     * The value for the app property ApiBaseURL.
     */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Adds an event for a customer, as the schedule screen or another device would.
     */
    public synchronized void addEvent(String customerId, String itemId, String eventType, String eventDate) {
        JsonObject event = new JsonObject();
        event.addProperty("itemId", itemId);
        event.addProperty("itemType", "video");
        event.addProperty("eventType", eventType);
        event.addProperty("eventDate", eventDate);
        store(customerId, event);
    }

    /**
     * The customer's stored events, in the order they came.
     */
    public synchronized List<JsonObject> events(String customerId) {
        return new ArrayList<>(eventsOf(customerId));
    }

    private synchronized void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/login") && method.equals("POST")) {
            login(exchange, new JsonParser().parse(body(exchange)).getAsJsonObject());
            return;
        }
        String customerId = exchange.getRequestHeaders().getFirst("x-customer-id");
        if (account("sourceCustomerId", customerId) == null) {
            reply(exchange, 401, error("Unknown customer"));
            return;
        }
        if (path.equals("/events") && method.equals("GET")) {
            String startDate = query.get("startDate");
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject event : eventsOf(customerId)) {
                String day = day(event);
                if (day.compareTo(startDate) >= 0 && day.startsWith(startDate.substring(0, 7))) result.add(event);
            }
            reply(exchange, 200, eventsJson(result));
        } else if (path.equals("/events/watched") && method.equals("GET")) {
            String itemId = query.get("itemId");
            String sourceId = query.get("sourceId");
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject event : eventsOf(customerId)) {
                if ("watched".equals(string(event, "eventType"))
                        && (string(event, "itemId").equals(itemId)
                        || (sourceId != null && !sourceId.isEmpty() && sourceId.equals(string(event, "sourceId"))))) {
                    result.add(event);
                }
            }
            reply(exchange, 200, eventsJson(result));
        } else if (path.equals("/events") && method.equals("POST")) {
            store(customerId, new JsonParser().parse(body(exchange)).getAsJsonObject());
            String month = LocalDate.now().toString().substring(0, 7);
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject event : eventsOf(customerId)) {
                if (day(event).startsWith(month)) result.add(event);
            }
            reply(exchange, 200, eventsJson(result));
        } else if (path.equals("/events") && method.equals("DELETE")) {
            String id = query.get("id");
            eventsOf(customerId).removeIf(event -> string(event, "id").equals(id));
            reply(exchange, 204, null);
        } else if (path.startsWith("/browse/")) {
            String key = customerId + path;
            List<JsonObject> items = browseLists.computeIfAbsent(key, k -> new ArrayList<>());
            if (method.equals("GET")) {
                JsonArray array = new JsonArray();
                for (JsonObject item : items) array.add(item);
                reply(exchange, 200, array);
            } else if (method.equals("POST")) {
                items.add(new JsonParser().parse(body(exchange)).getAsJsonObject());
                reply(exchange, 200, new JsonObject());
            } else if (method.equals("DELETE")) {
                String itemId = query.get("itemId");
                String sourceId = query.get("sourceId");
                items.removeIf(item -> string(item, "itemId").equals(itemId)
                        || (sourceId != null && !sourceId.isEmpty() && sourceId.equals(string(item, "sourceVideoId"))));
                reply(exchange, 204, null);
            } else {
                reply(exchange, 405, error("Method not allowed"));
            }
        } else {
            reply(exchange, 404, error("Not found"));
        }
    }

    /**
     * Finds the account by email when one is sent and checks the secret when one is sent; a body
     * with neither names no account.
     */
    private void login(HttpExchange exchange, JsonObject body) throws IOException {
        String email = body.has("email") ? body.get("email").getAsString() : null;
        String secret = body.has("secret") ? body.get("secret").getAsString() : null;
        JsonObject match = null;
        if (email != null || secret != null) {
            for (JsonElement element : accounts) {
                JsonObject account = element.getAsJsonObject();
                if ((email == null || email.equalsIgnoreCase(string(account, "email")))
                        && (secret == null || secret.equals(string(account, "secret")))) {
                    match = account;
                    break;
                }
            }
        }
        if (match == null) {
            reply(exchange, 401, error("Incorrect email or password"));
            return;
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("sourceCustomerId", string(match, "sourceCustomerId"));
        customer.addProperty("name", string(match, "name"));
        customer.addProperty("imageSource", string(match, "imageSource"));
        customer.addProperty("accessToken", string(match, "accessToken"));
        reply(exchange, 200, customer);
    }

    private JsonObject account(String field, String value) {
        if (value == null) return null;
        for (JsonElement element : accounts) {
            if (value.equals(string(element.getAsJsonObject(), field))) return element.getAsJsonObject();
        }
        return null;
    }

    private void store(String customerId, JsonObject event) {
        event.addProperty("id", String.valueOf(nextId++));
        eventsOf(customerId).add(event);
    }

    private List<JsonObject> eventsOf(String customerId) {
        return events.computeIfAbsent(customerId, k -> new ArrayList<>());
    }

    private static String day(JsonObject event) {
        String date = string(event, "eventDate");
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject eventsJson(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject event : list) array.add(event);
        JsonObject result = new JsonObject();
        result.add("events", array);
        return result;
    }

    private static JsonObject error(String text) {
        JsonObject result = new JsonObject();
        result.addProperty("error", text);
        return result;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) return result;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) continue;
            result.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void reply(HttpExchange exchange, int code, JsonElement body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
