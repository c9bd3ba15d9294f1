/*
 * Exercises Digest, Zip, NameValue and NameValues against temporary files and in-memory data. The
 * digest test compares hex digests of a three-byte file with the MD5 and SHA-1 of "abc". It also
 * checks that a small buffer, reuse of one Digest and a stream source all give the same bytes. The
 * zip test writes an archive to a file and to a stream and reads the file back. The last test
 * builds multi-valued pairs and groups them by name.
 */
package util.misc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.StringManager;

class MiscTest {
    @TempDir
    Path dir;

    @Test
    void digestsOfAFile() throws Exception {
        Path f = dir.resolve("abc.txt");
        Files.writeString(f, "abc");
        // getHexValue separates bytes with the given character, so spaces are stripped and the
        // text lowercased to match plain hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
            StringManager.getHexValue(new Digest(DigestAlgorithm.MD5).computeDigest(f.toString()), ' ').replace(" ", "").toLowerCase());
        Digest sha1 = new Digest(DigestAlgorithm.SHA1);
        // A two-byte buffer forces two reads of the three-byte file, and the digest must not
        // change.
        sha1.setBufferSize(2);
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
            StringManager.getHexValue(sha1.computeDigest(f.toFile()), ' ').replace(" ", "").toLowerCase());
        // The same object digests again from scratch.
        assertArrayEquals(sha1.computeDigest(f.toFile()), new Digest("SHA-1").computeDigest(new ByteArrayInputStream("abc".getBytes())));
        // An empty path gives null, and a buffer size of 0 is refused with false.
        assertNull(sha1.computeDigest(""));
        assertFalse(sha1.setBufferSize(0));
        // A null algorithm fails only when digesting, with IOException, while an unknown name
        // fails in the constructor.
        assertThrows(IOException.class, () -> new Digest((DigestAlgorithm) null).computeDigest(new ByteArrayInputStream(new byte[1])));
        assertThrows(java.security.NoSuchAlgorithmException.class, () -> new Digest("NOPE"));
    }

    @Test
    void zipEntriesReadBack() throws Exception {
        Path file = dir.resolve("out.zip");
        Zip zip = new Zip(file.toString());
        // Entries are held until writing. An empty name or empty data is refused with false and
        // never written.
        assertTrue(zip.addEntry("a.txt", "alpha".getBytes()));
        assertTrue(zip.addEntry("dir/b.bin", new byte[]{1, 2, 3}));
        assertFalse(zip.addEntry("", new byte[]{1}));
        assertFalse(zip.addEntry("empty", new byte[0]));
        zip.writeToFile();
        List<String> names = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(file))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
                data.add(in.readAllBytes());
            }
        }
        // Entries come back in the order they were added.
        assertEquals(List.of("a.txt", "dir/b.bin"), names);
        assertArrayEquals("alpha".getBytes(), data.get(0));
        assertArrayEquals(new byte[]{1, 2, 3}, data.get(1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream must get the same bytes as the file, so the entries stay available after
        // writeToFile.
        zip.writeToOutputStream(out);
        assertArrayEquals(Files.readAllBytes(file), out.toByteArray());
    }

    @Test
    void namedValues() {
        // The constructor takes a name and a first value; add appends, refuses null, and getValue
        // still returns "red".
        NameValue<String> colours = new NameValue<>("colour", "red");
        assertTrue(colours.add("blue"));
        assertFalse(colours.add((String) null));
        assertEquals("red", colours.getValue());
        assertEquals(2, colours.size());
        // Removing "red" from the copy makes the two differ, so duplicate does not share its
        // values with the original.
        NameValue<String> copy = colours.duplicate();
        assertTrue(copy.equals(colours));
        copy.remove("red");
        assertFalse(copy.equals(colours));
        assertTrue(new NameValue<String>("x").isEmpty());
        // Adding a pair to itself is refused.
        assertFalse(colours.add(colours));

        // NameValues groups pairs by name: getValue gives the first value of the named pair, and
        // getValues gives all of them in order.
        NameValues<String> set = new NameValues<>();
        assertTrue(set.add(colours));
        assertTrue(set.add(new NameValue<>("size", "L")));
        assertEquals("L", set.getValue("size"));
        String[] values = set.getValues("colour");
        assertArrayEquals(new String[]{"red", "blue"}, values);
        assertTrue(set.hasValue("colour"));
        assertTrue(set.contains(new NameValue<>("size", "L")));
        assertTrue(set.duplicate().equals(set));
        // Removing by name returns true, and the size drops from 2 to 1.
        assertTrue(set.remove("size"));
        assertFalse(set.hasValue("size"));
        assertEquals(1, set.size());
    }
}
