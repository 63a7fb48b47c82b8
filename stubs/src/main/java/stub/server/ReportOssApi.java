/*
 * Part of the stand-in for the app's backend: the statistics reports (stored, readable through
 * StubServer.reports()), the OSS upload policy (the signature of the client's string to sign)
 * and the OSS storage itself (PUT checked against that signature, GET on the bucket's host).
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class ReportOssApi {

    private static final String SECRET = "stub-server-oss-secret";

    private ReportOssApi() {
    }

    static void register(StubServer server) {
        State s = server.state;
        server.routes.put("datastatis/reportStatis", q -> {
            s.reports.add(StubServer.parse(q.body));
            return Wire.ok(s.reports.size());
        });
        server.routes.put("aliyun/oss/getPolicy", q -> {
            String content = q.q("content");
            if (content == null || content.isEmpty()) return Wire.fail(0, "缺少签名内容");
            // the avatar screen encodes the string once more before the query does
            if (!content.contains("\n") && content.toUpperCase().contains("%0A")) content = StubServer.decode(content);
            return Wire.ok(sign(content));
        });
    }

    /**
     * Requests to the OSS hosts: PUT and GET on https://BUCKET.oss-cn-hangzhou.aliyuncs.com/KEY,
     * GET on the buckets' public hosts http://BUCKET.oss.example/KEY. Null for any other host.
     */
    static Object storage(StubServer server, StubServer.Req q) throws Exception {
        String host = q.host.toLowerCase();
        boolean oss = host.endsWith(".aliyuncs.com");
        if (!oss && !host.endsWith(".oss.example")) return null;
        if (oss && !host.matches("[^.]+\\.oss-[^.]+\\.aliyuncs\\.com")) return error(400, "InvalidBucketName");
        String bucket = host.substring(0, host.indexOf('.'));
        String key = StubServer.decode(q.path).replaceFirst("^/", "");
        Map<String, byte[]> objects = server.state.objects;
        if (oss && "PUT".equals(q.method)) {
            String auth = q.headers.getOrDefault("authorization", "");
            String expected = "OSS " + auth.replaceFirst("^OSS ([^:]*):.*$", "$1") + ":" + sign(canonical(q, bucket, key));
            if (!auth.equals(expected)) return error(403, "SignatureDoesNotMatch");
            objects.put(bucket + "/" + key, q.body);
            StubServer.Reply reply = new StubServer.Reply(200, "application/xml", new byte[0]);
            reply.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(q.body)).toUpperCase() + "\"");
            reply.headers.put("x-oss-request-id", Long.toHexString(System.nanoTime()));
            return reply;
        }
        byte[] object = objects.get(bucket + "/" + key);
        if (!"GET".equals(q.method) && !"HEAD".equals(q.method)) return error(405, "MethodNotAllowed");
        if (object == null) return error(404, "NoSuchKey");
        String lower = key.toLowerCase();
        return new StubServer.Reply(200, lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", object);
    }

    /** OSS's string to sign: verb, Content-MD5, Content-Type, Date, the x-oss- headers, /bucket/key. */
    private static String canonical(StubServer.Req q, String bucket, String key) {
        Map<String, String> signed = new TreeMap<>();
        signed.put("content-md5", "");
        signed.put("content-type", "");
        q.headers.forEach((k, v) -> {
            if (k.equals("content-md5") || k.equals("content-type") || k.equals("date") || k.startsWith("x-oss-")) {
                signed.put(k, v.trim());
            }
        });
        StringBuilder out = new StringBuilder(q.method).append('\n');
        signed.forEach((k, v) -> out.append(k.startsWith("x-oss-") ? k + ":" + v : v).append('\n'));
        return out.append('/').append(bucket).append('/').append(key).toString();
    }

    private static String sign(String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    private static StubServer.Reply error(int code, String what) {
        return new StubServer.Reply(code, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>"
                + what + "</Code><Message>" + what + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
    }
}
