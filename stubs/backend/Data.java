/* In-memory data of the stand-in server (后台替身的内存数据): users, app versions and the other
   tables of /seed.json on the classpath, plus the tokens issued by login and the SMS codes sent.
   Tests may read and change it. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Data {
    /** users by userid; each user is a JSON object with the fields of seed.json (pwd = md5 hex) */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** latest app version by platform ("ad"): {version, whats_new, constraint, url} */
    public final Map<String, JsonObject> versions = new LinkedHashMap<>();
    /** token -> userid, for every token issued by login in this server run */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** phone -> the last verification code sent to it by SMS */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** the whole seed, for the other tables (invite_codes, pages, downloads, messages, ...) */
    public JsonObject seed;
    /** files received (e.g. avatars), served under /download/ by name */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** called with the name of each page served under /pages/ (an area may note that it was read) */
    public final List<Consumer<String>> pageListeners = new CopyOnWriteArrayList<>();
    /** every call received: {"fun": .., "data": {..}}, in order */
    public final List<JsonObject> calls = new CopyOnWriteArrayList<>();
    /** the port the server listens on, for the addresses it hands out */
    public int port;

    /** A fresh copy of the seed data. */
    public static Data loadSeed() {
        try (InputStream in = Data.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/seed.json is not on the classpath");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            Data data = new Data();
            data.seed = seed;
            copyInto(seed.getAsJsonObject("users"), data.users);
            copyInto(seed.getAsJsonObject("versions"), data.versions);
            return data;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /seed.json", e);
        }
    }

    private static void copyInto(JsonObject from, Map<String, JsonObject> to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.put(e.getKey(), e.getValue().getAsJsonObject());
        }
    }

    public JsonObject user(String userid) {
        return userid == null ? null : users.get(userid);
    }

    /** The first user whose field equals value, or null. */
    public JsonObject findUser(String field, String value) {
        for (JsonObject user : users.values()) {
            if (str(user, field).equals(value)) {
                return user;
            }
        }
        return null;
    }

    public String issueToken(String userid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userid);
        return token;
    }

    /** The userid the token was issued to, or null when it is not one of ours. */
    public String userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A field as a string: "" when missing or null, numbers as their text. */
    public static String str(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The lowercase hex MD5 of a text, as passwords are stored. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
