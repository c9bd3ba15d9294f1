/*
 * Starts one GreenMail SMTP server for the whole class on a free loopback port and points Mail at
 * it through system properties. Each test sends with Mail.sendMessage and inspects what the server
 * received. The server and the properties are static shared state, so start runs before every test
 * and stop runs once after all of them. The second test purges the mailboxes first, because
 * messages from the other test may still be held.
 */
package util.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Mail.sendMessage against a GreenMail SMTP server on 127.0.0.1, found through the mail.smtp
 * system properties that Mail reads.
 */
class MailTest {
    static GreenMail smtp;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        int port;
        // Binding to port 0 lets the system choose a free port. The socket is closed at once so
        // GreenMail can bind that same port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", Integer.toString(port));
    }

    @AfterAll
    static void stop() {
        smtp.stop();
    }

    @Test
    void messageWithCopiesAndAnAttachmentArrives() throws Exception {
        Path file = dir.resolve("report.txt");
        Files.writeString(file, "attached text");
        // The message has two To addresses, one copy, one blind copy and one attachment path.
        new Mail().sendMessage("me@example.org", new String[]{"a@example.org", "b@example.org"},
            new String[]{"c@example.org"}, new String[]{"d@example.org"}, "Report", "See attached",
            new String[]{file.toString()});
        // Waits up to 5000 ms for four deliveries before the inspection goes on.
        assertTrue(smtp.waitForIncomingEmail(5000, 4));
        // One delivery for each of the two recipients, the copy and the blind copy.
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(4, received.length);
        MimeMessage m = received[0];
        assertEquals("Report", m.getSubject());
        assertEquals("me@example.org", m.getFrom()[0].toString());
        assertEquals(2, m.getRecipients(javax.mail.Message.RecipientType.TO).length);
        assertEquals("c@example.org", m.getRecipients(javax.mail.Message.RecipientType.CC)[0].toString());
        // The blind copy is delivered but never appears in the headers.
        assertEquals(null, m.getRecipients(javax.mail.Message.RecipientType.BCC));
        // With an attachment the content is a Multipart: the text first, then the file under its
        // bare name without its directory.
        Multipart mp = (Multipart) m.getContent();
        assertEquals(2, mp.getCount());
        assertEquals("See attached", mp.getBodyPart(0).getContent());
        assertEquals("report.txt", mp.getBodyPart(1).getFileName());
        assertEquals("attached text", new String(mp.getBodyPart(1).getInputStream().readAllBytes()));
    }

    @Test
    void plainMessageAndMalformedAddress() throws Exception {
        smtp.purgeEmailFromAllMailboxes();
        // Null copies and a null attachment array are accepted. The body is then a plain string
        // rather than a Multipart, trimmed because line endings may be added.
        new Mail().sendMessage("me@example.org", new String[]{"e@example.org"}, null, null, "Hi", "Plain text", null);
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        assertEquals("Plain text", ((String) smtp.getReceivedMessages()[0].getContent()).trim());
        // The six-argument form has no attachment list, and a malformed address makes it throw
        // MessagingException.
        assertThrows(MessagingException.class, () -> new Mail().sendMessage("me@example.org",
            new String[]{"bad address@@example"}, null, null, "x", "y"));
    }
}
