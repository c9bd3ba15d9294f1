/*
 * Runs small echo servers on loopback, built on GenericServer and ConfigurableServer, each on a
 * port from freePort and on a daemon thread started by serve. The ask helper sends one text to a
 * server, half-closes the socket and reads the reply to its end. A log4j XML written once into the
 * class temp folder sends every server's log to one file, so tests check its lines as "LEVEL
 * message". Other tests check the server's argument parsing and drive Net's socket helpers against
 * a plain ServerSocket peer.
 */
package util.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.codec.TransformationException;
import util.net.server.ConfigurableServer;
import util.net.server.GenericServant;
import util.net.server.GenericServer;
import util.net.server.ProcessError;
import util.net.server.ServerConfiguration;
import util.parser.ArgumentParseException;

/**
 * The TCP server framework, logging through MyLog, and the socket helpers, all on 127.0.0.1.
 */
class ServerTest {
    @TempDir
    static Path dir;
    /**
     * Set by logConfiguration. Every server in this class logs here, so a log check may also see
     * lines from tests that ran earlier.
     */
    static Path logFile;
    static Path logConf;

    /** Answers "echo:" and what it read; refuses "fail". */
    static final GenericServant ECHO = (in, out) -> {
        try {
            // readAllBytes returns only once the client shuts down its output, which ask does. The
            // bytes are decoded with the platform charset.
            String text = new String(in.readAllBytes());
            if (text.equals("fail")) {
                // The server then drops the connection without a reply, which is why the "fail"
                // request in genericServerAnswersClientsAndLogs reads back an empty string.
                throw new ProcessError("Refused input");
            }
            out.write(("echo:" + text).getBytes());
        } catch (IOException e) {
            // Read and write failures are reported as ProcessError too, and only the message is
            // kept.
            throw new ProcessError(e.getMessage());
        }
    };

    /**
     * Gets its port and log configuration either as values or from -port and -log arguments, and
     * answers every client with ECHO.
     */
    static final class EchoServer extends GenericServer {
        EchoServer(int port, String log) throws Exception {
            super(port, log);
        }

        EchoServer(String[] args) throws Exception {
            super(args);
        }

        public GenericServant getServant() {
            return ECHO;
        }
    }

    /**
     * Takes its name, port and log configuration path from a ServerConfiguration.
     */
    static final class NamedServer extends ConfigurableServer {
        NamedServer(ServerConfiguration conf) throws Exception {
            super(conf);
        }

        public GenericServant getServant() {
            return ECHO;
        }
    }

    /**
     * Writes a log4j configuration with one FileAppender to logFile at INFO level. The %p %m%n
     * layout prints the level, a space and the message, which is the form the log assertions
     * match.
     */
    @BeforeAll
    static void logConfiguration() throws Exception {
        logFile = dir.resolve("server.log");
        logConf = dir.resolve("log4j.xml");
        Files.writeString(logConf, "<?xml version=\"1.0\"?>\n"
            + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">\n"
            + "<appender name=\"file\" class=\"org.apache.log4j.FileAppender\">\n"
            + "<param name=\"File\" value=\"" + logFile + "\"/>\n"
            + "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%p %m%n\"/></layout>\n"
            + "</appender>\n<root><priority value=\"info\"/><appender-ref ref=\"file\"/></root>\n"
            + "</log4j:configuration>\n");
    }

    /**
     * Port 0 makes the system pick a free port. The socket is closed at once, so the server under
     * test can bind the same number.
     */
    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /**
     * run blocks while it serves, so it gets its own thread. That thread is a daemon so it does
     * not keep the JVM alive after the tests, and an IOException from run is rethrown only on that
     * thread.
     */
    static void serve(GenericServer server) {
        Thread t = new Thread(() -> {
            try {
                server.run();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * The server thread may not be listening yet, so a refused connection is retried every 100 ms.
     * The exception is rethrown when i reaches 51, after 51 sleeps, about 5.1 seconds.
     */
    static String ask(int port, String text) throws Exception {
        for (int i = 0; ; i++) {
            try (Socket s = Net.createConnection(new ConnectionInfo("127.0.0.1", port), 2000)) {
                // The 5 second read timeout keeps a silent server from hanging the test.
                s.setSoTimeout(5000);
                s.getOutputStream().write(text.getBytes());
                // Half-closing ends the servant's input while the reply can still be read on the
                // same socket.
                s.shutdownOutput();
                return new String(s.getInputStream().readAllBytes());
            } catch (java.net.ConnectException e) {
                if (i > 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    void genericServerAnswersClientsAndLogs() throws Exception {
        int port = freePort();
        EchoServer server = new EchoServer(port, logConf.toString());
        assertEquals(port, server.getInfo().getPort());
        assertFalse(server.isNamed());
        serve(server);
        assertEquals("echo:one", ask(port, "one"));
        assertEquals("echo:two", ask(port, "two"));
        // A servant error closes the connection without an answer.
        assertEquals("", ask(port, "fail"));
        // A client whose streams cannot be had is dropped alone, and the server goes on.
        java.lang.reflect.Constructor<?> handler = Class.forName("util.net.server.GenericServerThread")
            .getDeclaredConstructor(String.class, Socket.class, GenericServant.class);
        // The class is reached by reflection and run on the test thread. It is given a socket that
        // is already closed, so getting its streams fails.
        handler.setAccessible(true);
        Socket closed = new Socket();
        closed.close();
        ((Thread) handler.newInstance("client", closed, ECHO)).run();
        assertEquals("echo:three", ask(port, "three"));
        // The four expected lines come from startup, a processed request, the refused "fail" input
        // and the closed socket.
        String log = Files.readString(logFile);
        assertTrue(log.contains("ERROR Could not get input/output streams"));
        assertTrue(log.contains("INFO Server started on host"));
        assertTrue(log.contains("INFO Processing input"));
        assertTrue(log.contains("ERROR Error processing input"));
    }

    @Test
    void configurableServerStartsFromAnXmlFile() throws Exception {
        int port = freePort();
        // The root element server carries the name attribute, and port, confUri and confLogUri are
        // its child elements.
        Path conf = dir.resolve("server.xml");
        Files.writeString(conf, "<server name=\"echo\"><port>" + port + "</port><confUri>app.xml</confUri>"
            + "<confLogUri>" + logConf + "</confLogUri></server>");
        ServerConfiguration sc = new ServerConfiguration(conf.toString());
        assertEquals("app.xml", sc.getConfUri());
        NamedServer server = new NamedServer(sc);
        assertEquals("echo", server.getName());
        assertTrue(server.isNamed());
        serve(server);
        assertEquals("echo:hi", ask(port, "hi"));
        assertTrue(Files.readString(logFile).contains("Server name: echo"));

        // With any root other than server, here config, building the configuration fails with
        // TransformationException.
        Files.writeString(conf, "<config name=\"echo\"><port>1</port></config>");
        assertThrows(TransformationException.class, () -> new ServerConfiguration(conf.toString()));
    }

    @Test
    void serverArgumentsAreRequired() throws Exception {
        // With both options given, construction succeeds and the port reads back as the string
        // "1". Leaving out either one fails with its own message.
        EchoServer s = new EchoServer(new String[]{"-port", "1", "-log", logConf.toString()});
        assertEquals("1", s.getArguments().getArgumentValue("port"));
        assertEquals("Server log URI is missing", assertThrows(ArgumentParseException.class,
            () -> new EchoServer(new String[]{"-port", "1"})).getMessage());
        assertEquals("Server port is missing", assertThrows(ArgumentParseException.class,
            () -> new EchoServer(new String[]{"-log", "x"})).getMessage());
    }

    @Test
    void readSocketStopsAtItsLimit() throws Exception {
        // The peer writes 128 bytes valued 0 to 127. readSocket with a limit of 100 is then tried
        // in both of its modes.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConnectionInfo info = new ConnectionInfo("127.0.0.1", ss.getLocalPort());
            byte[] data = new byte[128];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) i;
            }
            try (Socket client = Net.createConnection(info); Socket peer = ss.accept()) {
                client.setSoTimeout(5000);
                peer.getOutputStream().write(data);
                // The peer stays connected: the limited read returns what fits.
                byte[] read = Net.readSocket(client, 100, true).readAllBytes();
                assertEquals(100, read.length);
                assertArrayEquals(java.util.Arrays.copyOf(data, 100), read);
            }
            // With the last argument false, data over the limit is an error with this message
            // rather than a cut-off read.
            try (Socket client = Net.createConnection(info); Socket peer = ss.accept()) {
                client.setSoTimeout(5000);
                peer.getOutputStream().write(data);
                assertEquals("Maximum size reached",
                    assertThrows(IOException.class, () -> Net.readSocket(client, 100, false)).getMessage());
            }
        }
    }

    @Test
    void writeSocketSendsLinesAndReadSocketReadsToTheEnd() throws Exception {
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // writeSocket connects and sends a stream. It runs on its own thread because accept
            // below blocks until it connects.
            Thread writer = new Thread(() -> {
                try {
                    Net.writeSocket(new ByteArrayInputStream("a\nb".getBytes()), "127.0.0.1", ss.getLocalPort());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            writer.start();
            try (Socket peer = ss.accept()) {
                // Each input line arrives followed by the platform line separator, including the
                // last line "b", which had none.
                assertEquals("a" + System.lineSeparator() + "b" + System.lineSeparator(),
                    new String(Net.readSocket(peer).readAllBytes()));
            }
            writer.join();
            // The listening socket still holds the port after the writer finishes, so isFree
            // reports false.
            assertFalse(Net.isFree(ss.getLocalPort()));
        }
        // readStream of null gives null. isLocal is true for this host's own address and false for
        // an empty string.
        assertNull(Net.readStream(null));
        assertTrue(Net.isLocal(Net.getIpAddress()));
        assertFalse(Net.isLocal(""));
        assertFalse(Net.getHostName().isEmpty());
    }
}
