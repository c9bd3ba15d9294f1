/*
 * Round-trips data through the codecs: base64 and PEM encoders and decoders, the XML tree with its
 * document reader and writer, XML-transportable objects, RSS 2.0 feeds and vCard files. Each
 * nested class builds data in code, encodes it, decodes it back and compares the result, then
 * checks the exceptions and messages raised for wrong input. Random payloads come from bytes,
 * which seeds its generator with the length, so the same length always yields the same bytes and
 * two separate calls can be compared. Files go into the temporary directory injected into dir.
 */
package util.codec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.codec.csv.vcard.CardInfo;
import util.codec.csv.vcard.VCard;
import util.codec.feed.rss.RSSFeed;
import util.codec.feed.rss.rss2.RSS20Channel;
import util.codec.feed.rss.rss2.RSSCategory;
import util.codec.feed.rss.rss2.RSSEnclosure;
import util.codec.feed.rss.rss2.RSSImage;
import util.codec.feed.rss.rss2.RSSItem;
import util.codec.feed.rss.rss2.RSSService;
import util.codec.feed.rss.rss2.RSSTextInput;
import util.codec.misc.Base64Decoder;
import util.codec.misc.Base64Encoder;
import util.codec.misc.PEMDecoder;
import util.codec.misc.PEMEncoder;
import util.codec.xml.Child;
import util.codec.xml.GenericXMLTransportable;
import util.codec.xml.NodeValue;
import util.codec.xml.dom.XML;

class CodecsTest {
    @TempDir
    Path dir;

    /**
     * The seed is the length, so bytes(96) called twice gives equal arrays; the size-limit tests
     * rely on this to compare a decoded copy with a fresh array.
     */
    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    @Nested
    class Base64Codec {
        @Test
        void roundTripsAroundGroupsAndLines() throws Exception {
            // The lengths sit around a 3-byte group and a 48-byte line: 47 and 48 both fill one
            // 64-character line, 49 starts a second, and 96 fills two.
            for (int n : new int[]{1, 2, 3, 4, 47, 48, 49, 96, 100}) {
                byte[] data = bytes(n);
                byte[] enc = new Base64Encoder().encode(data);
                // MIME form: 64 characters a line, a CRLF after each full line of 16 groups.
                assertEquals(Base64.getMimeEncoder(64, new byte[]{13, 10}).encodeToString(data) + ((n + 2) / 3 % 16 == 0 ? "\r\n" : ""),
                    new String(enc, StandardCharsets.ISO_8859_1), "length " + n);
                assertArrayEquals(data, new Base64Decoder().decode(enc), "length " + n);
            }
            assertEquals("TWFu", new String(new Base64Encoder().encode("Man".getBytes())));
            // Empty input gives empty output, with no CRLF even though zero groups is a multiple
            // of 16.
            assertEquals(0, new Base64Encoder().encode(new byte[0]).length);
        }

        @Test
        void streamForm() throws Exception {
            // 200 bytes span several lines, so the stream path has to handle line ends too.
            byte[] data = bytes(200);
            ByteArrayOutputStream enc = new ByteArrayOutputStream();
            new Base64Encoder().encode(new ByteArrayInputStream(data), enc);
            ByteArrayOutputStream dec = new ByteArrayOutputStream();
            // Decoding into a stream returns null and writes the bytes to the given output.
            assertNull(new Base64Decoder().decode(new ByteArrayInputStream(enc.toByteArray()), dec));
            assertArrayEquals(data, dec.toByteArray());
            // A stream that has nothing available yet, then hands its bytes over two at a time.
            java.io.InputStream slow = new SequenceInputStream(new ByteArrayInputStream(new byte[0]),
                new java.io.BufferedInputStream(new ByteArrayInputStream(data), 2));
            ByteArrayOutputStream again = new ByteArrayOutputStream();
            new Base64Encoder().encode(slow, again);
            assertArrayEquals(enc.toByteArray(), again.toByteArray());
        }

        @Test
        void lineEndIsReadOnlyAfterACarriageReturn() throws Exception {
            ByteArrayInputStream rest = new ByteArrayInputStream("BC".getBytes());
            // A line with no carriage return is returned as it is, and nothing is read from the
            // rest: both of its bytes are still available.
            assertArrayEquals("A".getBytes(), new Base64Decoder().decodeEOL("A".getBytes(), rest));
            assertEquals(2, rest.available());
            // A lone CR followed by LF in the stream is a line end, and the result is null.
            assertNull(new Base64Decoder().decodeEOL(new byte[]{13}, new ByteArrayInputStream(new byte[]{10})));
        }

        @Test
        void malformedGroupIsRefused() {
            // Eight characters whose second group carries three padding characters are refused
            // with an IOException.
            assertThrows(IOException.class, () -> new Base64Decoder().decode("QUJD Q===".replace(" ", "").getBytes()));
            // Null input gives an IOException on both the decoding and the encoding side.
            assertThrows(IOException.class, () -> new Base64Decoder().decode((byte[]) null));
            assertThrows(IOException.class, () -> new Base64Encoder().encode((byte[]) null));
        }

        @Test
        void sizeLimitsAreLines() throws Exception {
            // Two lines of 64 characters allowed.
            assertEquals(56, new Base64Encoder(2).encode(bytes(40)).length);
            // 200 bytes need 67 groups, or 268 characters, which is more than two lines.
            IOException e = assertThrows(IOException.class, () -> new Base64Encoder(2).encode(bytes(200)));
            assertEquals("Unable to base64 encode more than 2 lines", e.getMessage());
            // 96 bytes fill exactly two lines: 128 characters plus a CRLF after each line make 132
            // bytes.
            assertEquals(132, new Base64Encoder(2).encode(bytes(96)).length);
            // One more byte opens a 33rd group and a third line, which is refused.
            e = assertThrows(IOException.class, () -> new Base64Encoder(2).encode(bytes(97)));
            assertEquals("Unable to base64 encode more than 2 lines", e.getMessage());
            // 140 bytes give 47 groups, or 188 characters on three lines, and a decoder limited to
            // two lines refuses them.
            byte[] threeLines = new Base64Encoder().encode(bytes(140));
            e = assertThrows(IOException.class, () -> new Base64Decoder(2).decode(threeLines));
            assertEquals("Encoded data exceed 2 lines allowed", e.getMessage());
            // A blank line after the data is no line of it.
            byte[] blankAfter = (new String(new Base64Encoder().encode(bytes(96)), StandardCharsets.ISO_8859_1) + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
            assertArrayEquals(bytes(96), new Base64Decoder(2).decode(blankAfter));
            // One line allowed: exactly one full line.
            assertArrayEquals(bytes(48), new Base64Decoder(1).decode(new Base64Encoder(1).encode(bytes(48))));
        }
    }

    @Nested
    class Pem {
        @Test
        void roundTrip() throws Exception {
            byte[] data = bytes(100);
            // PEM wraps the base64 lines between BEGIN and END lines that carry the given name.
            byte[] pem = new PEMEncoder().encode(data, "CERTIFICATE");
            String text = new String(pem, StandardCharsets.ISO_8859_1);
            assertTrue(text.startsWith("-----BEGIN CERTIFICATE-----\r\n"));
            // The data ends with the footer, and no line end follows it.
            assertTrue(text.endsWith("\r\n-----END CERTIFICATE-----"));
            assertArrayEquals(data, new PEMDecoder().decode(pem, "CERTIFICATE"));
        }

        @Test
        void aFullLastLineEndingWithPaddingRoundTrips() throws Exception {
            // The base64 CRLF and the PEM's own leave a blank line before the footer.
            for (String name : new String[]{"CERTIFICATE", "RSA PRIVATE KEY", "X"}) {
                // Each length ends in padding and fills its last line: 46 and 47 make 16 groups,
                // 94 and 95 make 32, and 142 and 143 make 48.
                for (int n : new int[]{46, 47, 94, 95, 142, 143}) {
                    byte[] data = bytes(n);
                    // Decoding names the same type as encoding, and the names tried include one
                    // with spaces and one single letter.
                    assertArrayEquals(data, new PEMDecoder().decode(new PEMEncoder().encode(data, name), name), name + " " + n);
                }
            }
        }

        @Test
        void wrongNameAndSizeAreRefused() throws Exception {
            byte[] pem = new PEMEncoder().encode(bytes(10), "KEY");
            // A PEM encoded as KEY is refused when CERTIFICATE is expected, with a generic
            // message.
            assertEquals("Invalid PEM encoded data",
                assertThrows(IOException.class, () -> new PEMDecoder().decode(pem, "CERTIFICATE")).getMessage());
            // A limit of 20 is too small for this payload, so both the encoder and the decoder
            // throw an IOException.
            assertThrows(IOException.class, () -> new PEMEncoder(20).encode(bytes(10), "KEY"));
            assertThrows(IOException.class, () -> new PEMDecoder(20).decode(pem, "KEY"));
        }

        @Test
        void lineLimitCountsNeitherFooterNorBlankLine() throws Exception {
            // Limit in bytes of the whole PEM, then the lengths it takes: 100 and 102 leave one
            // base64 line, 168 two.
            int[][] limits = {{100, 10, 45, 48}, {102, 46, 47, 48}, {168, 94, 95, 96}};
            // Each row is a limit followed by payload lengths that must still decode under it.
            for (int[] limit : limits) {
                for (int i = 1; i < limit.length; i++) {
                    byte[] data = bytes(limit[i]);
                    // Under 102, 46 and 47 bytes fill their one line and leave a blank line before
                    // the footer; they pass because neither that line nor the footer is counted.
                    assertArrayEquals(data, new PEMDecoder(limit[0]).decode(new PEMEncoder().encode(data, "X"), "X"), limit[0] + "/" + limit[i]);
                }
            }
            // 49 bytes need 17 groups and so a second base64 line, more than the one line that a
            // limit of 100 leaves.
            byte[] twoLines = new PEMEncoder().encode(bytes(49), "X");
            assertEquals("Encoded data exceed 1 lines allowed",
                assertThrows(IOException.class, () -> new PEMDecoder(100).decode(twoLines, "X")).getMessage());
        }
    }

    @Nested
    class Xml {
        @Test
        void documentReadAndWritten() throws Exception {
            // The document has root attributes, two item elements, one with plain text and one
            // with a CDATA section, and a group that holds an empty leaf.
            String src = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<root a=\"1\" b=\"x\"><item id=\"i1\">text</item><item id=\"i2\"><![CDATA[<b>&]]></item>"
                + "<group><leaf/></group></root>";
            // The second argument is the expected root name, and a different one is refused
            // further down.
            Child root = XML.readDocument(new ByteArrayInputStream(src.getBytes(StandardCharsets.UTF_8)), "root");
            assertEquals("1", root.getAttributeValue("a"));
            // getAttributeIntValue parses the attribute text into an Integer.
            assertEquals(Integer.valueOf(1), root.getAttributeIntValue("a"));
            // Children are counted across names: two items and the group make 3.
            assertEquals(3, root.getNumberOfChildren());
            // getChildren returns a node that groups only the children with that name.
            assertEquals(2, root.getChildren("item").getNumberOfChildren());
            // getChild gives the first child with the name.
            assertEquals("text", root.getChild("item").getInnerValue());
            Child second = root.getChildren("item").getChild(1);
            // CDATA content is returned raw, with < and & not treated as markup, and the value
            // records that it was CDATA.
            assertEquals("<b>&", second.getInnerValue());
            assertTrue(second.getValue().isCData());
            assertTrue(root.getChild("group").hasChild("leaf"));

            File f = dir.resolve("doc.xml").toFile();
            try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
                // The try-with-resources block closes the stream before the file is read back.
                XML.writeDocument(root, out);
            }
            Child back = XML.readDocument(f, "root");
            // Comparing the two serialised forms checks that the whole tree survived the write and
            // the read.
            assertEquals(XML.toString(root), XML.toString(back));
            // The CDATA section is written back as CDATA, not as escaped text.
            assertTrue(XML.toString(back).contains("<![CDATA[<b>&]]>"));
            assertThrows(TransformationException.class, () -> XML.readDocument(f, "other"));
            assertThrows(TransformationException.class,
                () -> XML.readDocument(new ByteArrayInputStream("<a><b></a>".getBytes())));
        }

        @Test
        void treeBuiltInCodeIsWritten() throws Exception {
            Child doc = new Child("list");
            // setAttribute takes an int and writes it as text.
            doc.setAttribute("n", 2);
            Child c = new Child("entry");
            // The < in the value must be escaped when written and restored when read.
            c.setValue(new NodeValue("a < b"));
            doc.addChild(c);
            doc.addChild(new Child("entry"));
            String text = XML.toString(doc);
            assertTrue(text.contains("<list n=\"2\">"));
            assertTrue(text.contains("<entry>a &lt; b</entry>"));
            assertEquals("a < b", XML.readDocument(new ByteArrayInputStream(text.getBytes())).getChild("entry").getInnerValue());
            // A node without a name cannot be written.
            assertThrows(TransformationException.class, () -> XML.toString(new Child()));
            // With UTF-16 the declaration takes the first line, so the root element starts the
            // second.
            assertEquals("<list n=\"2\">", XML.toString(doc, util.codec.xml.Encoding.UTF_16).split("\n")[1]);
        }

        @Test
        void aDuplicateSharesNoNode() throws Exception {
            // A two-level tree is copied and then only the copy is changed, to show that the
            // original gets neither the attribute nor the value.
            Child doc = new Child("list");
            Child entry = new Child("entry");
            entry.addChild(new Child("leaf"));
            doc.addChild(entry);
            Child copy = doc.duplicate();
            copy.getChild("entry").setAttribute("n", 1);
            copy.getChild("entry").getChild("leaf").setValue(new NodeValue("x"));
            assertFalse(entry.hasAttribute("n"));
            assertNull(entry.getChild("leaf").getValue());
            assertTrue(XML.toString(copy).contains("<leaf>x</leaf>"));
            // A node without a name, or a value never set, is copied too.
            assertNull(new Child().duplicate().getName());
            // Copying a NodeValue that holds no text gives one whose toString is null.
            assertNull(new NodeValue(new NodeValue()).toString());
        }
    }

    /** A transportable object: a named point with a label. */
    static final class Point extends GenericXMLTransportable {
        int x;
        String label;

        /**
         * This name is the root element that encode writes and decode expects; decode rejects any
         * other root.
         */
        public String getName() {
            return "point";
        }

        /**
         * Puts both fields back to their initial values.
         */
        public void reset() {
            x = 0;
            label = null;
        }

        public void decode(Child src) throws TransformationException {
            // x comes from the attribute and label from the text of the label child.
            x = src.getAttributeIntValue("x");
            label = src.getChild("label").getInnerValue();
        }

        /**
         * Builds a point element with x as an attribute and the label as a child's text, the same
         * shape decode reads back.
         */
        public Child encode() throws TransformationException {
            Child c = new Child(getName());
            c.setAttribute("x", x);
            Child l = new Child("label");
            l.setValue(new NodeValue(label));
            c.addChild(l);
            return c;
        }
    }

    @Nested
    class Transportable {
        @Test
        void throughAFileAndBytes() throws Exception {
            Point p = new Point();
            p.x = 7;
            // The accented character checks that encoding and decoding agree on the character set,
            // both through a file and through a byte array.
            p.label = "seven é";
            String path = dir.resolve("p.xml").toString();
            // The String overload takes a file path, and the stream overload below writes to any
            // OutputStream.
            p.encode(path);
            Point q = new Point();
            q.decode(path);
            assertEquals(7, q.x);
            assertEquals("seven é", q.label);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            p.encode(out);
            Point r = new Point();
            r.decode(out.toByteArray());
            assertEquals("seven é", r.label);
        }

        @Test
        void wrongRootAndPathsAreRefused() throws Exception {
            Point p = new Point();
            // The root must be point, so any other root name raises a TransformationException.
            assertThrows(TransformationException.class, () -> p.decode("<other x=\"1\"/>".getBytes()));
            // An empty or null path raises an IOException, a file problem rather than a format
            // one.
            assertThrows(IOException.class, () -> p.decode(""));
            assertThrows(IOException.class, () -> p.encode((String) null));
        }
    }

    @Nested
    class Rss {
        /**
         * Builds a channel with every optional element set, plus two items, the first with an
         * enclosure, a category and a guid.
         */
        RSS20Channel channel() {
            RSS20Channel ch = new RSS20Channel();
            ch.setTitle(new NodeValue("News"));
            ch.setLink("http://example.org/");
            ch.setDescription(new NodeValue("All the news"));
            ch.setLanguage("en");
            ch.setCopyright(new NodeValue("(c) me"));
            // The e-mail setters report whether the address was accepted: true for a valid one,
            // false otherwise.
            assertTrue(ch.setManagingEditor("editor@example.org"));
            assertFalse(ch.setWebmaster("not an address"));
            Calendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // A fixed instant in UTC keeps the test independent of the local time zone.
            date.setTimeInMillis(1700000000000L);
            ch.setPublicationDate(date);
            ch.setTimeToLive(60);
            ch.setGenerator(new NodeValue("gen 1"));
            RSSImage image = new RSSImage("http://example.org/i.png", "Logo", "http://example.org/");
            image.setWidth(88);
            ch.setImage(image);
            ch.setCloud(new RSSService("rpc.example.org", 80, "/RPC2", "notify", "xml-rpc"));
            ch.setTextInput(new RSSTextInput("Search", "q", "http://example.org/s", new NodeValue("Search it")));
            RSSItem one = new RSSItem("One", "http://example.org/1", date, new NodeValue("first"));
            one.setEnclosure(new RSSEnclosure("http://example.org/1.mp3", 1234, "audio/mpeg"));
            one.setCategory(new RSSCategory("http://example.org/cat", new NodeValue("Music")));
            one.setGuid("g1");
            ch.addItem(one);
            ch.addItem(new RSSItem("Two", "http://example.org/2", date, new NodeValue("second")));
            return ch;
        }

        @Test
        void feedWrittenAndReadBackGivesTheSameValues() throws Exception {
            RSS20Channel ch = channel();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // toRSSFeed writes the channel to the stream and returns true on success.
            assertTrue(RSSFeed.toRSSFeed(ch, out));
            String xml = out.toString();
            assertTrue(xml.contains("<generator>gen 1</generator>"));

            RSS20Channel back = new RSS20Channel();
            // fromRSSFeed fills the channel passed in and returns true.
            assertTrue(RSSFeed.fromRSSFeed(new ByteArrayInputStream(out.toByteArray()), back));
            assertEquals("News", back.getTitle().getValue());
            assertEquals("http://example.org/", back.getLink());
            assertEquals("gen 1", back.getGenerator().getValue());
            assertEquals(88, back.getImage().getWidth());
            assertEquals("rpc.example.org", back.getCloud().getDomain());
            assertEquals("q", back.getTextInput().getName());
            assertEquals(60, back.getTimeToLive());
            // Dates are compared as milliseconds, the instant they stand for.
            assertEquals(ch.getPublicationDate().getTimeInMillis(), back.getPublicationDate().getTimeInMillis());
            // Every value, both items with the enclosure and the category among them, comes back.
            assertEquals(XML.toString(ch.encode()), XML.toString(back.encode()));
            String again = XML.toString(back.encode());
            assertTrue(again.contains("<title>Two</title>"));
            assertTrue(again.contains("url=\"http://example.org/1.mp3\""));
            assertTrue(again.contains(">Music</category>"));
        }

        @Test
        void wrongRootOrVersionIsRefused() {
            assertThrows(TransformationException.class, () -> RSSFeed.fromRSSFeed(
                new ByteArrayInputStream("<feed version=\"2.0\"/>".getBytes()), new RSS20Channel()));
            // A root named rss with a version other than 2.0 is refused with its own message.
            TransformationException e = assertThrows(TransformationException.class, () -> RSSFeed.fromRSSFeed(
                new ByteArrayInputStream("<rss version=\"0.91\"><channel/></rss>".getBytes()), new RSS20Channel()));
            assertEquals("Unsupported RSS version", e.getMessage());
            // A channel holding only a title is refused when read.
            assertThrows(TransformationException.class, () -> RSSFeed.fromRSSFeed(
                new ByteArrayInputStream("<rss version=\"2.0\"><channel><title>t</title></channel></rss>".getBytes()),
                new RSS20Channel()));
            // An empty channel cannot be written.
            assertThrows(TransformationException.class, () -> RSSFeed.toRSSFeed(new RSS20Channel(), new ByteArrayOutputStream()));
        }

        @Test
        void datesUseTheRfc822Form() throws Exception {
            Calendar c = RSSFeed.formatDate("Tue, 14 Nov 2023 22:13:20 +0000");
            // The RFC 822 string maps to the same instant used for the channel date above.
            assertEquals(1700000000000L, c.getTimeInMillis());
            // A date in any other layout raises a ParseException.
            assertThrows(java.text.ParseException.class, () -> RSSFeed.formatDate("14/11/2023"));
        }
    }

    @Nested
    class VCardCodec {
        /**
         * The card mixes accented text, multi-line values and a list of alternate e-mails, the
         * cases that quoted-printable has to handle.
         */
        CardInfo card() {
            CardInfo c = new CardInfo();
            c.setFirst("Hélène");
            c.setLast("Dupré");
            c.setNickname("Léna");
            c.setMale(false);
            c.setOrganization("Société");
            c.setUnit("R&D");
            c.setPosition("Ingénieur");
            c.setWorkPhone("+33 1 23");
            c.setHomePhone("+33 4 56");
            c.setMobilePhone("+33 6 78");
            c.setOrganizationAddress("1 rue de la Paix\nParis");
            c.setHomeAddress("2 place à côté");
            c.setWorkWebsite("http://work.example.org");
            c.setPersonalWebsite("http://me.example.org");
            c.setEmail("helene@example.org");
            c.setAlternateEmails(new String[]{"h@example.org", "hd@example.org"});
            c.setBirthday("19800102");
            c.setComment("Première ligne\ndeuxième");
            return c;
        }

        @Test
        void cardWrittenToAFileAndReadBack() throws Exception {
            String path = dir.resolve("card.vcf").toString();
            new VCard(card()).writeToFile(path, false);
            // The file is read back in the platform default charset for the text check.
            String text = Files.readString(Path.of(path), java.nio.charset.Charset.defaultCharset());
            // The N property is quoted-printable, so é becomes =E9 and è becomes =E8; its parts
            // are the last name, the first name, an empty part and the position, ended by a bare
            // newline.
            assertTrue(text.contains("N;ENCODING=QUOTED-PRINTABLE:Dupr=E9;H=E9l=E8ne;;Ing=E9nieur\n"));
            VCard read = new VCard();
            // Every field read back must match a freshly built card, the multi-line address and
            // comment included.
            read.readFromFile(path);
            CardInfo c = read.getCardInfo();
            CardInfo e = card();
            assertEquals(e.getFirst(), c.getFirst());
            assertEquals(e.getLast(), c.getLast());
            assertEquals(e.getNickname(), c.getNickname());
            assertFalse(c.isMale());
            assertEquals(e.getOrganization(), c.getOrganization());
            assertEquals(e.getUnit(), c.getUnit());
            assertEquals(e.getPosition(), c.getPosition());
            assertEquals(e.getWorkPhone(), c.getWorkPhone());
            assertEquals(e.getHomePhone(), c.getHomePhone());
            assertEquals(e.getMobilePhone(), c.getMobilePhone());
            assertEquals(e.getOrganizationAddress(), c.getOrganizationAddress());
            assertEquals(e.getHomeAddress(), c.getHomeAddress());
            assertEquals(e.getWorkWebsite(), c.getWorkWebsite());
            assertEquals(e.getPersonalWebsite(), c.getPersonalWebsite());
            assertEquals(e.getEmail(), c.getEmail());
            assertArrayEquals(e.getAlternateEmails(), c.getAlternateEmails());
            assertEquals(e.getBirthday(), c.getBirthday());
            assertEquals(e.getComment(), c.getComment());
        }

        @Test
        void equalsSignsFollowedByHexDigitsComeBackAsWritten() throws Exception {
            CardInfo c = card();
            // Each value holds an = followed by two hex digits (=42, =DE, =E9, =10, =0D=0A), and
            // each must come back literally instead of being taken as an encoded byte.
            c.setWorkWebsite("http://example.org/profile?id=42&lang=DE");
            c.setEmail("a=E9b@example.org");
            c.setComment("Discount=10%\nà=0D=0A");
            String path = dir.resolve("eq.vcf").toString();
            new VCard(c).writeToFile(path, false);
            VCard read = new VCard();
            read.readFromFile(path);
            assertEquals(c.getWorkWebsite(), read.getCardInfo().getWorkWebsite());
            assertEquals(c.getEmail(), read.getCardInfo().getEmail());
            assertEquals(c.getComment(), read.getCardInfo().getComment());
            // An accented field written alongside them still decodes normally.
            assertEquals(c.getFirst(), read.getCardInfo().getFirst());
        }

        @Test
        void bytesRoundTripAndOptionalFieldsStayUnset() throws Exception {
            CardInfo c = new CardInfo();
            c.setFirst("Ann");
            c.setLast("Lee");
            c.setOrganization("Acme");
            // exportData and importData make the same round trip in memory.
            byte[] data = new VCard(c).exportData();
            VCard read = new VCard();
            read.importData(data);
            assertEquals("Acme", read.getCardInfo().getOrganization());
            // Fields that were never set stay null after reading.
            assertNull(read.getCardInfo().getUnit());
            assertNull(read.getCardInfo().getEmail());
            assertNull(read.getCardInfo().getAlternateEmails());
            // A card never given a sex reads back as male.
            assertTrue(read.getCardInfo().isMale());
        }

        @Test
        void existingFileAndMissingCardAreRefused() throws Exception {
            String path = dir.resolve("c.vcf").toString();
            new VCard(card()).writeToFile(path, false);
            // Writing to an existing file without the overwrite flag throws a SecurityException,
            // and with the flag the write succeeds.
            assertThrows(SecurityException.class, () -> new VCard(card()).writeToFile(path, false));
            new VCard(card()).writeToFile(path, true);
            // A VCard with no card info cannot export data.
            assertThrows(IOException.class, () -> new VCard().exportData());
        }
    }
}
