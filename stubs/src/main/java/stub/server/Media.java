/*
 * Part of the stand-in for the app's backend: the placeholder media it serves, made here (a
 * solid-colour PNG for every cover, banner and avatar, an empty MP4 for the videos, an archive
 * for each release of the app and a bsdiff patch that makes it, an archive for each hot fix).
 */
package stub.server;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

    /** Where the server's media live: on the API host, under /mango/media/. */
    static final String BASE = "http://app.bookhost.example/mango/media/";

    private Media() {
    }

    static String url(String name) {
        return BASE + name;
    }

    /**
     * Any *.png or *.jpg path gets a PNG in a colour of its name, *.mp4 the placeholder video,
     * *.apk a release, *.patch a patch and *.zip a hot-fix patch.
     */
    static StubServer.Reply serve(String path) throws IOException {
        String p = path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            boolean wide = p.contains("/banner/");
            return new StubServer.Reply(200, "image/png", png(wide ? 240 : 90, wide ? 100 : 120, 0x404040 | path.hashCode() & 0xbfbfbf));
        }
        if (p.endsWith(".mp4")) {
            return new StubServer.Reply(200, "video/mp4", mp4());
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (p.endsWith(".apk")) {
            return new StubServer.Reply(200, "application/vnd.android.package-archive", release(name));
        }
        if (p.endsWith(".zip")) {
            // a hot-fix patch: an archive that names itself
            return new StubServer.Reply(200, "application/zip", release(path.substring(path.indexOf("/media/") + 7)));
        }
        if (p.endsWith(".patch")) {
            // app-FROM-TO.patch makes app-TO.apk
            String to = name.substring(name.lastIndexOf('-') + 1, name.length() - ".patch".length());
            return new StubServer.Reply(200, "application/octet-stream", patch(release("app-" + to + ".apk")));
        }
        return null;
    }

    /** A release: an archive that names itself. */
    static byte[] release(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("release.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * A bsdiff 4 patch that makes the target from any old file: one control triple that copies
     * the whole target from the extra block.
     */
    static byte[] patch(byte[] target) throws IOException {
        byte[] ctrl = bzip2(concat(offt(0), offt(target.length), offt(0)));
        byte[] diff = bzip2(new byte[0]);
        byte[] extra = bzip2(target);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("BSDIFF40".getBytes(StandardCharsets.US_ASCII));
        out.write(offt(ctrl.length));
        out.write(offt(diff.length));
        out.write(offt(target.length));
        out.write(ctrl);
        out.write(diff);
        out.write(extra);
        return out.toByteArray();
    }

    /** A bsdiff number: 8 bytes, little-endian (only sizes here, so never negative). */
    private static byte[] offt(long v) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) b[i] = (byte) (v >> (8 * i));
        return b;
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part);
        return out.toByteArray();
    }

    private static byte[] bzip2(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out)) {
            bz.write(data);
        }
        return out.toByteArray();
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (w * 3 + 1) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** An MP4 of ten seconds and no tracks: a file type box and a movie header. */
    static byte[] mp4() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(24);
        d.writeBytes("ftypisom");
        d.writeInt(0x200);
        d.writeBytes("isommp41");
        d.writeInt(8 + 108);
        d.writeBytes("moov");
        d.writeInt(108);
        d.writeBytes("mvhd");
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(1000);
        d.writeInt(10_000);
        d.writeInt(0x00010000);
        d.writeShort(0x0100);
        d.write(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) d.writeInt(m);
        d.write(new byte[24]);
        d.writeInt(1);
        return out.toByteArray();
    }
}
