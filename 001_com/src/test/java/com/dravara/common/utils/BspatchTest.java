package com.dravara.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BspatchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A patch built by hand: "abcdefghij" becomes "abcXefgh" + "NEW" + "ab" (a changed byte, extra
     * bytes, a seek back); the same patch claiming a longer new file runs out of control data.
     */
    @Test
    public void patchMakesTheNewFileAndRefusesABrokenOne() throws IOException {
        byte[] ctrl = concat(offt(8), offt(3), offt(-8), offt(2), offt(0), offt(0));
        byte[] diff = {0, 0, 0, 'X' - 'd', 0, 0, 0, 0, 0, 0};
        byte[] extra = "NEW".getBytes(StandardCharsets.US_ASCII);
        byte[] expected = "abcXefghNEWab".getBytes(StandardCharsets.US_ASCII);
        byte[] bzCtrl = bzip2(ctrl);
        byte[] bzDiff = bzip2(diff);
        byte[] patch = concat("BSDIFF40".getBytes(StandardCharsets.US_ASCII), offt(bzCtrl.length), offt(bzDiff.length),
                offt(expected.length), bzCtrl, bzDiff, bzip2(extra));

        File old = write("old", "abcdefghij".getBytes(StandardCharsets.US_ASCII));
        File patchFile = write("patch", patch);
        File out = new File(folder.getRoot(), "new");
        assertTrue(Bspatch.bspatch(old.getPath(), out.getPath(), patchFile.getPath()));
        assertArrayEquals(expected, Files.readAllBytes(out.toPath()));

        byte[] tooLong = patch.clone();
        tooLong[24] += 5;
        File broken = write("broken", tooLong);
        assertFalse(Bspatch.bspatch(old.getPath(), new File(folder.getRoot(), "new2").getPath(), broken.getPath()));
    }

    private File write(String name, byte[] data) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private static byte[] offt(long value) {
        byte[] buf = new byte[8];
        long y = Math.abs(value);
        for (int i = 0; i < 8; i++) {
            buf[i] = (byte) (y >>> (8 * i));
        }
        if (value < 0) {
            buf[7] |= (byte) 0x80;
        }
        return buf;
    }

    private static byte[] bzip2(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            bytes.write(part, 0, part.length);
        }
        return bytes.toByteArray();
    }
}
