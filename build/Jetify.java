/*
 * Rewrites support-library class names inside compiled class files to their androidx names. main
 * either walks a directory and rewrites each .class file in place, or copies a jar entry by entry
 * into a new jar, sending only .class entries through rewrite. rewrite parses the constant pool
 * just far enough to reach each UTF8 entry, passes its text through map, and copies every other
 * entry and the rest of the class unchanged. map applies each MAP pair in array order to both the
 * slash and dot forms of a name.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * What Gradle's jetifier does for ARouter 1.5.2, which was built against the support library:
 * rewrites the support class names in its class files' constant pools to their androidx names.
 * Usage: java build/Jetify.java DIR (class files in place) | IN.jar OUT.jar
 */
public class Jetify {
    /**
     * Each pair is a plain substring replacement, so a whole class name also rewrites names that
     * start with it, and the trailing slash on the annotation pair moves the whole package; for
     * example "Landroid/support/v4/app/Fragment;" becomes "Landroidx/fragment/app/Fragment;".
     */
    static final String[][] MAP = {
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        // A single argument is a directory; any other count is read as IN.jar OUT.jar.
        if (args.length == 1) {
            try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                    Files.write(p, rewrite(Files.readAllBytes(p)));
                }
            }
            return;
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // On a ZipInputStream this reads only the current entry's data, up to the next
                // entry.
                byte[] data = in.readAllBytes();
                // A new entry carrying only the name lets the output stream work out size and CRC
                // itself, which matters because a rewritten class can change length.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".class") ? rewrite(data) : data);
            }
        }
    }

    static String map(String s) {
        for (String[] m : MAP) {
            // Slash form matches descriptors and internal names; dot form matches names written as
            // ordinary dotted strings.
            s = s.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
        }
        return s;
    }

    static byte[] rewrite(byte[] cls) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the magic number, then the minor and major version shorts.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The pool count is one more than the number of slots because slots are numbered from 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                // readUTF and writeUTF use the same two-byte length plus modified UTF-8 as a
                // class-file Utf8 entry, so the length is recomputed for a longer name.
                case 1: out.writeUTF(map(in.readUTF())); continue;
                // Long and Double take two pool slots, so i is advanced past the unusable second
                // slot.
                case 5: case 6: size = 8; i++; break;
                // These tags carry four bytes: Integer, Float, the three member refs, NameAndType,
                // Dynamic and InvokeDynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                // MethodHandle is a one-byte kind plus a two-byte index.
                case 15: size = 3; break;
                // The remaining tags (Class, String, MethodType, Module, Package) carry one
                // two-byte index.
                default: size = 2;
            }
            out.write(in.readNBytes(size));
        }
        // Everything after the pool is copied as is; pool indices still hold because no entry is
        // added or removed.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
