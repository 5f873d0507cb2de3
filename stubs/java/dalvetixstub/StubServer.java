/*
 * Stand-in for the backend that can't be had: a small HTTP server on 127.0.0.1 that serves the
 * app's API (webapi.interfaces.ApiInterface, under /dalvetix/) and the video SDK's API
 * (EmApiInterface, under /video/) from the seed data in stubs/server, keeping state as a real
 * backend would and making the same checks: X-Auth, client code, client token, login token, OTPs,
 * PIN hashes. A failed check answers meta status "0" with an errorMessage.
 * Run on its own: java -cp <classes and gson> dalvetixstub.StubServer (from the project root,
 * with DALVETIX_AUTH_SECRET set as for the app).
 */
package dalvetixstub;

import com.dalvetix.emudhraauthenticationlibrary.authenticate.CalculateHmac;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes each /dalvetix/ request through handleApi: the multipart upload path is checked from its
 * form fields, while other bodies are parsed as JSON (URL-decoded unless they start with a brace).
 * handleApi then sends them through json, which runs checkRequest and, for post-login paths,
 * loggedIn before dispatching to a handler. Handlers signal failed checks by throwing Reject, and
 * handleApi turns that into the error reply, while a null reply becomes a 404. The video paths
 * answer form or multipart requests in handleVideo, with the upload reply AES-encrypted under "x".
 * Handlers share one StubState and lock on it while changing an application, and the static test
 * hooks act on the server that start last created.
 */
public class StubServer {

    /** OTP purposes, as latestOtp and the outbox name them. */
    public static final String LOGIN = StubState.LOGIN, MOBILE = StubState.MOBILE, EMAIL = StubState.EMAIL, ESIGN = StubState.ESIGN;

    private static final String EMPTY_PIN_HASH = StubHttp.sha256hex("");
    private static StubServer current;

    private final HttpServer server;
    private final StubState state;

    /** A failed check: answered with meta status "0" and this message. */
    private static final class Reject extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Reject(String message) {
            super(message);
        }
    }

    private StubServer() throws IOException {
        state = new StubState();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), state.settings.get("port").getAsInt()), 0);
        server.createContext("/dalvetix/", this::handleApi);
        server.createContext("/video/", this::handleVideo);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start();
        System.out.println("[stub] Stand-in backend on http://127.0.0.1:" + stub.port() + "/dalvetix/ (video API at /video/)");
        System.out.println("[stub] OTPs are printed here and appended to " + stub.state.outbox.toAbsolutePath());
    }

    /* start: test hooks */

    /**
     * Starts on the settings' port with fresh state from the seed, stopping a server this class
     * started before.
     */
    public static synchronized StubServer start() throws IOException {
        if (current != null) {
            current.stop();
        }
        current = new StubServer();
        return current;
    }

    public synchronized void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The OTP last sent for that application and purpose (LOGIN, MOBILE, EMAIL, ESIGN), or null. */
    public static String latestOtp(String applicationId, String purpose) {
        return current.state.latestOtp(applicationId, purpose);
    }

    /** Changes a setting of the running server (e.g. lowestAppVersion) until the next start or reset. */
    public static void setting(String key, String value) {
        current.state.settings.addProperty(key, value);
    }

    /** Whether the server issued this login token for that application. */
    public static boolean validToken(String token, String applicationId) {
        return current.state.tokenFor(token, applicationId);
    }

    /** The named verification's status ("Pending" / "Completed"), or null. */
    public static String verificationStatus(String applicationId, String name) {
        return current.state.status(current.state.application(applicationId), name);
    }

    /** Rejects documents again (codes as getRejectedDocs answers them, e.g. "2,3,4"). */
    public static void rejectDocuments(String applicationId, String codes) {
        JsonObject app = current.state.application(applicationId);
        synchronized (current.state) {
            app.addProperty("rejectedDocTypes", codes);
            for (JsonElement v : app.getAsJsonArray("verifications")) {
                if (v.getAsJsonObject().get("name").getAsString().equals("Documents")) {
                    v.getAsJsonObject().addProperty("status", "Pending");
                }
            }
        }
    }

    /** Where uploaded documents (uploads/<application ID>/) and videos (videos/<application ID>/) go. */
    public static Path uploadDir() {
        return current.state.uploadDir;
    }

    /* end: test hooks */

    /* start: plumbing */

    private void handleApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/dalvetix/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject resp;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                throw new Reject("Only POST is supported.");
            }
            if (path.equals("v1_0/uploadDocuments")) {
                resp = uploadDocuments(StubHttp.multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                // Raw bodies arrive URL-encoded; X-Auth is the HMAC of the JSON text itself.
                String json = text.startsWith("{") ? text : URLDecoder.decode(text, StandardCharsets.UTF_8);
                resp = json(path, ex.getRequestHeaders().getFirst("X-Auth"), json);
            }
        } catch (Reject r) {
            resp = error(r.getMessage());
            if (path.equals("v2_0/checkAppVersionV2")) {
                resp.add("appVersionDetails", versionDetails("0", r.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = error("The request could not be processed.");
        }
        if (resp == null) {
            send(ex, 404, error("No such endpoint: " + path));
            return;
        }
        JsonObject meta = resp.getAsJsonObject("meta");
        System.out.println("[stub] " + path + " -> " + meta.get("status").getAsString() + " " + meta.get("errorMessage").getAsString());
        send(ex, 200, resp);
    }

    private JsonObject json(String path, String xAuth, String json) throws Exception {
        JsonObject req = JsonParser.parseString(json).getAsJsonObject();
        JsonObject meta = obj(req, "meta");
        JsonObject info = obj(req, "info");
        switch (path) {
            case "v2_0/checkAppVersionV2":
            case "v2_0/authenticateSubscriberV2":
            case "v2_0/validateSubscriberV2":
            case "v2_0/getApplicationDetailsV2":
            case "v2_0/initiateVideoRecordingV2":
            case "v2_0/saveVideoRecordingV2":
            case "v2_0/saveVideoRecordingAuthSignatoryV2":
                checkRequest(xAuth, json, meta);
                break;
            case "v2_0/getDashboardDetailsV2":
            case "v2_0/getMobileOTPV2":
            case "v2_0/getEmailOTPV2":
            case "v2_0/getOTPV2":
            case "v2_0/completeVerificationV2":
            case "v2_0/authenticateAndeSignV2":
            case "v1_0/getRejectedDocs":
            case "v1_0/getDocumentTypes":
                checkRequest(xAuth, json, meta);
                loggedIn(meta, info);
                break;
            default:
                return null;
        }
        switch (path) {
            case "v2_0/checkAppVersionV2":
                return checkAppVersion(obj(req, "deviceDetails"));
            case "v2_0/authenticateSubscriberV2":
                return authenticateSubscriber(obj(req, "credentials"));
            case "v2_0/validateSubscriberV2":
                return validateSubscriber(obj(req, "credentials"));
            case "v2_0/getApplicationDetailsV2":
                return trackStatus(info);
            case "v2_0/getDashboardDetailsV2":
                return dashboard(application(info));
            case "v2_0/getMobileOTPV2":
                return mobileOtp(application(info), info);
            case "v2_0/getEmailOTPV2":
                return emailOtp(application(info), info);
            case "v2_0/getOTPV2":
                return eSignOtp(application(info));
            case "v2_0/completeVerificationV2":
                return completeVerification(application(info), info);
            case "v2_0/authenticateAndeSignV2":
                return authenticateAndSign(application(info), info);
            case "v1_0/getRejectedDocs":
                return rejectedDocs(application(info));
            case "v1_0/getDocumentTypes":
                return documentTypes();
            case "v2_0/initiateVideoRecordingV2":
                return initiateVideo(meta, info);
            case "v2_0/saveVideoRecordingV2":
                return saveVideo(meta, info, false);
            default:
                return saveVideo(meta, info, true);
        }
    }

    /** X-Auth, client code, client token (SHA-256 of access key + ts + txn) and no replay. */
    private void checkRequest(String xAuth, String json, JsonObject meta) throws Exception {
        if (xAuth == null || !xAuth.equals(CalculateHmac.calculateAutheticationValue(json, state.secret))) {
            throw new Reject("The request could not be authenticated.");
        }
        checkMeta(meta);
    }

    private void checkMeta(JsonObject meta) {
        String ts = str(meta, "ts"), txn = str(meta, "txn");
        if (meta == null || str(meta, "ver").isEmpty() || ts.isEmpty() || txn.isEmpty()) {
            throw new Reject("The request metadata is incomplete.");
        }
        if (!state.setting("clientCode").equals(str(meta, "clientCode"))) {
            throw new Reject("Unknown client code.");
        }
        if (!StubHttp.sha256hex(state.setting("accessKey") + ts + txn).equalsIgnoreCase(str(meta, "clientToken"))) {
            throw new Reject("Invalid client token.");
        }
        if (!state.firstUse(ts, txn)) {
            throw new Reject("This request was already received.");
        }
    }

    private JsonObject application(JsonObject info) {
        JsonObject app = state.application(str(info, "dscApplicationID"));
        if (app == null) {
            throw new Reject("Invalid Application ID.");
        }
        return app;
    }

    private JsonObject loggedIn(JsonObject meta, JsonObject info) {
        JsonObject app = application(info);
        if (!state.tokenFor(str(meta, "validateLoginRespCode"), str(info, "dscApplicationID"))) {
            throw new Reject("Your session has expired. Please login again.");
        }
        return app;
    }

    /** Before login the date of birth identifies the applicant, after login the token does. */
    private JsonObject tokenOrDob(JsonObject meta, JsonObject info) {
        JsonObject app = application(info);
        boolean byToken = state.tokenFor(str(meta, "validateLoginRespCode"), str(info, "dscApplicationID"));
        if (!byToken && !app.get("dob").getAsString().equalsIgnoreCase(str(info, "dob"))) {
            throw new Reject(str(meta, "validateLoginRespCode").isEmpty()
                    ? "The Application ID and date of birth do not match." : "Your session has expired. Please login again.");
        }
        return app;
    }

    private String otpOf(String encrypted) {
        try {
            return StubHttp.decryptOtp(encrypted, state.setting("accessKey"));
        } catch (Exception e) {
            throw new Reject("Invalid OTP. Please enter the correct OTP.");
        }
    }

    private void pending(JsonObject app, String name, String what) {
        String status = state.status(app, name);
        if (status == null) {
            throw new Reject(what + " is not required for this application.");
        }
        if (!status.equalsIgnoreCase("Pending")) {
            throw new Reject(what + " is already completed.");
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    private static JsonObject ok(String message) {
        JsonObject resp = error("");
        resp.getAsJsonObject("meta").addProperty("status", "1");
        if (message != null) {
            JsonObject confirmation = new JsonObject();
            confirmation.addProperty("message", message);
            resp.add("confirmation", confirmation);
        }
        return resp;
    }

    private static JsonObject error(String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", "0");
        meta.addProperty("errorMessage", message);
        meta.addProperty("responseCode", "");
        JsonObject resp = new JsonObject();
        resp.add("meta", meta);
        return resp;
    }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /* end: plumbing */

    /* start: pre-login */

    private JsonObject checkAppVersion(JsonObject device) {
        String version = str(device, "appVersion");
        if (version.isEmpty()) {
            throw new Reject("The app version is missing.");
        }
        String latest = state.setting("latestAppVersion");
        if (compareVersions(version, state.setting("lowestAppVersion")) < 0) {
            throw new Reject("This version (" + version + ") is no longer supported. Please update the app to version " + latest + ".");
        }
        JsonObject resp = ok(null);
        resp.add("appVersionDetails", versionDetails(compareVersions(version, latest) < 0 ? "1" : "0", ""));
        return resp;
    }

    private JsonObject versionDetails(String isUpdateAvailable, String message) {
        JsonObject details = new JsonObject();
        details.addProperty("isUpdateAvailable", isUpdateAvailable);
        details.addProperty("latestAppVersion", state.setting("latestAppVersion"));
        details.addProperty("message", message);
        return details;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(digits("0" + x[i])) : 0;
            int q = i < y.length ? Integer.parseInt(digits("0" + y[i])) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The registered mobile matches with or without its ISD code. */
    private static void checkMobile(JsonObject app, String mobile) {
        JsonObject applicant = app.getAsJsonObject("applicant");
        String registered = str(applicant, "mobileNumber");
        String given = digits(mobile);
        if (given.isEmpty() || !(given.equals(registered) || given.equals(str(applicant, "isdCode") + registered))) {
            throw new Reject("The mobile number does not match the one registered for this application.");
        }
    }

    private static String registeredMobile(JsonObject app) {
        JsonObject applicant = app.getAsJsonObject("applicant");
        return phone(str(applicant, "isdCode"), str(applicant, "mobileNumber"));
    }

    private static String phone(String isd, String mobile) {
        return (isd.isEmpty() ? "" : "+" + isd + " ") + mobile;
    }

    private JsonObject authenticateSubscriber(JsonObject credentials) throws IOException {
        JsonObject app = application(credentials);
        checkMobile(app, str(credentials, "mobileNumber"));
        state.issueOtp(str(credentials, "dscApplicationID"), LOGIN, registeredMobile(app));
        return ok("OTP sent to " + registeredMobile(app));
    }

    private JsonObject validateSubscriber(JsonObject credentials) {
        JsonObject app = application(credentials);
        String id = str(credentials, "dscApplicationID");
        checkMobile(app, str(credentials, "mobileNumber"));
        String problem = state.checkOtp(id, LOGIN, null, otpOf(str(credentials, "otp")));
        if (problem != null) {
            throw new Reject(problem);
        }
        JsonObject resp = ok(null);
        resp.getAsJsonObject("meta").addProperty("responseCode", state.issueToken(id));
        JsonObject info = new JsonObject();
        info.addProperty("dscApplicationID", id);
        resp.add("info", info);
        return resp;
    }

    private JsonObject trackStatus(JsonObject info) {
        JsonObject app = application(info);
        if (!app.get("dob").getAsString().equalsIgnoreCase(str(info, "dob"))) {
            throw new Reject("The Application ID and date of birth do not match.");
        }
        JsonObject resp = ok(null);
        resp.add("applicantDetails", applicantDetails(app));
        resp.add("applicationDetails", applicationDetails(app));
        resp.add("applicationStatusList", app.getAsJsonArray("statusHistory").deepCopy());
        return resp;
    }

    private JsonObject applicantDetails(JsonObject app) {
        JsonObject details = app.getAsJsonObject("applicant").deepCopy();
        details.addProperty("dob", app.get("dob").getAsString());
        return details;
    }

    private JsonObject applicationDetails(JsonObject app) {
        JsonObject details = app.getAsJsonObject("application").deepCopy();
        details.addProperty("dscApplicationID", app.get("dscApplicationID").getAsString());
        details.addProperty("verificationStatus", state.anyPending(app) ? "Pending" : "Completed");
        return details;
    }

    /* end: pre-login */

    /* start: post-login */

    private JsonObject dashboard(JsonObject app) {
        JsonObject resp = ok(null);
        resp.add("applicantDetails", applicantDetails(app));
        resp.add("applicationDetails", applicationDetails(app));
        synchronized (state) {
            resp.add("verificationDetails", app.getAsJsonArray("verifications").deepCopy());
        }
        return resp;
    }

    private JsonObject mobileOtp(JsonObject app, JsonObject info) throws IOException {
        pending(app, "Mobile", "Mobile verification");
        String mobile = str(info, "mobileNo");
        if (!mobile.matches("[0-9]{6,15}")) {
            throw new Reject("Please enter a valid mobile number.");
        }
        String to = phone(str(info, "isdCode"), mobile);
        state.issueOtp(app.get("dscApplicationID").getAsString(), MOBILE, to);
        return ok("OTP sent to " + to);
    }

    private JsonObject emailOtp(JsonObject app, JsonObject info) throws IOException {
        pending(app, "Email", "Email verification");
        String email = str(info, "emailID").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Reject("Please enter a valid email ID.");
        }
        state.issueOtp(app.get("dscApplicationID").getAsString(), EMAIL, email);
        return ok("OTP sent to " + email);
    }

    private JsonObject eSignOtp(JsonObject app) throws IOException {
        pending(app, "eSign", "eSign");
        if (str(app, "pinHash").isEmpty()) {
            throw new Reject("Please set up your credentials first.");
        }
        state.issueOtp(app.get("dscApplicationID").getAsString(), ESIGN, registeredMobile(app));
        return ok("OTP sent to " + registeredMobile(app));
    }

    /**
     * Verifies the email OTP or the mobile OTP (the address or number it was sent to becomes the
     * registered one when isDetailsEdited is "1"), and with a username and PIN hash sets up the
     * credentials of a skip-login application, which then no longer skips login. Everything is
     * checked before anything is stored.
     */
    private JsonObject completeVerification(JsonObject app, JsonObject info) {
        String id = app.get("dscApplicationID").getAsString();
        String emailOtp = str(info, "emailOtp"), mobileOtp = str(info, "mobileOtp");
        String signer = str(info, "signerID"), pin = str(info, "loginPIN").toLowerCase();
        boolean credentials = !signer.isEmpty() && !pin.isEmpty() && !pin.equals(EMPTY_PIN_HASH);
        boolean newCredentials = false;
        if (emailOtp.isEmpty() && mobileOtp.isEmpty() && !credentials) {
            throw new Reject("Nothing to verify.");
        }
        if (credentials) {
            if (!str(app.getAsJsonObject("application"), "skipLogin").equals("1")) {
                throw new Reject("Credentials can't be set up for this application.");
            }
            if (!signer.matches("[A-Za-z0-9]{6,25}") || !pin.matches("[0-9a-f]{64}")) {
                throw new Reject("Please enter a valid username and PIN.");
            }
            String owner = state.signerOwner(signer);
            if (owner != null && !owner.equals(id)) {
                throw new Reject("This username is already taken. Please choose another.");
            }
            newCredentials = str(app, "pinHash").isEmpty();
            if (!newCredentials && !(signer.equalsIgnoreCase(str(app, "signerID")) && pin.equals(str(app, "pinHash")))) {
                throw new Reject("The username or PIN does not match the credentials already set up.");
            }
        }
        String email = str(info, "emailID").toLowerCase();
        String mobile = str(info, "mobileNumber");
        if (!emailOtp.isEmpty()) {
            pending(app, "Email", "Email verification");
            String problem = state.checkOtp(id, EMAIL, email, otpOf(emailOtp));
            if (problem != null) {
                throw new Reject(problem);
            }
        } else if (!mobileOtp.isEmpty()) {
            pending(app, "Mobile", "Mobile verification");
            String problem = state.checkOtp(id, MOBILE, phone(str(info, "isdCode"), mobile), otpOf(mobileOtp));
            if (problem != null) {
                throw new Reject(problem);
            }
        }
        synchronized (state) {
            JsonObject applicant = app.getAsJsonObject("applicant");
            String done;
            boolean edited = str(info, "isDetailsEdited").equals("1");
            if (!emailOtp.isEmpty()) {
                if (edited) {
                    applicant.addProperty("emailID", email);
                }
                state.complete(app, "Email", "Email Verification Completed");
                done = "Email verification completed.";
            } else if (!mobileOtp.isEmpty()) {
                if (edited) {
                    if (!str(info, "isdCode").isEmpty()) {
                        applicant.addProperty("isdCode", str(info, "isdCode"));
                    }
                    applicant.addProperty("mobileNumber", mobile);
                }
                state.complete(app, "Mobile", "Mobile Verification Completed");
                done = "Mobile verification completed.";
            } else {
                done = "Credentials set up.";
            }
            if (newCredentials) {
                app.addProperty("signerID", signer);
                app.addProperty("pinHash", pin);
                app.getAsJsonObject("application").addProperty("skipLogin", "0");
                state.complete(app, "Credential", "Credentials Set Up");
            }
            return ok(done);
        }
    }

    private JsonObject authenticateAndSign(JsonObject app, JsonObject info) {
        pending(app, "eSign", "eSign");
        if (str(app, "pinHash").isEmpty()) {
            throw new Reject("Please set up your credentials first.");
        }
        if (!str(app, "pinHash").equalsIgnoreCase(str(info, "loginPIN"))) {
            throw new Reject("Incorrect PIN.");
        }
        String problem = state.checkOtp(app.get("dscApplicationID").getAsString(), ESIGN, null, otpOf(str(info, "otp")));
        if (problem != null) {
            throw new Reject(problem);
        }
        state.complete(app, "eSign", "eSign Completed");
        return ok("eSign completed.");
    }

    private JsonObject rejectedDocs(JsonObject app) {
        if (!"Pending".equalsIgnoreCase(state.status(app, "Documents")) || str(app, "rejectedDocTypes").isEmpty()) {
            throw new Reject("There are no rejected documents to upload.");
        }
        JsonObject resp = ok(null);
        JsonObject info = new JsonObject();
        info.addProperty("rejectedDocTypes", str(app, "rejectedDocTypes"));
        resp.add("rejectedDocs", info);
        return resp;
    }

    private JsonObject documentTypes() {
        JsonObject resp = ok(null);
        resp.add("documentDetails", state.seed.getAsJsonObject("documentTypes").deepCopy());
        return resp;
    }

    private boolean knownDocType(String list, String id) {
        for (JsonElement d : state.seed.getAsJsonObject("documentTypes").getAsJsonArray(list)) {
            if (d.getAsJsonObject().get("documentID").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Multipart, no X-Auth: the form fields carry the metadata; the rejected types decide the files. */
    private JsonObject uploadDocuments(StubHttp.Multipart form) throws IOException {
        JsonObject meta = new JsonObject();
        for (String key : new String[]{"ver", "ts", "txn", "clientCode", "clientToken", "validateLoginRespCode"}) {
            meta.addProperty(key, form.fields.getOrDefault(key, ""));
        }
        JsonObject info = new JsonObject();
        info.addProperty("dscApplicationID", form.fields.getOrDefault("dscApplicationID", ""));
        checkMeta(meta);
        JsonObject app = loggedIn(meta, info);
        String codes = str(app, "rejectedDocTypes");
        if (!"Pending".equalsIgnoreCase(state.status(app, "Documents")) || codes.isEmpty()) {
            throw new Reject("There are no rejected documents to upload.");
        }
        for (String code : codes.split(",")) {
            String[] need = code.equals("1") ? new String[]{"panDocFront", "the PAN copy"}
                    : code.equals("2") ? new String[]{"addressProofDocFront", "the address proof"}
                    : code.equals("3") ? new String[]{"photo", "the photo"} : new String[]{"idProofDocFront", "the ID proof"};
            byte[] file = form.files.get(need[0]);
            if (file == null || file.length == 0) {
                throw new Reject("Please upload " + need[1] + ".");
            }
            if (code.equals("2") && !knownDocType("addressProofDocs", form.fields.getOrDefault("addressDocType", ""))) {
                throw new Reject("Please select the address proof document type.");
            }
            if (code.equals("4") && !knownDocType("idProofDocs", form.fields.getOrDefault("idProofDocType", ""))) {
                throw new Reject("Please select the ID proof document type.");
            }
        }
        String id = app.get("dscApplicationID").getAsString();
        Path dir = state.uploadDir.resolve("uploads").resolve(id);
        Files.createDirectories(dir);
        String stamp = StubState.now("yyyyMMdd_HHmmss_SSS");
        for (Map.Entry<String, byte[]> file : form.files.entrySet()) {
            String name = form.fileNames.get(file.getKey()).replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(dir.resolve(stamp + "_" + file.getKey() + "_" + name), file.getValue());
        }
        synchronized (state) {
            app.addProperty("rejectedDocTypes", "");
            app.addProperty("addressDocType", form.fields.getOrDefault("addressDocType", ""));
            app.addProperty("idProofDocType", form.fields.getOrDefault("idProofDocType", ""));
            state.complete(app, "Documents", "Documents Re-uploaded");
        }
        return ok("Documents uploaded.");
    }

    /* end: post-login */

    /* start: video */

    private JsonObject initiateVideo(JsonObject meta, JsonObject info) {
        JsonObject app = tokenOrDob(meta, info);
        String status = state.status(app, "Video");
        JsonObject details = new JsonObject();
        JsonObject resp = ok(null);
        if (!"Pending".equalsIgnoreCase(status)) {
            resp.getAsJsonObject("meta").addProperty("errorMessage", status == null
                    ? "Video recording is not required for this application." : "Video recording is already completed for this application.");
            details.addProperty("isVideoEligible", "0");
        } else {
            String[] txn = state.newVideoTxn(app.get("dscApplicationID").getAsString());
            String kyc = str(app.getAsJsonObject("application"), "kycType").toUpperCase();
            details.addProperty("isVideoEligible", "1");
            details.addProperty("videoResponseCode", txn[1]);
            details.addProperty("videoTransactionID", txn[0]);
            details.addProperty("videoURL", "http://127.0.0.1:" + port() + "/video/");
            details.addProperty("kycType", kyc.startsWith("FOREIGN") ? "3" : kyc.startsWith("ORGANIZATION") ? "4" : kyc.contains("AADHAAR") ? "1" : "2");
        }
        details.addProperty("isAuthorizedSigantory", str(app.getAsJsonObject("application"), "isAuthorizedSignatory"));
        resp.add("videoRecordingDetails", details);
        return resp;
    }

    private JsonObject saveVideo(JsonObject meta, JsonObject info, boolean authSignatory) {
        JsonObject app = tokenOrDob(meta, info);
        String id = app.get("dscApplicationID").getAsString();
        String[] video = state.video(str(info, "videoID"));
        if (video == null || !video[0].equals(id)) {
            throw new Reject("No such video was uploaded for this application.");
        }
        if (!str(info, "videoTimeStamp").isEmpty() && !str(info, "videoTimeStamp").equals(video[1])) {
            throw new Reject("The video time stamp does not match the uploaded video.");
        }
        if (authSignatory != str(app.getAsJsonObject("application"), "isAuthorizedSignatory").equals("1")) {
            throw new Reject(authSignatory ? "This application is not an authorised signatory's." : "This application is an authorised signatory's.");
        }
        synchronized (state) {
            if (str(info, "videoID").equals(str(app, "videoID"))) {
                return ok("Video recording saved.");
            }
            pending(app, "Video", "Video recording");
            app.addProperty("videoID", str(info, "videoID"));
            state.complete(app, "Video", "Video Recording Completed");
        }
        return ok("Video recording saved.");
    }

    private void handleVideo(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/video/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject resp;
        try {
            if (path.equals("GetResponseCodeInfo")) {
                Map<String, String> form = StubHttp.form(body);
                String[] txn = state.videoTxn(form.get("transactionId"), form.get("responseCode"));
                if (txn == null || txn[2].equals("1")) {
                    JsonObject problem = new JsonObject();
                    problem.addProperty("status", 0);
                    problem.addProperty("errorMessage", txn == null ? "Unknown transaction or response code." : "The video was already uploaded.");
                    System.out.println("[stub] video/" + path + " -> 403");
                    send(ex, 403, problem);
                    return;
                }
                resp = responseCodeInfo(state.application(txn[1]));
            } else if (path.equals("UploadVideoTXN")) {
                resp = new JsonObject();
                resp.addProperty("x", StubHttp.encryptVideoAnswer(new Gson().toJson(uploadVideo(
                        StubHttp.multipart(ex.getRequestHeaders().getFirst("Content-Type"), body))), state.setting("videoKey")));
            } else {
                send(ex, 404, error("No such endpoint: " + path));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error("The request could not be processed."));
            return;
        }
        System.out.println("[stub] video/" + path + " -> 200");
        send(ex, 200, resp);
    }

    private JsonObject responseCodeInfo(JsonObject app) {
        JsonObject video = state.seed.getAsJsonObject("video");
        JsonObject applicant = app.getAsJsonObject("applicant");
        JsonObject resp = new JsonObject();
        resp.addProperty("questionsBase64", Base64.getEncoder().encodeToString(
                new Gson().toJson(video.getAsJsonArray("questions")).getBytes(StandardCharsets.UTF_8)));
        resp.addProperty("instruction", video.get("instruction").getAsString());
        resp.addProperty("maxDuration", video.get("maxDuration").getAsString());
        resp.addProperty("minDuration", video.get("minDuration").getAsString());
        JsonArray extra = new JsonArray();
        String[][] lines = {{"Application ID", app.get("dscApplicationID").getAsString()}, {"Name", str(applicant, "commonName")},
                {"Date of Birth", app.get("dob").getAsString()}, {"Mobile", registeredMobile(app)}, {"Email", str(applicant, "emailID")}};
        for (String[] line : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("Key", line[0]);
            item.addProperty("Value", line[1]);
            extra.add(item);
        }
        resp.add("additionalInfo", extra);
        return resp;
    }

    /** The plain answer that goes encrypted under "x". */
    private JsonObject uploadVideo(StubHttp.Multipart form) throws IOException {
        JsonObject answer = new JsonObject();
        String[] txn = state.videoTxn(form.fields.get("transactionId"), form.fields.get("responseCode"));
        byte[] file = form.files.get("videoFile");
        String problem = txn == null ? "Unknown transaction or response code." : txn[2].equals("1")
                ? "The video was already uploaded." : file == null || file.length == 0 ? "No video was received." : null;
        answer.addProperty("status", problem == null ? 1 : 0);
        answer.addProperty("errorMessage", problem == null ? "" : problem);
        if (problem == null) {
            String timeStamp = StubState.now("yyyy-MM-dd HH:mm:ss");
            String[] stored = state.storeVideo(txn, timeStamp);
            Path dir = state.uploadDir.resolve("videos").resolve(stored[1]);
            Files.createDirectories(dir);
            Files.write(dir.resolve(stored[0] + ".mp4"), file);
            answer.addProperty("videoID", stored[0]);
            answer.addProperty("timeStamp", timeStamp);
        }
        return answer;
    }

    /* end: video */
}
