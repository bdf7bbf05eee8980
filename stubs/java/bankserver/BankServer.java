/*
 * STAND-IN: a small bank server for the app's calls, run in-process on 127.0.0.1 for the tests
 * and the start (README). It is not the bank's server. It works from stubs/bank-data.json (or the
 * file named by the system property bank.data): users, accounts and balances, transactions,
 * states, billers with their flags and parameters, bills, past payments and complaints. It checks
 * the password, TPIN and OTP (a random OTP per request, "sent by SMS" to the log), debits the
 * account on payment and records it, numbers complaints, and answers "ALERT: SESSION TIMEOUT" to a
 * customer with no live session. Calls are told apart by the last segment of their path.
 */
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BankServer {
    static final String SESSION_TIMEOUT = "ALERT: SESSION TIMEOUT";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final long OTP_LIFETIME_MS = 120_000;
    private static final int TPIN_TRIES = 3;
    private static final String TPIN_LOCKED = "ALERT: TPIN has been Locked. Please contact your branch";

    private final HttpServer http;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    /** customerId -> login token of the live session. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Integer> tpinFailures = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> verifiedOtp = new HashMap<>();
    /** txnRefKey -> the bill or amount a payment may settle. */
    private final Map<String, JsonObject> pending = new HashMap<>();
    private int sequence;

    private static final class Otp {
        final String value;
        final String requestTime;
        final long issuedAt;

        Otp(String value, String requestTime, long issuedAt) {
            this.value = value;
            this.requestTime = requestTime;
            this.issuedAt = issuedAt;
        }
    }

    private BankServer(int port, JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the port (0: any free one) with a fresh copy of the data file. */
    public static BankServer start(int port) throws IOException {
        String file = System.getProperty("bank.data", "stubs/bank-data.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        BankServer server = new BankServer(port, data);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BankServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[bank-server] listening on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The OTP last sent to the customer's mobile ("by SMS"), or null. */
    public synchronized String sentOtp(String customerId) {
        Otp otp = otps.get(customerId);
        return otp == null ? null : otp.value;
    }

    /** Ends the customer's session, as a server-side timeout would. */
    public synchronized void endSession(String customerId) {
        sessions.remove(customerId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        String reply;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                reply = answer(call, request);
            }
            if (reply == null) {
                status = 404;
                reply = "ERROR: unknown call " + call;
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = "ERROR: BAD REQUEST";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String call, JsonObject request) {
        switch (call) {
            case "login":
                return login(request);
            case "getAccountDetails_MOB":
            case "getStatement_MOB":
                return account(call, request);
            case "SarvatraStateData":
            case "fetchSarvatraBiller":
            case "fetchSarvatraBBPSBill":
            case "validateSarvatraBBPSBill":
            case "fetchAdhocPaySarvatra":
            case "SarvatraBBPSPayBill":
                return billPayment(call, request);
            case "check_TPIN_NEW_MOB":
                return checkTpin(request);
            case "sendOTPServer_MOB":
                return sendOtp(request);
            case "verifyOTP_MOB":
                return verifyOtp(request);
            case "retrieveAllBillerCategory_MOB":
            case "retrieveAllBillerNameByCategory_MOB":
            case "raisecomplaint_MOB":
            case "openRaisecomplaint_MOB":
            case "retrieveComplaints_MOB":
                return complaint(call, request);
            case "getBillPaymentsByDate_MOB":
                return paymentsByDate(request);
            default:
                return null;
        }
    }

    // ---- login and sessions ----

    private String login(JsonObject request) {
        JsonObject user = find(data.getAsJsonArray("users"), "userId", text(request, "userId"));
        if (user == null || !text(user, "password").equals(text(request, "password"))) {
            return "ALERT: Invalid user id or password";
        }
        String token = UUID.randomUUID().toString();
        sessions.put(text(user, "customerId"), token);
        JsonObject reply = new JsonObject();
        reply.addProperty("customerId", text(user, "customerId"));
        reply.addProperty("bankCode", text(user, "bankCode"));
        reply.addProperty("mobileNumber", text(user, "mobileNumber"));
        reply.addProperty("token", token);
        reply.addProperty("imeiNumber", text(request, "imeiNumber"));
        String[][] lists = {{"openSavingAccounts", "saving"}, {"openOtherAccounts", "deposit"}, {"openLoanAccounts", "loan"},
                {"allClosedAccounts", "closed"}};
        for (String[] list : lists) {
            JsonArray accounts = new JsonArray();
            for (JsonElement element : user.getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (text(account, "kind").equals(list[1])) {
                    JsonObject shown = account.deepCopy();
                    shown.remove("kind");
                    shown.remove("transactions");
                    accounts.add(shown);
                }
            }
            reply.add(list[0], accounts);
        }
        return reply.toString();
    }

    /** The customer when it has a live session, else null. */
    private JsonObject customer(String customerId) {
        return sessions.containsKey(customerId) ? find(data.getAsJsonArray("users"), "customerId", customerId) : null;
    }

    /** The user whose live session has this token, else null. */
    private JsonObject sessionUser(JsonObject request) {
        JsonObject user = find(data.getAsJsonArray("users"), "userId", text(request, "userId"));
        String token = user == null ? null : sessions.get(text(user, "customerId"));
        return token != null && token.equals(text(request, "sessionId")) ? user : null;
    }

    // ---- accounts ----

    private String account(String call, JsonObject request) {
        JsonObject user = customer(text(request, "customerId"));
        if (user == null) {
            return SESSION_TIMEOUT;
        }
        JsonObject account = find(user.getAsJsonArray("accounts"), "accountNumber", text(request, "accountNumber"));
        if (account == null) {
            return "ALERT: Account not found";
        }
        JsonObject reply = new JsonObject();
        if (call.equals("getAccountDetails_MOB")) {
            reply.addProperty("Account Number", text(account, "accountNumber"));
            reply.addProperty("Account Name", text(user, "userId").toUpperCase());
            reply.addProperty("Account Type", text(account, "accountDescription"));
            reply.addProperty("Product Code", text(account, "productCode"));
            reply.addProperty("Branch", text(account, "branchName") + " (" + text(account, "branchCode") + ")");
            reply.addProperty("Status", text(account, "accountStatus"));
            reply.addProperty("Available Balance", text(account, "availableBalance"));
            reply.addProperty("Current Balance", text(account, "currentBalance"));
            return reply.toString();
        }
        JsonArray all = account.getAsJsonArray("transactions");
        JsonArray last = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && last.size() < 10; i--) {
            last.add(all.get(i));
        }
        reply.addProperty("accountNumber", text(account, "accountNumber"));
        reply.add("last10transaction", last);
        return reply.toString();
    }

    // ---- bill payment ----

    private String billPayment(String call, JsonObject request) {
        JsonObject user = customer(text(request, "cifNumber"));
        if (user == null) {
            return SESSION_TIMEOUT;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "true");
        reply.addProperty("rc", "200");
        switch (call) {
            case "SarvatraStateData":
                reply.add("State", data.getAsJsonArray("states"));
                return reply.toString();
            case "fetchSarvatraBiller":
                JsonArray billers = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("billers")) {
                    JsonObject biller = element.getAsJsonObject();
                    boolean sameState = !biller.has("state") || text(biller, "state").equals(text(request, "id"));
                    if (text(biller, "service").equalsIgnoreCase(text(request, "name")) && sameState) {
                        billers.add(biller);
                    }
                }
                if (billers.size() == 0) {
                    return failure("404", "No billers found for " + text(request, "name"));
                }
                reply.add("data", billers);
                return reply.toString();
            case "SarvatraBBPSPayBill":
                return pay(user, JsonParser.parseString(text(request, "requestJson")).getAsJsonObject());
            default:
                return bill(call, user, JsonParser.parseString(text(request, "requestJson")).getAsJsonObject(), reply);
        }
    }

    private String bill(String call, JsonObject user, JsonObject bbps, JsonObject reply) {
        JsonObject criteria = bbps.getAsJsonObject("criteria");
        JsonObject biller = find(data.getAsJsonArray("billers"), "blrId", text(criteria, "biller"));
        if (biller == null) {
            return failure("404", "Unknown biller");
        }
        JsonObject params = criteria.has("params") ? criteria.getAsJsonObject("params") : new JsonObject();
        String refKey = "TRK" + next();
        JsonObject settle = new JsonObject();
        settle.addProperty("customerId", text(user, "customerId"));
        settle.addProperty("blrId", text(biller, "blrId"));
        settle.addProperty("billerName", text(biller, "blrName"));
        if (call.equals("fetchAdhocPaySarvatra")) {
            if (bbps.has("billValidatedRefKey")) {
                JsonObject validated = pending.remove(text(bbps, "billValidatedRefKey"));
                if (validated == null) {
                    return failure("400", "Unknown validation reference");
                }
                settle.addProperty("bill", text(validated, "bill"));
            }
            BigDecimal rupees = new BigDecimal(text(criteria, "quick-pay-amount")).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY);
            settle.addProperty("amount", rupees.toPlainString());
            pending.put(refKey, settle);
            JsonObject billerResponse = new JsonObject();
            billerResponse.addProperty("amount", rupees.toPlainString());
            JsonObject billData = new JsonObject();
            billData.add("BillerResponse", billerResponse);
            JsonObject bill = new JsonObject();
            bill.add("data", billData);
            reply.addProperty("txnRefKey", refKey);
            reply.addProperty("paymentMode", "Internet Banking");
            reply.add("bill", bill);
            return reply.toString();
        }
        JsonObject found = null;
        for (JsonElement element : data.getAsJsonArray("bills")) {
            JsonObject bill = element.getAsJsonObject();
            if (text(bill, "blrId").equals(text(biller, "blrId")) && bill.getAsJsonObject("params").equals(params)) {
                found = bill;
            }
        }
        if (found == null) {
            return failure("404", "No bill found for the details given");
        }
        settle.addProperty("bill", text(found, "billNumber"));
        pending.put(refKey, settle);
        JsonArray tags = new JsonArray();
        tags.add(tag("Bill Number", text(found, "billNumber")));
        JsonObject billerResponse = new JsonObject();
        billerResponse.addProperty("amount", text(found, "amount"));
        billerResponse.addProperty("dueDate", text(found, "dueDate"));
        billerResponse.addProperty("billDate", text(found, "billDate"));
        billerResponse.addProperty("customerName", text(found, "customerName"));
        billerResponse.add("Tag", tags);
        JsonArray info = new JsonArray();
        for (Map.Entry<String, JsonElement> param : params.entrySet()) {
            info.add(tag(param.getKey(), param.getValue().getAsString()));
        }
        JsonObject additional = new JsonObject();
        additional.add("Tag", info);
        JsonObject inner = new JsonObject();
        inner.add("BillerResponse", billerResponse);
        inner.add("AdditionalInfo", additional);
        JsonObject replyData = new JsonObject();
        replyData.addProperty("BbpsTranlogId", refKey);
        replyData.add("Data", inner);
        JsonObject fees = new JsonObject();
        fees.addProperty("ccf", "0.00");
        reply.addProperty("txnRefKey", refKey);
        reply.add("data", replyData);
        reply.add("fees", fees);
        return reply.toString();
    }

    private String pay(JsonObject user, JsonObject bbps) {
        String customerId = text(user, "customerId");
        if (!"yes".equals(verifiedOtp.remove(customerId))) {
            return failure("401", "OTP not verified");
        }
        JsonObject settle = pending.get(text(bbps, "txnRefKey"));
        if (settle == null || !text(settle, "customerId").equals(customerId)) {
            return failure("400", "Unknown transaction reference");
        }
        JsonObject account = find(user.getAsJsonArray("accounts"), "accountNumber", text(bbps, "accountNumber"));
        if (account == null || !text(account, "kind").equals("saving")) {
            return failure("404", "Debit account not found");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(text(bbps, "debitAmount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return failure("400", "Invalid amount");
        }
        BigDecimal balance = new BigDecimal(text(account, "availableBalance"));
        if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
            return failure("402", amount.signum() <= 0 ? "Invalid amount" : "Insufficient balance");
        }
        pending.remove(text(bbps, "txnRefKey"));
        String left = balance.subtract(amount).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
        account.addProperty("availableBalance", left);
        account.addProperty("currentBalance", left);
        String today = LocalDate.now().format(DATE);
        String bbpsTxnId = "BBPS" + next();
        JsonObject entry = new JsonObject();
        entry.addProperty("date", today);
        entry.addProperty("narration", "BBPS " + text(settle, "billerName"));
        entry.addProperty("amount", amount.toPlainString());
        entry.addProperty("type", "DR");
        entry.addProperty("balance", left);
        account.getAsJsonArray("transactions").add(entry);
        JsonObject payment = new JsonObject();
        payment.addProperty("customerId", customerId);
        payment.addProperty("accountNumber", text(account, "accountNumber"));
        payment.addProperty("billerId", text(settle, "blrId"));
        payment.addProperty("billerName", text(settle, "billerName"));
        payment.addProperty("amount", amount.toPlainString());
        payment.addProperty("bbpsTxnId", bbpsTxnId);
        payment.addProperty("date", today);
        data.getAsJsonArray("payments").add(payment);
        for (JsonElement element : data.getAsJsonArray("bills")) {
            JsonObject bill = element.getAsJsonObject();
            if (settle.has("bill") && text(bill, "billNumber").equals(text(settle, "bill"))) {
                bill.addProperty("amount", "0");
            }
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("BBPS Transaction ID", bbpsTxnId);
        receipt.addProperty("Biller", text(settle, "billerName"));
        receipt.addProperty("Amount", amount.toPlainString());
        receipt.addProperty("Date", today);
        receipt.addProperty("Status", "SUCCESS");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "true");
        reply.addProperty("rc", "200");
        reply.addProperty("message", "Payment successful");
        reply.add("data", receipt);
        return reply.toString();
    }

    private String checkTpin(JsonObject request) {
        String customerId = text(request, "cifNumber");
        JsonObject user = customer(customerId);
        if (user == null) {
            return SESSION_TIMEOUT;
        }
        int failures = tpinFailures.getOrDefault(customerId, 0);
        if (failures >= TPIN_TRIES) {
            return TPIN_LOCKED;
        }
        if (!text(user, "tpin").equals(text(request, "tpin"))) {
            tpinFailures.put(customerId, ++failures);
            return failures >= TPIN_TRIES ? TPIN_LOCKED
                    : "ALERT: Invalid TPIN. " + (TPIN_TRIES - failures) + " attempt(s) left";
        }
        tpinFailures.remove(customerId);
        JsonObject configuration = new JsonObject();
        configuration.addProperty("bankCustomerNumber", customerId);
        JsonObject reply = new JsonObject();
        reply.add("userConfigurationDTO", configuration);
        return reply.toString();
    }

    private String sendOtp(JsonObject request) {
        String customerId = text(request, "cifNumber");
        JsonObject user = customer(customerId);
        if (user == null) {
            return SESSION_TIMEOUT;
        }
        String value = String.format("%06d", random.nextInt(1_000_000));
        otps.put(customerId, new Otp(value, text(request, "requestTime"), System.currentTimeMillis()));
        System.out.println("[bank-server] SMS to " + text(user, "mobileNumber") + ": " + value + " is your OTP");
        JsonObject otp = new JsonObject();
        otp.addProperty("bankCustomerNumber", customerId);
        otp.addProperty("requestOTPTime", text(request, "requestTime"));
        otp.addProperty("otpType", text(request, "otpType"));
        JsonObject reply = new JsonObject();
        reply.add("mobUserOTP", otp);
        return reply.toString();
    }

    private String verifyOtp(JsonObject request) {
        String customerId = text(request, "cifNumber");
        if (customer(customerId) == null) {
            return SESSION_TIMEOUT;
        }
        Otp otp = otps.get(customerId);
        boolean ok = otp != null && otp.requestTime.equals(text(request, "requestTime")) && otp.value.equals(text(request, "otp"))
                && System.currentTimeMillis() - otp.issuedAt <= OTP_LIFETIME_MS;
        if (ok) {
            otps.remove(customerId);
            verifiedOtp.put(customerId, "yes");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("OtpSuccess", ok);
        reply.addProperty("bankCustomerNumber", customerId);
        return reply.toString();
    }

    // ---- complaints ----

    private String complaint(String call, JsonObject request) {
        JsonObject user = sessionUser(request);
        if (user == null) {
            return SESSION_TIMEOUT;
        }
        JsonObject reply = new JsonObject();
        JsonArray complaints = data.getAsJsonArray("complaints");
        switch (call) {
            case "retrieveAllBillerCategory_MOB":
                JsonArray categories = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("billers")) {
                    JsonElement service = element.getAsJsonObject().get("service");
                    if (!categories.contains(service)) {
                        categories.add(service);
                    }
                }
                reply.add("billerCategoryList", categories);
                return reply.toString();
            case "retrieveAllBillerNameByCategory_MOB":
                JsonArray billers = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("billers")) {
                    JsonObject biller = element.getAsJsonObject();
                    if (text(biller, "service").equalsIgnoreCase(text(request, "billerCategory"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("billerid", text(biller, "blrId"));
                        row.addProperty("biller_name", text(biller, "blrName"));
                        billers.add(row);
                    }
                }
                reply.add("billerDetailsDTOList", billers);
                return reply.toString();
            case "raisecomplaint_MOB":
                if (find(data.getAsJsonArray("billers"), "blrId", text(request, "billerId")) == null) {
                    return "ALERT: Please select a biller";
                }
                JsonObject complaint = new JsonObject();
                complaint.addProperty("complaintid", "CMP" + next());
                complaint.addProperty("userId", text(user, "userId"));
                complaint.addProperty("status", "ASSIGNED");
                for (String field : new String[]{"billerId", "complaintType", "complaintReason", "complaintDesc", "mobileNo", "bbpsId"}) {
                    complaint.addProperty(field, text(request, field));
                }
                complaints.add(complaint);
                reply.addProperty("complaintid", text(complaint, "complaintid"));
                reply.addProperty("status", "ASSIGNED");
                return reply.toString();
            case "openRaisecomplaint_MOB":
                JsonObject existing = find(complaints, "complaintid", text(request, "complaintId"));
                if (existing == null || !text(existing, "userId").equals(text(user, "userId"))) {
                    reply.addProperty("error_type", "NOT_FOUND");
                    reply.addProperty("message", "No complaint found with id " + text(request, "complaintId"));
                    return reply.toString();
                }
                if (!text(existing, "status").equals("RESOLVED")) {
                    return "ERROR: Complaint " + text(existing, "complaintid") + " is " + text(existing, "status")
                            + "; only a resolved complaint can be reopened";
                }
                existing.addProperty("status", "REOPENED");
                existing.addProperty("complaintDesc", text(request, "complaintDesc"));
                reply.addProperty("complaintid", text(existing, "complaintid"));
                reply.addProperty("status", "REOPENED");
                return reply.toString();
            default:
                JsonArray mine = new JsonArray();
                for (JsonElement element : complaints) {
                    JsonObject row = element.getAsJsonObject();
                    if (text(row, "userId").equals(text(user, "userId"))) {
                        JsonObject shown = new JsonObject();
                        shown.addProperty("complaintid", text(row, "complaintid"));
                        shown.addProperty("status", text(row, "status"));
                        shown.addProperty("reason", text(row, "complaintReason"));
                        mine.add(shown);
                    }
                }
                reply.add("complaints", mine);
                return reply.toString();
        }
    }

    private String paymentsByDate(JsonObject request) {
        String customerId = text(request, "customerId");
        if (customer(customerId) == null) {
            return SESSION_TIMEOUT;
        }
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(text(request, "fromDate"), DATE);
            to = LocalDate.parse(text(request, "toDate"), DATE);
        } catch (DateTimeParseException e) {
            return "ALERT: Please enter the dates as dd-MM-yyyy";
        }
        if (from.isAfter(to)) {
            return "ALERT: The from date is after the to date";
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("payments")) {
            JsonObject payment = element.getAsJsonObject();
            LocalDate date = LocalDate.parse(text(payment, "date"), DATE);
            if (text(payment, "customerId").equals(customerId) && !date.isBefore(from) && !date.isAfter(to)) {
                found.add(payment);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("payments", found);
        return reply.toString();
    }

    // ---- helpers ----

    private String next() {
        return String.format("%s%05d", LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")), ++sequence);
    }

    private static String failure(String rc, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "false");
        reply.addProperty("rc", rc);
        reply.addProperty("message", message);
        return reply.toString();
    }

    private static JsonObject tag(String name, String value) {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", name);
        tag.addProperty("value", value);
        return tag;
    }

    private static String text(JsonObject object, String member) {
        JsonElement value = object.get(member);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject find(JsonArray array, String member, String value) {
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), member).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
