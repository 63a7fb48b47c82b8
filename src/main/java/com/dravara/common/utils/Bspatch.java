package com.dravara.common.utils;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Applies a bsdiff 4 patch: the old file and the patch make the new file.
 * <p>
 * The patch is "BSDIFF40", three sizes (of the control block, of the diff block, of the new file)
 * and three bzip2 blocks. The control block is a list of triples (x, y, z): add x bytes of the diff
 * block to x bytes of the old file, copy y bytes of the extra block, then move z bytes on in the
 * old file. Numbers are 8 bytes, little-endian, with the sign in the top bit.
 */
public final class Bspatch {

    private static final String MAGIC = "BSDIFF40";
    private static final int HEADER_SIZE = 32;

    private Bspatch() {
    }

    /** Writes the new file; false, with the cause logged, when a file can't be read or the patch is broken. */
    public static boolean bspatch(String oldFile, String newFile, String patchFile) {
        try {
            byte[] newData = patch(read(oldFile), read(patchFile));
            try (OutputStream out = new FileOutputStream(newFile)) {
                out.write(newData);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LogTool.e(e);
            return false;
        }
    }

    static byte[] patch(byte[] old, byte[] patch) throws IOException {
        if (patch.length < HEADER_SIZE || !MAGIC.equals(new String(patch, 0, 8, StandardCharsets.US_ASCII))) {
            throw new IOException("not a bsdiff 4 patch");
        }
        long ctrlLength = offtin(patch, 8);
        long diffLength = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLength < 0 || diffLength < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || HEADER_SIZE + ctrlLength + diffLength > patch.length) {
            throw new IOException("corrupt patch header");
        }
        int diffStart = HEADER_SIZE + (int) ctrlLength;
        int extraStart = diffStart + (int) diffLength;
        byte[] result = new byte[(int) newSize];
        byte[] triple = new byte[24];
        try (DataInputStream ctrl = block(patch, HEADER_SIZE, (int) ctrlLength);
             DataInputStream diff = block(patch, diffStart, (int) diffLength);
             DataInputStream extra = block(patch, extraStart, patch.length - extraStart)) {
            long oldPos = 0;
            int newPos = 0;
            while (newPos < result.length) {
                ctrl.readFully(triple);
                long add = offtin(triple, 0);
                long copy = offtin(triple, 8);
                long seek = offtin(triple, 16);
                if (add < 0 || copy < 0 || add > result.length - newPos) {
                    throw new IOException("corrupt patch");
                }
                diff.readFully(result, newPos, (int) add);
                for (int i = 0; i < add; i++) {
                    long at = oldPos + i;
                    if (at >= 0 && at < old.length) {
                        result[newPos + i] += old[(int) at];
                    }
                }
                newPos += add;
                oldPos += add;
                if (copy > result.length - newPos) {
                    throw new IOException("corrupt patch");
                }
                extra.readFully(result, newPos, (int) copy);
                newPos += copy;
                oldPos += seek;
            }
        }
        return result;
    }

    private static byte[] read(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    private static DataInputStream block(byte[] patch, int offset, int length) throws IOException {
        return new DataInputStream(new BZip2CompressorInputStream(new ByteArrayInputStream(patch, offset, length)));
    }

    private static long offtin(byte[] buf, int offset) {
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[offset + i] & 0xFF);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }
}
