/*
 * Stand-in for the backend that can't be had: the stub server's settings, seed data and state
 * (applications and their verification statuses, OTPs it sent, login tokens, video transactions
 * and stored videos). Settings and seed are read from stubs/server (or -Ddalvetixstub.dir).
 */
package dalvetixstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

class StubState {

    static final String LOGIN = "login", MOBILE = "mobile", EMAIL = "email", ESIGN = "esign";

    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject settings;
    final JsonObject seed;
    final Path outbox;
    final Path uploadDir;
    final String secret;
    private final Map<String, JsonObject> applications = new HashMap<>();
    private final Map<String, String[]> otps = new HashMap<>(); // appId|purpose -> {otp, destination, issuedMillis}
    private final Map<String, String> tokens = new HashMap<>(); // token -> appId
    private final Map<String, String[]> videoTxns = new HashMap<>(); // transactionId -> {responseCode, appId, uploaded}
    private final Map<String, String[]> videos = new HashMap<>(); // videoID -> {appId, timeStamp}
    private final Set<String> usedRequests = new HashSet<>();
    private final AtomicLong ids = new AtomicLong();

    StubState() throws IOException {
        Path dir = Paths.get(System.getProperty("dalvetixstub.dir", "stubs/server"));
        settings = read(dir.resolve("settings.json"));
        seed = read(dir.resolve("seed.json"));
        outbox = Paths.get(System.getProperty("dalvetixstub.outbox", settings.get("outbox").getAsString()));
        uploadDir = Paths.get(System.getProperty("dalvetixstub.uploads", settings.get("uploadDir").getAsString()));
        String env = System.getenv("DALVETIX_AUTH_SECRET");
        if (env == null) {
            System.out.println("[stub] DALVETIX_AUTH_SECRET is not set; X-Auth is checked against an empty secret");
        }
        secret = env == null ? "" : env;
        for (JsonElement e : seed.getAsJsonArray("applications")) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            applications.put(app.get("dscApplicationID").getAsString(), app);
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    String setting(String key) {
        return settings.get(key).getAsString();
    }

    synchronized JsonObject application(String id) {
        return id == null ? null : applications.get(id);
    }

    /** False when this ts + txn pair was seen before (a replayed request). */
    synchronized boolean firstUse(String ts, String txn) {
        return usedRequests.add(ts + "|" + txn);
    }

    /* start: OTPs */

    /** Issues a new 4-digit OTP, "sends" it to the console and the outbox, and returns it. */
    synchronized String issueOtp(String appId, String purpose, String destination) throws IOException {
        String otp = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        otps.put(appId + "|" + purpose, new String[]{otp, destination, String.valueOf(Instant.now().toEpochMilli())});
        String line = now("yyyy-MM-dd'T'HH:mm:ss.SSSXXX") + "\t" + appId + "\t" + purpose + "\t" + destination + "\t" + otp;
        System.out.println("[stub] OTP " + line);
        if (outbox.getParent() != null) {
            Files.createDirectories(outbox.getParent());
        }
        Files.writeString(outbox, line + System.lineSeparator(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return otp;
    }

    /** Null when it matches (and is then used up), else the reason it doesn't. */
    synchronized String checkOtp(String appId, String purpose, String destination, String otp) {
        String[] sent = otps.get(appId + "|" + purpose);
        if (sent == null) {
            return "Please request an OTP first.";
        }
        if (Instant.now().toEpochMilli() - Long.parseLong(sent[2]) > settings.get("otpValidSeconds").getAsLong() * 1000) {
            return "The OTP has expired. Please request a new OTP.";
        }
        if (destination != null && !sent[1].equalsIgnoreCase(destination)) {
            return "The OTP was sent to " + sent[1] + ", not to " + destination + ".";
        }
        if (!sent[0].equals(otp)) {
            return "Invalid OTP. Please enter the correct OTP.";
        }
        otps.remove(appId + "|" + purpose);
        return null;
    }

    synchronized String latestOtp(String appId, String purpose) {
        String[] sent = otps.get(appId + "|" + purpose);
        return sent == null ? null : sent[0];
    }

    /* end: OTPs */

    /* start: tokens, videos */

    synchronized String issueToken(String appId) {
        String token = randomHex(16);
        tokens.put(token, appId);
        return token;
    }

    synchronized boolean tokenFor(String token, String appId) {
        return token != null && appId != null && appId.equals(tokens.get(token));
    }

    synchronized String[] newVideoTxn(String appId) {
        String txn = "VTX" + ids.incrementAndGet() + randomHex(4);
        String code = randomHex(8);
        videoTxns.put(txn, new String[]{code, appId, "0"});
        return new String[]{txn, code};
    }

    /** The video transaction if this pair was issued, else null. */
    synchronized String[] videoTxn(String txn, String code) {
        String[] t = txn == null ? null : videoTxns.get(txn);
        return t != null && t[0].equals(code) ? t : null;
    }

    synchronized String[] storeVideo(String[] txn, String timeStamp) {
        txn[2] = "1";
        String videoId = "VID" + ids.incrementAndGet() + randomHex(4);
        videos.put(videoId, new String[]{txn[1], timeStamp});
        return new String[]{videoId, txn[1]};
    }

    synchronized String[] video(String videoId) {
        return videoId == null ? null : videos.get(videoId);
    }

    /* end: tokens, videos */

    /* start: verification statuses */

    synchronized String status(JsonObject app, String name) {
        for (JsonElement v : app.getAsJsonArray("verifications")) {
            if (v.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                return v.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    synchronized void complete(JsonObject app, String name, String event) {
        for (JsonElement v : app.getAsJsonArray("verifications")) {
            if (v.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                v.getAsJsonObject().addProperty("status", "Completed");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("status", event);
        entry.addProperty("originator", "Applicant");
        entry.addProperty("originatorDetails", "Customer app");
        entry.addProperty("dateTime", now("dd-MMM-yyyy HH:mm:ss"));
        app.getAsJsonArray("statusHistory").add(entry);
    }

    synchronized boolean anyPending(JsonObject app) {
        for (JsonElement v : app.getAsJsonArray("verifications")) {
            if (v.getAsJsonObject().get("status").getAsString().equalsIgnoreCase("Pending")) {
                return true;
            }
        }
        return false;
    }

    synchronized String signerOwner(String signerID) {
        for (JsonObject app : applications.values()) {
            if (app.has("signerID") && app.get("signerID").getAsString().equalsIgnoreCase(signerID)) {
                return app.get("dscApplicationID").getAsString();
            }
        }
        return null;
    }

    /* end: verification statuses */

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.US, "%02x", x & 0xff));
        }
        return sb.toString();
    }
}
