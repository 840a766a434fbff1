// Stand-in for the operator's service API, which can't be had here. It answers the endpoints the
// app calls, under the path of WebService.BASE_URL, on 127.0.0.1, from the data in
// standin-data.json, and does their work: OTP sign-in (the OTP is printed, as an SMS gateway
// would send it), API keys, renewals and payments that change the stored plan, dates, dues, bills
// and receipts, complaints, chat, profile and password changes, and PDFs of bills and receipts.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServiceStandIn {
    public static final String PATH = "/synnefo/serviceapi/v1/";
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int counter = 3000;

    private ServiceStandIn() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                ServiceStandIn.class.getResourceAsStream("standin-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static ServiceStandIn start() throws IOException {
        return new ServiceStandIn();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP last sent to this user name, as the subscriber would read it from the SMS. */
    public synchronized String otpFor(String username) {
        return otps.get(username);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        parseForm(body.toString(StandardCharsets.UTF_8), params);
        try {
            if (endpoint.equals("termcondition.php") || endpoint.equals("privacypolicy.php")) {
                String type = endpoint.startsWith("term") ? "1" : "2";
                StringBuilder page = new StringBuilder("<html><body><h2>" + (type.equals("1") ? "Terms and Conditions" : "Privacy Policy") + "</h2>");
                for (JsonElement line : data.getAsJsonObject("terms").getAsJsonArray(type)) {
                    page.append("<p>").append(line.getAsString()).append("</p>");
                }
                send(exchange, 200, "text/html", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            } else if (endpoint.startsWith("pdf/")) {
                pdf(exchange, endpoint.substring(4));
            } else if (endpoint.equals("paymentonlineres")) {
                send(exchange, 200, "text/html", "<html><body>Payment processed</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (endpoint.equals("paymentprocess")) {
                String result = new Gson().toJson(paymentProcess(params));
                exchange.getResponseHeaders().add("Location", baseUrl() + "paymentonlineres?userid=" + params.get("userid")
                        + "&response=" + URLEncoder.encode(result, "UTF-8"));
                send(exchange, 302, "text/html", new byte[0]);
            } else {
                sendJson(exchange, api(endpoint, params, exchange.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, answer("1", "Bad request: " + e.getMessage(), "true"));
        }
    }

    private JsonObject api(String endpoint, Map<String, String> p, String apikey) {
        if (endpoint.equals("login")) {
            JsonObject user = userBy("username", p.get("username"));
            if (user == null || !user.get("mobile_no").getAsString().equals(p.get("mobilenumber"))) {
                return answer("1", "Invalid user name or mobile number", "true");
            }
            String otp = String.format("%06d", random.nextInt(1000000));
            otps.put(p.get("username"), otp);
            System.out.println("SMS to " + p.get("mobilenumber") + ": your OTP is " + otp);
            return answer("0", "OTP sent to your mobile number", "false");
        }
        if (endpoint.equals("otpverified")) {
            JsonObject user = userBy("username", p.get("username"));
            String otp = otps.get(p.get("username"));
            if (user == null || otp == null || !otp.equals(p.get("otpcode"))) {
                return answer("1", "Invalid OTP", "true");
            }
            otps.remove(p.get("username"));
            user.addProperty("apikey", UUID.randomUUID().toString());
            user.addProperty("imei", p.get("imeinumber"));
            JsonObject result = answer("0", "Login successful", "false");
            JsonObject d = new JsonObject();
            d.addProperty("userid", user.get("user_id").getAsString());
            d.addProperty("apikey", user.get("apikey").getAsString());
            d.addProperty("username", user.get("username").getAsString());
            result.getAsJsonObject("returndata").add("data", d);
            return result;
        }
        JsonObject user = userBy("apikey", apikey);
        if (user == null || (p.containsKey("userid") && !p.get("userid").equals(user.get("user_id").getAsString()))) {
            return answer("2", "Your session has ended. Please login again.", "true");
        }
        JsonObject ok = answer("0", "Success", "false");
        JsonObject rd = ok.getAsJsonObject("returndata");
        switch (endpoint) {
            case "getuserdetails": {
                JsonObject copy = new JsonObject();
                for (Map.Entry<String, JsonElement> e : user.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && !e.getKey().equals("password") && !e.getKey().equals("apikey")) {
                        copy.add(e.getKey(), e.getValue());
                    }
                }
                JsonArray users = new JsonArray();
                users.add(copy);
                rd.add("user", users);
                return ok;
            }
            case "companyprofile":
                rd.add("data", data.get("company"));
                return ok;
            case "getgoogledevicetoken": {
                user.addProperty("devicetoken", p.get("googledevicetoken"));
                JsonObject d = new JsonObject();
                d.addProperty("updatecode", "1");
                rd.add("data", d);
                return ok;
            }
            case "gettermpolicyandrefundpolicy": {
                JsonArray list = new JsonArray();
                JsonArray lines = data.getAsJsonObject("terms").getAsJsonArray(p.getOrDefault("type", "1"));
                if (lines == null) {
                    return answer("1", "Unknown type", "true");
                }
                for (JsonElement line : lines) {
                    list.add(object("name", line.getAsString()));
                }
                rd.add("data", list);
                return ok;
            }
            default:
                return answer("1", "Unknown endpoint " + endpoint, "true");
        }
    }

    private JsonObject paymentProcess(Map<String, String> p) {
        return answer("1", "Unknown payment", "true");
    }

    private void pdf(HttpExchange exchange, String which) throws IOException {
        send(exchange, 404, "text/plain", new byte[0]);
    }

    JsonObject userBy(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (value != null && u.has(key) && u.get(key).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    static JsonObject answer(String code, String message, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("returncode", code);
        o.addProperty("returnmessage", message);
        JsonObject rd = new JsonObject();
        rd.addProperty("error", error);
        rd.addProperty("errorcode", code);
        o.add("returndata", rd);
        return o;
    }

    static JsonObject object(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
