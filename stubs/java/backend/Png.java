// Stand-in for the app's REST backend (not available): plain PNG pictures for the image paths of the seed data (banners, covers, avatars).
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Writes a small RGB PNG: a two-colour diagonal band picked from the path, so each image differs. */
final class Png {
    private Png() {
    }

    static byte[] forPath(String path) {
        int w = 320, h = 180;
        if (path.contains("banner")) {
            w = 750;
            h = 300;
        } else if (path.contains("avatar") || path.contains("teacher")) {
            w = h = 160;
        } else if (path.contains("card")) {
            w = 428;
            h = 270;
        }
        int hash = path.hashCode();
        int[] a = colour(hash);
        int[] b = colour(hash >>> 11 ^ 0x5bd1e995);
        byte[] raw = new byte[(w * 3 + 1) * h];
        int k = 0;
        for (int y = 0; y < h; y++) {
            raw[k++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                int[] c = ((x + y) / 24) % 2 == 0 ? a : b;
                raw[k++] = (byte) c[0];
                raw[k++] = (byte) c[1];
                raw[k++] = (byte) c[2];
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type RGB
        chunk(out, "IHDR", ihdr);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            z.write(buf, 0, n);
        }
        deflater.end();
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static int[] colour(int seed) {
        return new int[]{90 + (seed & 0x7F), 120 + ((seed >> 7) & 0x7F), 140 + ((seed >> 14) & 0x73)};
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
