/*
 * Exercises the static helpers StringManager, ValueChecker, FileManager and ArrayManager and the
 * generic Tree with JUnit 5, one nested class per area. Each assertion pins one input to one
 * expected output, so the tests document edge behaviour such as trailing separators, case flags,
 * empty arrays, overwrite flags and a file copied or moved onto itself. File tests build all their
 * paths inside the temporary directory JUnit injects into dir, so they start from an empty folder
 * and leave nothing behind.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.adt.Tree;

class HelpersTest {
    /**
     * JUnit injects a fresh temporary directory here, and the nested file tests resolve every path
     * against it.
     */
    @TempDir
    Path dir;

    @Nested
    class Strings {
        @Test
        void splitReplaceAndImplode() {
            // The trailing comma still yields a final empty element, so "a,b," gives three parts,
            // not two.
            assertArrayEquals(new String[]{"a", "b", ""}, StringManager.split("a,b,", ","));
            // With the flag set, the separator itself is kept as an element between the parts.
            assertArrayEquals(new String[]{"a", ",", "b"}, StringManager.split("a,b", ",", true));
            // The integer form cuts fixed-width chunks: seven characters in chunks of three give
            // two full chunks and a one-character rest.
            assertArrayEquals(new String[]{"abc", "def", "g"}, StringManager.split("abcdefg", 3));
            assertEquals("x.y", StringManager.replaceAll("x*y", "*", "."));
            // With false the match ignores case, so both x and X become dashes while the lowercase
            // a between them stays.
            assertEquals("A-a-A", StringManager.replaceAll("AxaXA", "X", "-", false));
            assertEquals("a;b;c", StringManager.implode(new String[]{"a", "b", "c"}, ";"));
            // With true the padding goes before the value: "7" widened to 3 gives two spaces, then
            // 7.
            assertEquals("  7", StringManager.padValue("7", 3, " ", true));
        }

        @Test
        void lookupsAndChecks() {
            // With two arrays, the value counts as inside when any one of them holds it.
            assertTrue(StringManager.isInside("b", new String[]{"a"}, new String[]{"b"}));
            // The boolean is case sensitivity: false matches B against b, and true does not.
            assertTrue(StringManager.isInside("B", false, new String[]{"b"}));
            assertFalse(StringManager.isInside("B", true, new String[]{"b"}));
            assertTrue(StringManager.validateEmail("ann@example.org"));
            assertFalse(StringManager.validateEmail("ann.example.org"));
            // An address with nothing before the @ is refused, as is one with no @ at all.
            assertFalse(StringManager.validateEmail("@example.org"));
            assertTrue(StringManager.validateExpression("p", "[a-z]+", "abc"));
            assertFalse(StringManager.validateExpression("p", "[a-z]+", "abc1"));
            // Each byte becomes two uppercase hex digits read unsigned, so 10 gives 0A and -1
            // gives FF, joined by the given space.
            assertEquals("0A FF", StringManager.getHexValue(new byte[]{10, -1}, ' '));
            // With several values, the check is true as soon as one of them is empty.
            assertTrue(ValueChecker.invalidValue("a", ""));
            assertFalse(ValueChecker.invalidValue("a", "b"));
            // An empty array also counts as invalid.
            assertTrue(ValueChecker.invalidValue(new String[0]));
        }
    }

    @Nested
    class Files_ {
        @Test
        void namesAndPaths() {
            // The path is made absolute so the test holds whatever the platform root looks like,
            // and only the last two parts are checked.
            String path = new File("/a/b/archive.tar.gz").getAbsolutePath();
            String[] parts = FileManager.splitFilePath(path);
            assertEquals("archive.tar.gz", parts[parts.length - 1]);
            assertEquals("b", parts[parts.length - 2]);
            assertEquals("gz", FileManager.getExtension(path));
            // Only the last extension is removed, so a double extension keeps its first part.
            assertEquals("archive.tar", FileManager.getName(path));
            assertEquals("archive.tar.gz", FileManager.getNameAndExtension(path));
            // A name ending in a dot has an empty extension rather than null.
            assertEquals("", FileManager.getExtension("name."));
            // Parent and current-directory steps are resolved and the trailing slash dropped: b is
            // cancelled by .., and . vanishes.
            assertEquals("/a/c", FileManager.formatPath("/a/b/../c/./"));
        }

        @Test
        void writeCopyMoveAndDelete() throws Exception {
            String a = dir.resolve("sub/a.txt").toString();
            assertTrue(FileManager.createDirectory(dir.resolve("sub").toString()));
            assertTrue(FileManager.writeToFile("one", a));
            assertTrue(FileManager.appendToFile("two", a));
            // readFromFile returns raw bytes, and the write followed by the append leave both
            // strings in order.
            assertEquals("onetwo", new String(FileManager.readFromFile(a)));
            String b = dir.resolve("b.txt").toString();
            assertTrue(FileManager.copy(a, b, false));
            // With overwrite false, a second copy to an existing target is refused and returns
            // false.
            assertFalse(FileManager.copy(a, b, false));
            String c = dir.resolve("c.txt").toString();
            // The move returns true and leaves nothing at the source, while the target holds the
            // appended content.
            assertTrue(FileManager.move(b, c, false));
            assertFalse(FileManager.exists(b));
            assertEquals("onetwo", Files.readString(Path.of(c)));
            // delete removes the directory together with the file inside it, so the file is gone
            // afterwards.
            assertTrue(FileManager.delete(dir.resolve("sub").toString()));
            assertFalse(FileManager.exists(a));
            // Deleting a path that no longer exists returns false rather than throwing.
            assertFalse(FileManager.delete(a));
        }

        @Test
        void aFileCopiedOrMovedOntoItselfKeepsItsData() throws Exception {
            String a = dir.resolve("a.txt").toString();
            assertTrue(FileManager.writeToFile("data", a));
            // Copying a file onto its own path with overwrite true has to succeed without emptying
            // it; a copy that truncated the target before reading would lose the data.
            assertTrue(FileManager.copy(a, a, true));
            assertEquals("data", Files.readString(Path.of(a)));
            // The target reaches the same file through a "." step, so source and target are one
            // file and the data must survive the move.
            assertTrue(FileManager.move(a, dir.resolve(".").resolve("a.txt").toString(), true));
            assertEquals("data", Files.readString(Path.of(a)));
        }
    }

    @Nested
    class Arrays_ {
        @Test
        void mergeSortAndReverse() {
            String[] merged = ArrayManager.merge(new String[]{"a"}, new String[]{"b", "c"});
            assertArrayEquals(new String[]{"a", "b", "c"}, merged);
            // Merging with an empty array returns the other array's elements unchanged.
            assertArrayEquals(new Object[]{"a", "b"}, ArrayManager.merge(new String[]{"a", "b"}, new String[0]));
            // merge takes any number of arrays, empty ones included, and keeps their order.
            Integer[] numbers = ArrayManager.merge(new Integer[]{1}, new Integer[0], new Integer[]{2, 3});
            assertArrayEquals(new Integer[]{1, 2, 3}, numbers);
            // The same unsorted input, which holds a duplicate 3, goes through sort, quickSort and
            // bubbleSort in turn, chosen by k; each must return true and sort in place.
            for (int k = 0; k < 3; k++) {
                Integer[] v = {5, 3, 9, 1, 3, 7};
                assertTrue(k == 0 ? ArrayManager.sort(v) : k == 1 ? ArrayManager.quickSort(v) : ArrayManager.bubbleSort(v));
                assertArrayEquals(new Integer[]{1, 3, 3, 5, 7, 9}, v, "sort " + k);
            }
            Integer[] r = {1, 2, 3};
            // reverse works in place on the array it is given.
            ArrayManager.reverse(r);
            assertArrayEquals(new Integer[]{3, 2, 1}, r);
            // getLength sums the lengths of all the arrays given: 1 + 2 = 3.
            assertEquals(3, ArrayManager.getLength(new Integer[]{1}, new Integer[]{2, 3}));
            // Sorting an empty array reports false.
            assertFalse(ArrayManager.sort(new Integer[0]));
        }
    }

    @Nested
    class Trees {
        @Test
        void subTreesAndLeaves() {
            Tree<String> root = new Tree<>("root");
            Tree<String> left = new Tree<>("left");
            left.addLeftSubTree(new Tree<>("l1"));
            left.addRightSubTree(new Tree<>("l2"));
            // A second right subtree on the same node is accepted, and the check below shows that
            // l2 keeps index 1, after l1.
            left.addRightSubTree(new Tree<>("l3"));
            root.addLeftSubTree(left);
            root.addRightSubTree(new Tree<>("right"));
            // A null subtree is refused with false and adds nothing, which the size and leaf
            // counts below rely on.
            assertFalse(root.addLeftSubTree(null));
            // getSize yields 3 for this shape: a root, two children and three grandchildren under
            // the left child.
            assertEquals(3, root.getSize());
            // Leaves are the nodes with no subtrees: l1, l2, l3 and right make 4.
            assertEquals(4, root.getNumberOfLeaves());
            assertEquals("right", root.getSubTrees()[1].getValue());
            assertEquals("l2", left.getSubTrees()[1].getValue());
            assertTrue(root.getSubTrees()[1].isLeaf());
            assertFalse(root.isLeaf());
            // A tree built without a value reports 0 leaves, not 1, and a null value.
            assertEquals(0, new Tree<String>().getNumberOfLeaves());
            assertNull(new Tree<String>().getValue());
        }
    }
}
