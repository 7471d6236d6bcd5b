// Stand-in for the app's REST backend (not available): one parsed request (query, form or multipart fields, the token header).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request as the handlers see it: fields by name (first value wins), files by part name, and the caller. */
final class Req {
    /** Raised for a missing or malformed field; answered as code 0 with the message. */
    static final class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Bad(String msg) {
            super(msg);
        }
    }

    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final List<String> tokens = new ArrayList<>();
    /** Set by the server once the token is looked up: the caller's user id, or null. */
    Integer user;
    String token;

    Req(HttpExchange ex, String path) throws IOException {
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = path;
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            parseUrlEncoded(rawQuery, query);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // The app's interceptor adds "Content-Type: application/json" next to the real type, so every
        // value is looked at.
        List<String> types = ex.getRequestHeaders().get("Content-Type");
        String multipart = null;
        boolean form = false;
        if (types != null) {
            for (String t : types) {
                String lower = t.toLowerCase();
                if (lower.startsWith("multipart/")) {
                    multipart = t;
                } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                    form = true;
                }
            }
        }
        if (multipart != null) {
            parseMultipart(multipart, body);
        } else if (body.length > 0 && (form || type == null || !new String(body, StandardCharsets.UTF_8).trim().startsWith("{"))) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        }
        List<String> t = ex.getRequestHeaders().get("token");
        if (t != null) {
            tokens.addAll(t);
        }
        List<String> auth = ex.getRequestHeaders().get("Authorization");
        if (auth != null) {
            tokens.addAll(auth);
        }
        for (Map.Entry<String, String> e : query.entrySet()) {
            fields.putIfAbsent(e.getKey(), e.getValue());
        }
    }

    // ---- field access -------------------------------------------------------------------------

    /** The raw value, or null when absent. */
    String raw(String name) {
        return fields.get(name);
    }

    /** Trimmed value; null when absent, blank, "undefined" or the text "null" (Kotlin's toString of a null). */
    String opt(String name) {
        String v = fields.get(name);
        if (v == null) return null;
        v = v.trim();
        if (v.isEmpty() || v.equals("null") || v.equals("undefined")) return null;
        return v;
    }

    /** Like {@link #opt} but also null for "-1" and "全部", the pickers' "any" entries. */
    String code(String name) {
        String v = opt(name);
        if (v == null || v.equals("-1") || v.equals("全部")) return null;
        if (v.endsWith(".0")) v = v.substring(0, v.length() - 2);
        return v;
    }

    String need(String name) {
        String v = opt(name);
        if (v == null) throw new Bad("缺少参数 " + name);
        return v;
    }

    Integer intOpt(String name) {
        String v = opt(name);
        if (v == null) return null;
        try {
            return new BigDecimal(v).intValueExact();
        } catch (RuntimeException e) {
            throw new Bad("参数 " + name + " 格式不正确");
        }
    }

    int intNeed(String name) {
        Integer v = intOpt(name);
        if (v == null) throw new Bad("缺少参数 " + name);
        return v;
    }

    int intOr(String name, int def) {
        Integer v = intOpt(name);
        return v == null ? def : v;
    }

    BigDecimal decOpt(String name) {
        String v = opt(name);
        if (v == null) return null;
        try {
            return new BigDecimal(v);
        } catch (RuntimeException e) {
            throw new Bad("参数 " + name + " 格式不正确");
        }
    }

    /** The first non-blank token header value (the app sends "" when logged out). */
    String firstToken() {
        for (String t : tokens) {
            if (t != null && !t.isBlank() && !t.equals("null")) return t.trim();
        }
        return null;
    }

    // ---- parsing ------------------------------------------------------------------------------

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, StandardCharsets.UTF_8);
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // keep the raw text
            }
            into.putIfAbsent(k, v);
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = null, fileName = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(fileName, type, content));
                } else {
                    fields.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
