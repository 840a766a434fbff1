// Stand-in for the operator's service API, which can't be had here. It answers the endpoints the
// app calls, under the path of WebService.BASE_URL, on 127.0.0.1, from the data in
// standin-data.json, and does their work: OTP sign-in (the OTP is printed, as an SMS gateway
// would send it), API keys, renewals and payments that change the stored plan, dates, dues, bills
// and receipts, complaints, chat, profile and password changes, PDFs of bills and receipts, and the
// gateways' logos (logo-<apiid>.png beside this file).
// Every JSON endpoint checks the Authorization header against the key of the signed-in user; the
// pages that a WebView or the DownloadManager opens (payment, terms, PDFs) come without it.
// The online payment gateway is a billing service that can't be had here: its step answers unpaid
// (the redirect carries a refused payment and nothing is stored) unless a test's own call to
// approvePayments() has set it to approve. No start command, data file, setting or date sets it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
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

/**
 * Each request runs under the instance lock, as do userBy, otpFor and approvePayments. handle
 * merges the query string and the form body into one map, with body values replacing query values
 * of the same name. It then routes by path to the HTML pages, logos, PDFs, the payment redirect,
 * or api(), and turns any RuntimeException into a returncode "1" JSON answer. api() lets login and
 * otpverified through without a key. Every other endpoint looks the user up by the Authorization
 * key that otpverified wrote into the user's record. All changes go straight into the parsed data
 * tree and last only as long as the process. counter numbers complaints and payments alike.
 */
public class ServiceStandIn {
    public static final String PATH = "/synnefo/serviceapi/v1/";
    private final HttpServer server;
    public final JsonObject data;
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int counter = 3000;
    private boolean approving;
    /** The endpoints called so far, in order. */
    public final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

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

    /** For a test's own call only: the gateway approves the payments that follow. */
    public synchronized void approvePayments() {
        approving = true;
    }

    /** The OTP last sent to this user name, as the subscriber would read it from the SMS. */
    public synchronized String otpFor(String username) {
        return otps.get(username);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        calls.add(endpoint);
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
            } else if (endpoint.startsWith("logo/")) {
                send(exchange, 200, "image/png", ServiceStandIn.class.getResourceAsStream(endpoint.replace('/', '-')).readAllBytes());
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
            case "getnotificationalert": {
                JsonArray body = new JsonArray();
                for (JsonElement n : user.getAsJsonArray("notifications")) {
                    JsonObject item = n.getAsJsonObject().deepCopy();
                    item.addProperty("username", user.get("username").getAsString());
                    body.add(item);
                }
                JsonObject d = object("userid", user.get("user_id").getAsString(), "numberofalert", String.valueOf(body.size()));
                d.add("body", body);
                rd.add("data", d);
                return ok;
            }
            case "getsmsnotificationalert":
                rd.add("data", user.get("smsalerts"));
                return ok;
            case "getuseraccountdetails":
                rd.add("data", accountDetails(user));
                return ok;
            case "getusages": {
                LocalDate from = date(p.get("startdate"));
                LocalDate to = date(p.get("enddate"));
                JsonArray body = new JsonArray();
                for (JsonElement e : user.getAsJsonArray("sessions")) {
                    JsonObject session = e.getAsJsonObject();
                    LocalDate day = LocalDate.parse(session.get("date").getAsString());
                    if (!day.isBefore(from) && !day.isAfter(to)) {
                        body.add(row(session, "date", "minutes", "download_mb", "upload_mb"));
                    }
                }
                rd.add("data", table(body, "Date", "Minutes", "Download (MB)", "Upload (MB)"));
                return ok;
            }
            case "paymenthistry": {
                JsonArray body = new JsonArray();
                JsonArray receipts = user.getAsJsonArray("receipts");
                for (int i = receipts.size() - 1; i >= 0; i--) {
                    body.add(row(receipts.get(i).getAsJsonObject(), "receipt_number", "added_on", "trans_amount", "mode_payment"));
                }
                rd.add("data", table(body, "Receipt No", "Date", "Amount", "Mode"));
                return ok;
            }
            case "getplantype": {
                Map<String, JsonArray> validities = new java.util.LinkedHashMap<>();
                for (JsonElement e : data.getAsJsonArray("plans")) {
                    JsonObject plan = e.getAsJsonObject();
                    JsonArray list = validities.computeIfAbsent(plan.get("plancategory").getAsString(), k -> new JsonArray());
                    if (!list.contains(plan.get("planvalidity"))) {
                        list.add(plan.get("planvalidity"));
                    }
                }
                JsonArray types = new JsonArray();
                for (Map.Entry<String, JsonArray> e : validities.entrySet()) {
                    JsonObject type = object("plancategory", e.getKey());
                    type.add("planvalidity", e.getValue());
                    types.add(type);
                }
                rd.add("data", types);
                return ok;
            }
            case "getplanlist": {
                JsonArray plans = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("plans")) {
                    JsonObject plan = e.getAsJsonObject();
                    if (plan.get("plancategory").getAsString().equals(p.get("plancategory"))
                            && plan.get("planvalidity").getAsString().equals(p.get("planvalidity"))) {
                        plans.add(plan);
                    }
                }
                rd.add("data", plans);
                return ok;
            }
            case "onlineoffer":
                rd.add("data", data.get("offer"));
                return ok;
            case "requestpayment": {
                JsonArray gateways = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("gateways")) {
                    JsonObject gateway = e.getAsJsonObject().deepCopy();
                    gateway.addProperty("logopath", baseUrl() + "logo/" + gateway.get("apiid").getAsString() + ".png");
                    gateways.add(gateway);
                }
                rd.add("apidata", gateways);
                return ok;
            }
            case "getcomplainttype": {
                JsonArray list = new JsonArray();
                JsonArray names = data.getAsJsonArray("2".equals(p.get("type")) ? "priorities" : "complainttypes");
                for (JsonElement name : names) {
                    list.add(object("name", name.getAsString()));
                }
                rd.add("data", list);
                return ok;
            }
            case "complaintregister": {
                if (p.getOrDefault("remarks", "").trim().isEmpty()) {
                    return answer("1", "Please enter the remarks", "true");
                }
                String number = "C" + (++counter);
                user.getAsJsonArray("complaints").add(object("complaintno", number, "date", today(), "status", "Open",
                        "type", p.get("complainttype"), "priority", p.get("complaintprority"), "remarks", p.get("remarks")));
                rd.add("data", object("complaintno", number));
                ok.addProperty("returnmessage", "Complaint registered, number " + number);
                return ok;
            }
            case "getcomplaint": {
                JsonArray list = new JsonArray();
                JsonArray complaints = user.getAsJsonArray("complaints");
                for (int i = complaints.size() - 1; i >= 0; i--) {
                    list.add(complaints.get(i));
                }
                rd.add("data", list);
                return ok;
            }
            case "chatrequest": {
                if (!p.getOrDefault("requestmsg", "").trim().isEmpty()) {
                    user.getAsJsonArray("chat").add(object("msgtype", "0", "msg", p.get("requestmsg"),
                            "requesttime", p.getOrDefault("timestamp", now())));
                }
                JsonObject d = new JsonObject();
                d.add("body", user.get("chat"));
                rd.add("data", d);
                return ok;
            }
            case "downinvoicehistory":
            case "downreceipthistory": {
                boolean bills = endpoint.equals("downinvoicehistory");
                JsonArray list = new JsonArray();
                for (JsonElement e : user.getAsJsonArray(bills ? "bills" : "receipts")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("pdf_path", baseUrl() + "pdf/" + item.get(bills ? "bill_number" : "receipt_number").getAsString());
                    list.add(item);
                }
                rd.add("data", list);
                return ok;
            }
            case "updateprofile": {
                if (!user.get("user_upd_access").getAsString().equals("1")) {
                    return answer("1", "You are not allowed to change the profile", "true");
                }
                String[] fields = {"username", "username", "dob", "dob", "address", "address", "emailid", "email_id", "mobilenumber", "mobile_no"};
                for (int i = 0; i < fields.length; i += 2) {
                    if (p.getOrDefault(fields[i], "").trim().isEmpty()) {
                        return answer("1", "Please fill in " + fields[i], "true");
                    }
                }
                for (int i = 0; i < fields.length; i += 2) {
                    user.addProperty(fields[i + 1], p.get(fields[i]).trim());
                }
                ok.addProperty("returnmessage", "Profile updated successfully");
                return ok;
            }
            case "changepassword": {
                if (!user.get("pass_change_access").getAsString().equals("1")) {
                    return answer("1", "You are not allowed to change the password", "true");
                }
                if (!user.get("password").getAsString().equals(p.get("currentpassword"))) {
                    return answer("1", "Current password is wrong", "true");
                }
                user.addProperty("password", p.get("changepassword"));
                ok.addProperty("returnmessage", "Password changed successfully");
                return ok;
            }
            default:
                return answer("1", "Unknown endpoint " + endpoint, "true");
        }
    }

    /** Days and GB of the current plan period, as the account info screen reads them. */
    private JsonArray accountDetails(JsonObject user) {
        LocalDate renew = LocalDate.parse(user.get("planrenewdate").getAsString());
        LocalDate expiry = LocalDate.parse(user.get("planexpirydate").getAsString());
        long total = ChronoUnit.DAYS.between(renew, expiry);
        long used = Math.max(0, Math.min(total, ChronoUnit.DAYS.between(renew, LocalDate.now())));
        long megabytes = 0;
        for (JsonElement e : user.getAsJsonArray("sessions")) {
            JsonObject session = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(session.get("date").getAsString());
            if (!day.isBefore(renew) && !day.isAfter(expiry)) {
                megabytes += session.get("download_mb").getAsLong() + session.get("upload_mb").getAsLong();
            }
        }
        JsonObject d = object("total_no_of_days", String.valueOf(total), "login_status", user.get("login_status").getAsString(),
                "userstatus", user.get("user_status").getAsString(), "plan_name", user.get("planname").getAsString(),
                "plan_renew_date", renew + " 00:00:00", "plan_expiry_date", expiry + " 00:00:00");
        d.addProperty("used_no_of_days", used);
        d.addProperty("remain_no_of_days", total - used);
        d.addProperty("tot_gb_value", plan(user.get("plan_id").getAsString()).get("gb").getAsInt());
        d.addProperty("total_gb_used", Math.round(megabytes / 1024.0));
        JsonArray list = new JsonArray();
        list.add(d);
        return list;
    }

    /**
     * paymentprocess: paymenttypeflag 1 renews (plan, dates moved by its validity from today or
     * from the current expiry, the online offer taken off), 2 pays the amount off the dues. Both
     * store a receipt; a renewal also a bill. Unless approvePayments() was called, or for what
     * can't be paid, the gateway answers onlineresponcecode "1" and nothing is stored.
     */
    private JsonObject paymentProcess(Map<String, String> p) {
        JsonObject user = userBy("user_id", p.get("userid"));
        if (user == null) {
            return answer("2", "Your session has ended. Please login again.", "true");
        }
        JsonObject result = answer("0", "Success", "false");
        JsonObject rd = result.getAsJsonObject("returndata");
        int number = ++counter;
        JsonObject online = object("onlinereferenceno", "REF" + number, "onlinetransactionno", "TXN" + number, "onlineresponcecode", "1");
        rd.add("online", online);
        boolean gatewayKnown = false;
        for (JsonElement e : data.getAsJsonArray("gateways")) {
            gatewayKnown |= e.getAsJsonObject().get("apiid").getAsString().equals(p.get("apiid"));
        }
        JsonObject plan = plan(p.get("planid"));
        boolean renewal = "1".equals(p.get("paymenttypeflag"));
        BigDecimal amount;
        if (renewal && plan != null) {
            amount = plan.get("price").getAsBigDecimal();
            JsonObject offer = data.getAsJsonObject("offer");
            if (offer.get("discountapply").getAsString().equals("1")) {
                amount = amount.subtract(amount.multiply(offer.get("discountpercentage").getAsBigDecimal()).divide(BigDecimal.valueOf(100)));
            }
        } else {
            try {
                amount = new BigDecimal(p.get("amount"));
            } catch (RuntimeException e) {
                amount = BigDecimal.ZERO;
            }
        }
        String refusal = !gatewayKnown ? "Unknown payment gateway" : renewal && plan == null ? "Unknown plan"
                : !renewal && amount.signum() <= 0 ? "Amount must be more than 0"
                : !approving ? "Declined by the payment gateway" : null;
        if (refusal != null) {
            rd.add("returnmsg", object("returnstr", "Payment failed: " + refusal));
            return result;
        }
        online.addProperty("onlineresponcecode", "0");
        String paid = amount.stripTrailingZeros().toPlainString();
        if (renewal) {
            LocalDate start = "1".equals(p.get("applynow")) ? LocalDate.now() : LocalDate.parse(user.get("planexpirydate").getAsString());
            user.addProperty("plan_id", plan.get("planid").getAsString());
            user.addProperty("planname", plan.get("planname").getAsString());
            user.addProperty("plan_status", "1");
            user.addProperty("planrenewdate", start.toString());
            user.addProperty("planexpirydate", start.plusDays(plan.get("planvalidity").getAsLong()).toString());
            user.getAsJsonArray("bills").add(object("bill_number", "B" + number, "added_on", today(),
                    "plan_name", plan.get("planname").getAsString(), "bill_amount", paid));
        } else {
            user.addProperty("pending_amount", user.get("pending_amount").getAsBigDecimal().subtract(amount).stripTrailingZeros().toPlainString());
        }
        user.getAsJsonArray("receipts").add(object("receipt_number", "R" + number, "added_on", today(),
                "plan_name", user.get("planname").getAsString(), "trans_amount", paid, "mode_payment", "Online", "cheque_details", ""));
        JsonArray bills = user.getAsJsonArray("bills");
        String billNumber = bills.size() > 0 ? bills.get(bills.size() - 1).getAsJsonObject().get("bill_number").getAsString() : "-";
        rd.add("bill", object("billnumber", billNumber, "billamount", paid, "renewdate", user.get("planrenewdate").getAsString(),
                "expirydate", user.get("planexpirydate").getAsString(), "billplanname", user.get("planname").getAsString()));
        rd.add("payment", object("receiptnumber", "R" + number, "receiptamount", paid));
        rd.add("returnmsg", object("returnstr", renewal ? "Your plan is renewed" : "Your payment is received"));
        return result;
    }

    /** A one-page PDF of the bill or receipt with this number. */
    private void pdf(HttpExchange exchange, String number) throws IOException {
        for (JsonElement u : data.getAsJsonArray("users")) {
            for (String list : new String[]{"bills", "receipts"}) {
                for (JsonElement e : u.getAsJsonObject().getAsJsonArray(list)) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.toString().contains("\"" + number + "\"")) {
                        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL (" + data.getAsJsonObject("company").get("companyname").getAsString() + ") Tj T* ");
                        text.append("(").append(list.equals("bills") ? "Bill " : "Receipt ").append(number).append(") Tj T* ");
                        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
                            text.append("(").append(field.getKey()).append(": ").append(field.getValue().getAsString()).append(") Tj T* ");
                        }
                        send(exchange, 200, "application/pdf", pdfDocument(text.append("ET").toString()));
                        return;
                    }
                }
            }
        }
        send(exchange, 404, "text/plain", "No such bill or receipt".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] pdfDocument(String content) {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private JsonObject plan(String planid) {
        for (JsonElement e : data.getAsJsonArray("plans")) {
            if (e.getAsJsonObject().get("planid").getAsString().equals(planid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A header/body table as the usage and payment history screens read it. */
    private static JsonObject table(JsonArray body, String... header) {
        JsonObject table = object("numberofcolumn", String.valueOf(header.length));
        JsonArray names = new JsonArray();
        for (String name : header) {
            names.add(name);
        }
        table.add("header", names);
        table.add("body", body);
        return table;
    }

    private static JsonArray row(JsonObject item, String... keys) {
        JsonArray row = new JsonArray();
        for (String key : keys) {
            row.add(item.get(key).getAsString());
        }
        return row;
    }

    /** Dates as the app sends them: year-month-day, not zero-padded. */
    private static LocalDate date(String text) {
        return LocalDate.parse(text, java.time.format.DateTimeFormatter.ofPattern("y-M-d"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public synchronized JsonObject userBy(String key, String value) {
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
