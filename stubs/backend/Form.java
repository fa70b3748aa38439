/* Body of a POST to the stand-in server, parsed: multipart/form-data (text fields and file parts)
   or application/x-www-form-urlencoded (UTF-8). */
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Form {
    /** A file part: its filename and content. */
    public static class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();

    /** A text field, "" if missing. */
    public String field(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public static Form parse(String contentType, byte[] body) {
        Form form = new Form();
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            form.parseMultipart(param(contentType, "boundary"), body);
        } else {
            form.parseUrlEncoded(new String(body, UTF_8));
        }
        return form;
    }

    private void parseMultipart(String boundary, byte[] body) {
        // ISO-8859-1 maps each byte to one char, so string indexes are byte offsets
        String all = new String(body, ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        if (boundary == null || pos < 0) {
            throw new ApiError(400, "multipart body without its boundary");
        }
        while (!all.startsWith("--", pos + delimiter.length())) {
            int headersEnd = all.indexOf("\r\n\r\n", pos);
            int next = headersEnd < 0 ? -1 : all.indexOf("\r\n" + delimiter, headersEnd);
            if (next < 0) {
                throw new ApiError(400, "broken multipart body");
            }
            addPart(all.substring(pos + delimiter.length(), headersEnd),
                    Arrays.copyOfRange(body, headersEnd + 4, next));
            pos = next + 2;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = param(headers, "name");
        String filename = param(headers, "filename");
        if (name == null) {
            return;
        }
        if (filename != null) {
            files.put(name, new Upload(filename, content));
        } else {
            fields.put(name, new String(content, UTF_8));
        }
    }

    /** A header parameter such as name="data" or boundary=xyz, or null. */
    private static String param(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^\";\\s]+))").matcher(header);
        if (!m.find()) {
            return null;
        }
        String value = m.group(1) != null ? m.group(1) : m.group(2);
        return new String(value.getBytes(ISO_8859_1), UTF_8);
    }

    private void parseUrlEncoded(String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiError(400, "bad url-encoded body");
        }
    }
}
