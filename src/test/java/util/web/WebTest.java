/*
 * Runs each form or download scenario as a real HTTP exchange: send clears result, sends the
 * request with the JDK HttpClient, and the test then reads what the servlet stored. get, post and
 * multipart build the three kinds of request a form can receive, and form and constrain build form
 * descriptions that keep uploads apart per test. Nested groups check that FormParams parses
 * queries, url-encoded and multipart bodies, and that broken constraints come back as typed
 * FormException subclasses with fixed messages. Other groups check XML round trips of
 * FormProperties and FormsProperties, and the headers and bytes that DataDownloader and
 * FileDownloader send.
 */
package util.web;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.codec.xml.dom.XML;
import util.web.form.DataParamConstraints;
import util.web.form.FileElement;
import util.web.form.FileParamConstraints;
import util.web.form.FormConfiguration;
import util.web.form.FormDataElement;
import util.web.form.FormFileElement;
import util.web.form.FormParams;
import util.web.form.FormProperties;
import util.web.form.FormValidationConstraint;
import util.web.form.FormsProperties;
import util.web.form.ParamValidationConstraint;
import util.web.form.ParamsConstraints;
import util.web.form.SubmissionMethod;
import util.web.form.UnconstrainedParam;
import util.web.form.ValidationConstraints;
import util.web.form.error.FormConstraintException;
import util.web.form.error.FormException;
import util.web.form.error.FormValidationConstraintException;
import util.web.form.error.ParamExpectedContentTypeConstraintException;
import util.web.form.error.ParamExpectedValueConstraintException;
import util.web.form.error.ParamExpressionConstraintException;
import util.web.form.error.ParamMaxOccurConstraintException;
import util.web.form.error.ParamMaxSizeConstraintException;
import util.web.form.error.ParamMinOccurConstraintException;
import util.web.form.error.ParamMinSizeConstraintException;
import util.web.form.error.ParamTypeConstraintException;
import util.web.form.error.ParamValidationConstraintException;
import util.web.form.extra.EmailValidationConstraint;

/**
 * Forms and downloads in a servlet container: Jetty on 127.0.0.1 runs a servlet that hands each
 * request to the handler a test sets, and keeps what it returned or threw.
 */
class WebTest {
    /**
     * Returns whatever the test wants to inspect. A thrown exception is stored in result in its
     * place.
     */
    interface Handler {
        Object handle(HttpServletRequest req, HttpServletResponse resp) throws Exception;
    }

    /**
     * Volatile because tests set it on the JUnit thread while Jetty's worker threads read it.
     */
    static volatile Handler handler;
    /**
     * Holds the last handler outcome. AtomicReference makes a value set on a server thread visible
     * to the test thread.
     */
    static final AtomicReference<Object> result = new AtomicReference<>();
    static Server server;
    static String base;
    static final HttpClient client = HttpClient.newHttpClient();
    /**
     * The same boundary is written in the multipart bodies and announced in their Content-Type
     * header.
     */
    static final String BOUNDARY = "----b0undary";

    @TempDir
    static Path tmp;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a port; the real port is read from the first connector
        // after start.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler ctx = new ServletContextHandler();
        ctx.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) {
                try {
                    result.set(handler.handle(req, resp));
                } catch (Exception e) {
                    result.set(e);
                }
            }
        }), "/*");
        server.setHandler(ctx);
        server.start();
        // The /form path only gives requests a target, since the servlet answers every path.
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/form";
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    /**
     * Clearing result first keeps a stale value from an earlier request from being read as this
     * request's result. The response body is kept as raw bytes for the download tests.
     */
    static HttpResponse<byte[]> send(HttpRequest.Builder b) throws Exception {
        result.set(null);
        return client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * The query is appended as given, so callers encode values themselves, as
     * getWithRepeatedValues does for "x y".
     */
    static Object get(String query) throws Exception {
        send(HttpRequest.newBuilder(URI.create(base + "?" + query)));
        return result.get();
    }

    static Object post(String body) throws Exception {
        send(HttpRequest.newBuilder(URI.create(base)).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(body)));
        return result.get();
    }

    /** A multipart body: each part is {name, value} or {name, fileName, contentType, bytes}. */
    static Object multipart(Object[]... parts) throws Exception {
        // Each part is a boundary line, then a Content-Disposition header with the name and, for a
        // file, its filename plus a Content-Type header. A blank line, the content and a CRLF
        // follow. The closing boundary ends with --.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] p : parts) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"").getBytes());
            if (p.length == 2) {
                // Text values are encoded in ISO-8859-1, one byte per character, so the byte count
                // equals the length of the value.
                out.write(("\r\n\r\n" + p[1]).getBytes(StandardCharsets.ISO_8859_1));
            } else {
                out.write(("; filename=\"" + p[1] + "\"\r\nContent-Type: " + p[2] + "\r\n\r\n").getBytes());
                out.write((byte[]) p[3]);
            }
            out.write("\r\n".getBytes());
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes());
        send(HttpRequest.newBuilder(URI.create(base)).header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
            .POST(HttpRequest.BodyPublishers.ofByteArray(out.toByteArray())));
        return result.get();
    }

    /**
     * Seeding Random with n gives the same bytes for the same n on every run.
     */
    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    /**
     * Only for parameters that arrived as data; a file parameter would fail the cast.
     */
    static List<String> values(FormParams fp, String name) {
        return ((FormDataElement) fp.getParam(name)).getValues();
    }

    /**
     * Counts the descriptions built by form, so each one gets its own uploads folder and the file
     * checks of one test see nothing left by another.
     */
    static int forms;

    /** A description whose uploads go to a new folder of the test folder. */
    static FormProperties form(SubmissionMethod method, boolean extraAllowed) {
        // Uploads go to a folder named here under tmp. uploadedFilesAreCopiedAndDestroyed shows
        // the folder holds the received file and is deleted by destroy.
        FormConfiguration conf = new FormConfiguration(method, extraAllowed);
        conf.setTmpDirectoryPath(tmp.resolve("uploads" + forms++).toString());
        FormProperties fp = new FormProperties(conf);
        fp.setParamsConstraints(new ParamsConstraints());
        return fp;
    }

    /**
     * Registers c under name and returns it with its own type, so a test can set limits on it
     * afterwards. Anything that is not a ParamConstraints fails the cast.
     */
    static <T> T constrain(FormProperties fp, String name, T c) {
        fp.getParamsConstraints().setConstraints(name, (util.web.form.ParamConstraints) c);
        return c;
    }

    @Nested
    class Parsing {
        @Test
        void getWithRepeatedValues() throws Exception {
            handler = (req, resp) -> new FormParams(req);
            // An empty value is dropped, so empty= leaves no parameter at all.
            FormParams fp = (FormParams) get("a=1&a=2&b=" + URLEncoder.encode("x y", "UTF-8") + "&empty=");
            assertEquals(List.of("1", "2"), values(fp, "a"));
            assertEquals("x y", fp.getParamValue("b"));
            assertFalse(fp.hasParam("empty"));
            assertEquals(SubmissionMethod.GET, fp.getReceivedSubmissionMethod());
        }

        @Test
        void urlEncodedPostWithRepeatedValues() throws Exception {
            handler = (req, resp) -> new FormParams(req);
            // size counts names, so the four values here give 2: c and d.
            FormParams fp = (FormParams) post("c=3&c=4&d=%C3%A9");
            assertEquals(List.of("3", "4"), values(fp, "c"));
            assertEquals(SubmissionMethod.POST, fp.getReceivedSubmissionMethod());
            assertEquals(2, fp.size());
        }

        @Test
        void multipartValuesAndFilesArriveWhole() throws Exception {
            handler = (req, resp) -> new FormParams(req, form(SubmissionMethod.MULTIPART, true));
            // 1500 + 2 + 1498 makes 3000 characters, with a CRLF inside the value that must be
            // kept.
            String longValue = "v".repeat(1500) + "\r\n" + "w".repeat(1498);
            byte[] file1 = bytes(5000);
            byte[] file2 = "XYZ".getBytes();
            FormParams fp = (FormParams) multipart(new Object[]{"text", "line one\r\nline two\r\n"},
                new Object[]{"long", longValue}, new Object[]{"tag", "a"}, new Object[]{"tag", "b"},
                new Object[]{"f", "dir/one.bin", "application/octet-stream", file1},
                new Object[]{"f", "two.txt", "text/plain", file2});
            assertEquals("line one\r\nline two\r\n", fp.getParamValue("text"));
            assertEquals(3000, fp.getParamValue("long").length());
            assertEquals(longValue, fp.getParamValue("long"));
            assertEquals(List.of("a", "b"), values(fp, "tag"));
            FormFileElement files = (FormFileElement) fp.getParam("f");
            assertEquals(2, files.getNumberOfValues());
            // The folder part of the sent filename is removed.
            assertEquals("one.bin", files.getValue(0).getFileName());
            assertArrayEquals(file1, files.getValue(0).getFileData());
            assertEquals("text/plain", files.getValue(1).getContentType());
            assertArrayEquals(file2, files.getValue(1).getFileData());
            fp.destroy();
        }

        @Test
        void aLineEndSplitOverTwoReadsIsNotKept() throws Exception {
            handler = (req, resp) -> new FormParams(req, form(SubmissionMethod.MULTIPART, true));
            // Values of 2046, 2047 and 2048 bytes and a file of 2047 bytes put the CRLF that ends
            // each part at shifted offsets around 2048 bytes. Each must come back without any part
            // of that CRLF.
            byte[] file = "B".repeat(2047).getBytes();
            FormParams fp = (FormParams) multipart(new Object[]{"a", "y".repeat(2046)}, new Object[]{"b", "y".repeat(2047)},
                new Object[]{"c", "y".repeat(2048)}, new Object[]{"f", "f.txt", "text/plain", file});
            assertEquals("y".repeat(2046), fp.getParamValue("a"));
            assertEquals("y".repeat(2047), fp.getParamValue("b"));
            assertEquals("y".repeat(2048), fp.getParamValue("c"));
            assertArrayEquals(file, ((FormFileElement) fp.getParam("f")).getValue().getFileData());
            fp.destroy();
        }

        @Test
        void uploadedFilesAreCopiedAndDestroyed() throws Exception {
            handler = (req, resp) -> new FormParams(req, form(SubmissionMethod.ANY, true));
            FormParams fp = (FormParams) multipart(new Object[]{"f", "a.txt", "text/plain", "hello".getBytes()});
            FileElement fe = ((FormFileElement) fp.getParam("f")).getValue();
            // The extension is the text after the dot, without the dot.
            assertEquals("txt", fe.getFileNameExtension());
            Path copy = tmp.resolve("copies");
            // With the second argument true, the missing copies folder is created; the call with
            // false at the end is refused instead.
            assertTrue(fe.copyTo(copy.toString(), true, false));
            assertEquals("hello", Files.readString(copy.resolve("a.txt")));
            try (java.io.InputStream in = fe.getTmpFileInputStream()) {
                assertArrayEquals("hello".getBytes(), in.readAllBytes());
            }
            // Saving the upload into a missing folder fails aloud.
            java.lang.reflect.Method save = FileElement.class.getDeclaredMethod("writeToFile", String.class);
            // writeToFile is private, so it is called by reflection, and invoke wraps its
            // IOException in InvocationTargetException.
            save.setAccessible(true);
            assertInstanceOf(IOException.class, org.junit.jupiter.api.Assertions.assertThrows(
                java.lang.reflect.InvocationTargetException.class,
                () -> save.invoke(fe, tmp.resolve("none/a.txt").toString())).getCause());
            // The form's uploads folder holds exactly the one received file. destroy removes the
            // folder and the parameter, after which reading the file data fails.
            Path uploads = Path.of(fp.getFormConfiguration().getTmpDirectoryPath());
            assertEquals(1, Files.list(uploads).count());
            fp.destroy();
            assertFalse(Files.exists(uploads));
            assertFalse(fp.hasParam("f"));
            assertEquals("Source file does not exist",
                org.junit.jupiter.api.Assertions.assertThrows(IOException.class, fe::getFileData).getMessage());
            assertEquals("Non-existing destination directory creation refused by user",
                org.junit.jupiter.api.Assertions.assertThrows(IOException.class,
                    () -> fe.copyTo(tmp.resolve("none").toString(), false)).getMessage());
        }

        @Test
        void anUploadCutShortLeavesNoFile() throws Exception {
            // Kept in a variable so the uploads folder can still be checked after the handler has
            // ended.
            FormProperties desc = form(SubmissionMethod.MULTIPART, true);
            handler = (req, resp) -> new FormParams(req, desc);
            result.set(null);
            // The client announces more data than it sends, then drops the connection.
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", URI.create(base).getPort())) {
                s.getOutputStream().write(("POST /form HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Type: multipart/form-data; boundary="
                    + BOUNDARY + "\r\nContent-Length: 100000\r\n\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; "
                    + "name=\"f\"; filename=\"a.bin\"\r\nContent-Type: text/plain\r\n\r\n" + "x".repeat(3000)).getBytes());
            }
            // The cut is noticed on a server thread only after the socket closes, so result is
            // polled up to 100 times every 50 ms, about five seconds in all.
            for (int i = 0; i < 100 && result.get() == null; i++) {
                Thread.sleep(50);
            }
            // Parsing ends in an IOException, and the partly received upload is no longer in the
            // folder.
            assertInstanceOf(IOException.class, result.get());
            assertEquals(0, Files.list(Path.of(desc.getMainFormConfiguration().getTmpDirectoryPath())).count());
        }
    }

    @Nested
    class Validation {
        <E extends FormException> E refused(Class<E> type, Object res, String message) {
            E e = assertInstanceOf(type, res);
            assertEquals(message, e.getMessage());
            return e;
        }

        @Test
        void wrongMethodIsRefused() throws Exception {
            handler = (req, resp) -> new FormParams(req, form(SubmissionMethod.POST, true));
            // GET against a POST-only form and PUT, which is no form method at all, are refused
            // with two different messages.
            refused(FormConstraintException.class, get("a=1"), "Invalid request method");
            send(HttpRequest.newBuilder(URI.create(base)).PUT(HttpRequest.BodyPublishers.ofString("")));
            refused(FormConstraintException.class, result.get(), "Unknown request method");
        }

        @Test
        void unexpectedParameterIsRefused() throws Exception {
            FormProperties desc = form(SubmissionMethod.ANY, false);
            // Extra parameters are not allowed, so only a is accepted.
            constrain(desc, "a", new UnconstrainedParam());
            handler = (req, resp) -> new FormParams(req, desc);
            assertEquals("1", ((FormParams) get("a=1")).getParamValue("a"));
            refused(FormConstraintException.class, get("a=1&b=2"), "Unexpected parameter");
        }

        @Test
        void occurrencesAndSizes() throws Exception {
            FormProperties desc = form(SubmissionMethod.ANY, true);
            // The true argument makes a mandatory. Its values must be 2 to 4 characters long, with
            // at most two occurrences. b needs at least two values.
            DataParamConstraints a = constrain(desc, "a", new DataParamConstraints(true));
            a.setMaxOccur(2);
            a.setMinSize(2);
            a.setMaxSize(4);
            DataParamConstraints b = constrain(desc, "b", new DataParamConstraints());
            b.setMinOccur(2);
            handler = (req, resp) -> new FormParams(req, desc);
            // ab and abcd sit on the size bounds 2 and 4, and two occurrences meet the limit of 2.
            assertEquals(List.of("ab", "abcd"), values((FormParams) get("a=ab&a=abcd&b=1&b=2"), "a"));
            refused(ParamMaxOccurConstraintException.class, get("a=ab&a=ab&a=ab&b=1&b=2"), "Too many parameter occurrences");
            refused(ParamMinSizeConstraintException.class, get("a=x&b=1&b=2"), "Value length is to small");
            refused(ParamMaxSizeConstraintException.class, get("a=abcde&b=1&b=2"), "Value length exceeds maximum allowed");
            refused(ParamMinOccurConstraintException.class, get("b=1&b=2"), "Parameter is required");
            // b is sent once against a minimum of two. The exception names the parameter at fault.
            ParamMinOccurConstraintException e = refused(ParamMinOccurConstraintException.class, get("a=ab&b=1"), "Not enough values");
            assertEquals("b", e.getParamName());
            // Multipart counts the same way.
            refused(ParamMaxOccurConstraintException.class, multipart(new Object[]{"a", "ab"}, new Object[]{"a", "ab"},
                new Object[]{"a", "ab"}), "Too many parameter occurrences");
            // abc\r\nd is 6 characters with its CRLF, over the maximum of 4, so a line end inside
            // a multipart value counts toward its size.
            refused(ParamMaxSizeConstraintException.class, multipart(new Object[]{"a", "abc\r\nd"}), "Value length exceeds maximum allowed");
        }

        @Test
        void aBlankValueLeavesTheOtherValuesChecked() throws Exception {
            FormProperties desc = form(SubmissionMethod.ANY, true);
            constrain(desc, "age", new DataParamConstraints()).setExpression("[0-9]{1,3}");
            constrain(desc, "user", new DataParamConstraints(true)).setMinSize(3);
            handler = (req, resp) -> new FormParams(req, desc);
            String regex = "Value does not match regular expression";
            // The bad value 12a is caught although a blank value follows it, in both a query and a
            // url-encoded body.
            refused(ParamExpressionConstraintException.class, get("age=12a&age=&user=abc"), regex);
            refused(ParamExpressionConstraintException.class, post("age=12a&age=&user=abc"), regex);
            // abcd meets the minimum of 3, so this refusal comes from the blank second value.
            refused(ParamMinSizeConstraintException.class, get("user=abcd&user="), "Value length is to small");
        }

        @Test
        void expectedValuesAndExpressions() throws Exception {
            FormProperties desc = form(SubmissionMethod.ANY, true);
            constrain(desc, "colour", new DataParamConstraints()).setExpectedValues("red", "blue");
            constrain(desc, "code", new DataParamConstraints()).setExpression("[A-Z]{3}");
            DataParamConstraints both = constrain(desc, "both", new DataParamConstraints());
            both.setExpectedValues("none");
            both.setExpression("[0-9]+");
            handler = (req, resp) -> new FormParams(req, desc);
            // both accepts none as an expected value and 12 through the expression, so a value
            // passes by meeting either rule. x meets neither and is refused.
            assertInstanceOf(FormParams.class, get("colour=red&code=ABC&both=none&both=12"));
            refused(ParamExpectedValueConstraintException.class, get("colour=green"), "Unexpected value");
            refused(ParamExpressionConstraintException.class, get("code=AB1"), "Value does not match regular expression");
            refused(ParamExpressionConstraintException.class, get("both=x"), "Value does not match regular expression");
        }

        @Test
        void fileConstraints() throws Exception {
            FormProperties desc = form(SubmissionMethod.MULTIPART, true);
            // The true argument makes f mandatory. The file must have one of the two content types
            // and be 2 to 10 bytes long, and its filename must match the expression, as a.exe
            // shows.
            FileParamConstraints f = constrain(desc, "f", new FileParamConstraints(true));
            f.setExpectedContentTypes("image/png", "text/plain");
            f.setMaxSize(10);
            f.setMinSize(2);
            f.setExpression(".*\\.(png|txt)");
            constrain(desc, "t", new DataParamConstraints());
            handler = (req, resp) -> new FormParams(req, desc);
            // Exactly 10 bytes, the maximum, is accepted.
            FormParams ok = (FormParams) multipart(new Object[]{"f", "a.txt", "text/plain", "0123456789".getBytes()});
            assertArrayEquals("0123456789".getBytes(), ((FormFileElement) ok.getParam("f")).getValue().getFileData());
            ok.destroy();
            refused(ParamExpectedContentTypeConstraintException.class,
                multipart(new Object[]{"f", "a.png", "image/gif", new byte[3]}), "File content type does not match expected content types");
            refused(ParamMaxSizeConstraintException.class,
                multipart(new Object[]{"f", "a.txt", "text/plain", new byte[11]}), "File size exceeds maximum allowed");
            refused(ParamMinSizeConstraintException.class,
                multipart(new Object[]{"f", "a.txt", "text/plain", new byte[1]}), "File size is too small");
            refused(ParamExpressionConstraintException.class,
                multipart(new Object[]{"f", "a.exe", "text/plain", new byte[3]}), "Value does not match regular expression");
            // A plain value under a file constraint, or a file under a data constraint, is a type
            // error.
            refused(ParamTypeConstraintException.class, multipart(new Object[]{"f", "text"}), "Invalid parameter type: non-file expected");
            refused(ParamTypeConstraintException.class,
                multipart(new Object[]{"t", "a.txt", "text/plain", new byte[3]}), "Invalid parameter type: file expected");
            // f is mandatory, so a form holding only t is refused.
            refused(ParamMinOccurConstraintException.class, multipart(new Object[]{"t", "x"}), "Parameter is required");
        }

        @Test
        void paramAndFormValidations() throws Exception {
            FormProperties desc = form(SubmissionMethod.ANY, true);
            // Validation ids are looked up in the tables passed to FormParams. unknown has no
            // entry, yet the valid request below passes.
            ValidationConstraints email = new ValidationConstraints();
            email.setValidationIds("email", "unknown");
            constrain(desc, "mail", new DataParamConstraints()).setValidationConstraints(email);
            ValidationConstraints formIds = new ValidationConstraints();
            formIds.setValidationIds("sameTwice");
            desc.setValidationConstraints(formIds);
            Hashtable<String, ParamValidationConstraint> params = new Hashtable<>();
            params.put("email", new EmailValidationConstraint());
            Hashtable<String, FormValidationConstraint> forms = new Hashtable<>();
            // Runs on the parsed parameters and refuses the form when the two addresses differ.
            forms.put("sameTwice", p -> {
                if (!p.getParamValue("mail").equals(p.getParamValue("again"))) {
                    throw new FormValidationConstraintException(p, "Addresses differ");
                }
            });
            handler = (req, resp) -> new FormParams(req, desc, params, forms);
            assertInstanceOf(FormParams.class, get("mail=ann@example.org&again=ann@example.org"));
            // The bad address is reported through the parameter validation, although again=x would
            // also break sameTwice.
            refused(ParamValidationConstraintException.class, get("mail=ann.example.org&again=x"), "Invalid extra validation");
            refused(FormValidationConstraintException.class, get("mail=ann@example.org&again=bob@example.org"), "Addresses differ");
        }

        @Test
        void descriptionFromAFileWithoutBufferSize() throws Exception {
            // The XML sets no buffer size, so the default applies. method post and extraAllowed
            // false accept only post requests carrying the listed names.
            Path file = tmp.resolve("form.xml");
            Files.writeString(file, "<formProperties method=\"post\" extraAllowed=\"false\">"
                + "<params><param name=\"email\" mandatory=\"true\"/><param name=\"age\"><regex>[0-9]+</regex></param>"
                + "<param name=\"note\"/></params></formProperties>");
            FormProperties desc = new FormProperties();
            desc.decode(file.toString());
            assertEquals(FormConfiguration.DEFAULT_SIZE, desc.getMainFormConfiguration().getBufferSize());
            assertTrue(desc.hasMandatoryParameters());
            handler = (req, resp) -> new FormParams(req, desc);
            FormParams fp = (FormParams) post("email=a@b.cd&age=42&note=hi");
            assertEquals("42", fp.getParamValue("age"));
            refused(ParamMinOccurConstraintException.class, post("age=42"), "Parameter is required");
            refused(FormConstraintException.class, post("email=a@b.cd&other=1"), "Unexpected parameter");
        }
    }

    @Nested
    class Descriptions {
        /** The lines of the XML written, sorted: parameters come in table order. */
        List<String> lines(util.codec.xml.XMLTransformable t) throws Exception {
            return XML.toString(t.encode()).lines().map(String::trim).sorted().collect(java.util.stream.Collectors.toList());
        }

        FormProperties full() {
            FormConfiguration main = new FormConfiguration(SubmissionMethod.MULTIPART, false);
            main.setBufferSize(4096);
            main.destroyOnError(false);
            FormProperties fp = new FormProperties(main);
            fp.setSubFormConfiguration("light", new FormConfiguration(SubmissionMethod.GET));
            ValidationConstraints v = new ValidationConstraints();
            v.setValidationIds("check");
            fp.setValidationConstraints(v);
            ParamsConstraints pc = new ParamsConstraints();
            pc.setConstraints("email", new DataParamConstraints(true));
            DataParamConstraints age = new DataParamConstraints();
            age.setExpression("[0-9]+");
            age.setMaxOccur(1);
            age.setMinOccur(2);
            age.setMaxSize(3);
            age.setExpectedValues("1", "2");
            age.setValidationConstraints(v);
            pc.setConstraints("age", age);
            FileParamConstraints photo = new FileParamConstraints();
            photo.setExpectedContentTypes("image/png");
            pc.setConstraints("photo", photo);
            pc.setConstraints("free", new UnconstrainedParam());
            fp.setParamsConstraints(pc);
            return fp;
        }

        @Test
        void formPropertiesWrittenAndReadBack() throws Exception {
            FormProperties fp = full();
            Path file = tmp.resolve("desc.xml");
            fp.encode(file.toString());
            FormProperties back = new FormProperties();
            back.decode(file.toString());
            // Equal sorted lines show that writing, reading back and writing again gives the same
            // XML.
            assertEquals(lines(fp), lines(back));
            assertEquals(SubmissionMethod.GET, back.getSubFormConfiguration("light").getSubmissionMethod());
            assertEquals(4096, back.getMainFormConfiguration().getBufferSize());
            // email was made mandatory and photo has a content type, so both are constrained; the
            // UnconstrainedParam free is not.
            assertTrue(back.getParamsConstraints().getConstraints("email").isConstrained());
            assertTrue(back.hasMandatoryParameters());
            assertFalse(back.getParamsConstraints().getConstraints("free").isConstrained());
            assertTrue(back.getParamsConstraints().getConstraints("photo").isConstrained());
        }

        @Test
        void formsPropertiesWrittenAndReadBack() throws Exception {
            FormsProperties set = new FormsProperties();
            // The descriptions are read from bytes and looked up by their id.
            set.decode(("<formsProperties><formDesc id=\"one\" method=\"get\"/>"
                + "<formDesc id=\"two\"><params><param name=\"x\" mandatory=\"true\"/></params></formDesc>"
                + "</formsProperties>").getBytes());
            assertTrue(set.hasFormDescription("one"));
            assertTrue(set.getFormDesc("two").hasMandatoryParameters());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            set.encode(out);
            FormsProperties back = new FormsProperties();
            back.decode(out.toByteArray());
            assertEquals(lines(set), lines(back));
            assertEquals(SubmissionMethod.GET, back.getFormDesc("one").getMainFormConfiguration().getSubmissionMethod());
            assertNull(back.getFormDesc("three"));
            // A formDesc with no id cannot be decoded.
            org.junit.jupiter.api.Assertions.assertThrows(util.codec.TransformationException.class,
                () -> new FormsProperties().decode("<formsProperties><formDesc/></formsProperties>".getBytes()));
        }
    }

    @Nested
    class Downloads {
        /**
         * Both downloaders send the same headers, which differ only in the file name.
         */
        void checkHeaders(HttpResponse<byte[]> r, String name) {
            assertEquals(200, r.statusCode());
            assertEquals("unknown/unknown", r.headers().firstValue("Content-Type").orElse(null));
            assertEquals("attachment; filename=\"" + name + "\"", r.headers().firstValue("Content-Disposition").orElse(null));
            assertEquals("binary", r.headers().firstValue("Content-Transfer-Encoding").orElse(null));
            assertEquals("no-cache", r.headers().firstValue("Pragma").orElse(null));
        }

        @Test
        void bytesThroughDataDownloader() throws Exception {
            byte[] data = bytes(3000);
            handler = (req, resp) -> {
                // The whole 3000 bytes must arrive intact whatever number is passed to the
                // constructor.
                new DataDownloader(100).download(new ByteArrayInputStream(data), "a\"b.bin", resp);
                return "done";
            };
            HttpResponse<byte[]> r = send(HttpRequest.newBuilder(URI.create(base)));
            // The double quote in the given name comes back as a single quote in
            // Content-Disposition.
            checkHeaders(r, "a'b.bin");
            assertArrayEquals(data, r.body());
        }

        @Test
        void fileThroughFileDownloader() throws Exception {
            Path f = tmp.resolve("report.pdf");
            Files.write(f, bytes(2000));
            handler = (req, resp) -> {
                new FileDownloader().download(f.toString(), resp);
                return "done";
            };
            HttpResponse<byte[]> r = send(HttpRequest.newBuilder(URI.create(base)));
            checkHeaders(r, "report.pdf");
            assertArrayEquals(Files.readAllBytes(f), r.body());
            handler = (req, resp) -> {
                // This overload takes a File and a separate name to announce to the client.
                new FileDownloader().download(f.toFile(), "other.pdf", resp);
                return "done";
            };
            checkHeaders(send(HttpRequest.newBuilder(URI.create(base))), "other.pdf");
        }

        @Test
        void missingFileIsRefused() throws Exception {
            handler = (req, resp) -> {
                new FileDownloader().download(tmp.resolve("none.bin").toString(), resp);
                return "done";
            };
            send(HttpRequest.newBuilder(URI.create(base)));
            assertEquals("Source file does not exist", assertInstanceOf(IOException.class, result.get()).getMessage());
            handler = (req, resp) -> {
                // A folder exists but is not an ordinary file, so it is refused with its own
                // message.
                new FileDownloader().download(tmp.toFile(), resp);
                return "done";
            };
            send(HttpRequest.newBuilder(URI.create(base)));
            assertEquals("Source file to download must be an ordinary file",
                assertInstanceOf(IOException.class, result.get()).getMessage());
        }
    }
}
