/*
 * Part of the stand-in for the app's backend: the certificate of the stub server's HTTPS side,
 * made at start for the HTTPS hosts the app names, and the JVM settings that trust it.
 */
package stub.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

final class Tls {

    /** The HTTPS hosts the app's code names, and the OSS bucket hosts under its endpoint. */
    static final String[] HOSTS = {"app.bookhost.example", "app.reader.example", "oss-cn-hangzhou.aliyuncs.com",
            "*.oss-cn-hangzhou.aliyuncs.com", "img.example", "cdn.example", "cdn.lottery.example"};
    private static final char[] PASSWORD = "stubserver".toCharArray();
    /** The system property naming the key store, so that every server of this JVM has the same certificate. */
    private static final String STORE = "stub.server.keystore";

    private Tls() {
    }

    /** The server's TLS context: its key and certificate, made once per JVM and kept in a PKCS12 file. */
    static synchronized SSLContext serverContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        String path = System.getProperty(STORE);
        if (path != null && new File(path).isFile()) {
            try (FileInputStream in = new FileInputStream(path)) {
                keys.load(in, PASSWORD);
            }
        } else {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            KeyPair pair = gen.generateKeyPair();
            X509Certificate cert = selfSigned(pair);
            keys.load(null, null);
            keys.setKeyEntry("stub", pair.getPrivate(), PASSWORD, new X509Certificate[]{cert});
            keys.setCertificateEntry("trusted", cert);
            File file = File.createTempFile("stub-server", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                keys.store(out, PASSWORD);
            }
            System.setProperty(STORE, file.getAbsolutePath());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * Makes this JVM trust the certificate (javax.net.ssl.trustStore, which the TLS clients'
     * default trust managers read, names the store that holds it) and check host names against
     * it as Android's default verifier does (the JVM's default refuses every host).
     */
    static void trust() {
        System.setProperty("javax.net.ssl.trustStore", System.getProperty(STORE));
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    private static X509Certificate selfSigned(KeyPair pair) throws Exception {
        byte[] alg = der(0x30, oid(1, 2, 840, 113549, 1, 1, 11), new byte[]{5, 0});
        byte[] name = der(0x30, der(0x31, der(0x30, oid(2, 5, 4, 3),
                der(0x0c, "stub server".getBytes(StandardCharsets.UTF_8)))));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, time(now - 86_400_000L), time(now + 3650L * 86_400_000L));
        byte[][] dns = new byte[HOSTS.length][];
        for (int i = 0; i < HOSTS.length; i++) {
            dns[i] = der(0x82, HOSTS[i].getBytes(StandardCharsets.US_ASCII));
        }
        byte[] san = der(0x30, oid(2, 5, 29, 17), der(0x04, der(0x30, dns)));
        byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[]{2})),
                der(0x02, BigInteger.valueOf(now).toByteArray()), alg, name, validity, name,
                pair.getPublic().getEncoded(), der(0xa3, der(0x30, san)));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] sig = signer.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] encoded = der(0x30, tbs, alg, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    private static byte[] time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(0x17, f.format(new Date(millis)).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] oid(int... arcs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(arcs[0] * 40 + arcs[1]);
        for (int i = 2; i < arcs.length; i++) {
            int v = arcs[i];
            int shift = 28;
            while (shift > 0 && (v >>> shift) == 0) shift -= 7;
            for (; shift > 0; shift -= 7) out.write(0x80 | ((v >>> shift) & 0x7f));
            out.write(v & 0x7f);
        }
        return der(0x06, out.toByteArray());
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) body.writeBytes(p);
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n);
        }
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }
}
