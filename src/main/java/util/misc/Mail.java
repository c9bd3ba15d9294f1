package util.misc;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Class containing methods for sending an email.
 * Clients of this class simply construct a new instance of the class,
 * and call the sendMessage method.
 */
public final class Mail {

    /**
     * This is the JVM-wide system properties object, so SMTP settings such as mail.smtp.host must
     * be set there, and changes affect every sender.
     */
    private static final Properties props = System.getProperties();

    private void setRecipients(Message msg, Message.RecipientType type, String[] recipients) throws MessagingException {
        // A null or empty list leaves that header unset; this is what makes cc and bcc optional.
        if ((recipients == null) || (recipients.length == 0)) {
            return;
        }

        InternetAddress[] recips = new InternetAddress[recipients.length];
        for (int i = 0; i < recipients.length; i++) {
            // A malformed address throws AddressException, a MessagingException, so one bad
            // recipient stops the message before anything is sent.
            recips[i] = new InternetAddress(recipients[i]);
        }
        msg.setRecipients(type, recips);
    }

    /**
     * Sends email message storing only the text to the smtp host.
     * @param from representing the email address of the sender.
     * @param to representing an array of Strings that are the email addresses of the receipients of the email,
     *          can't be null.
     * @param cc representing the carbon copy of the message,
     *          can be null.
     * @param bcc representing the blind carbon copy of the message,
     *          can be null.
     * @param subject of the email message.
     * @param text representing the text of the email.
     * @throws MessagingException if cannot send the message.
     */
    public void sendMessage(String from, String[] to,
            String[] cc, String[] bcc,
            String subject, String text) throws MessagingException {
        // getDefaultInstance creates one Session per JVM on its first call and returns it
        // afterwards; properties passed on later calls are ignored.
        Session session = Session.getDefaultInstance(props, null);
        Message msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(from));

        //set the email receipents
        setRecipients(msg, Message.RecipientType.TO, to);
        setRecipients(msg, Message.RecipientType.CC, cc);
        setRecipients(msg, Message.RecipientType.BCC, bcc);

        //set the email subject and send date
        msg.setSubject(subject);
        // The sent date is the local time when the message is built, just before sending.
        msg.setSentDate(new Date());
        msg.setText(text);

        //send the email message
        Transport.send(msg);
    }

    /**
     * Sends email message storing the text and can contain attachment.
     * If attachmends is null, this method is the same as the other sendMessage method.
     * @param from representing the email address of the sender.
     * @param to representing an array of Strings that are the email addresses of the receipients of the email,
     *          can't be null.
     * @param cc representing the carbon copy of the message,
     *          can be null.
     * @param bcc representing the blind carbon copy of the message,
     *          can be null.
     * @param subject of the email message.
     * @param text representing the text of the email.
     * @param attachments representing an array of file paths of file to be attached
     *          to the email message, can be null.
     * @throws MessagingException if cannot send the message.
     */
    public void sendMessage(String from, String[] to,
            String[] cc, String[] bcc,
            String subject, String text,
            String[] attachments) throws MessagingException {
        // Without attachments the message is sent as plain text rather than multipart.
        if ((attachments == null) || (attachments.length == 0)) {
            sendMessage(from, to, cc, bcc, subject, text);

            return;
        }

        Session session = Session.getDefaultInstance(props, null);

        Multipart mp = new MimeMultipart();

        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(from));

        //set the email receipents
        setRecipients(msg, Message.RecipientType.TO, to);
        setRecipients(msg, Message.RecipientType.CC, cc);
        setRecipients(msg, Message.RecipientType.BCC, bcc);

        //set the email subject
        msg.setSubject(subject);

        // Slot 0 holds the text and slots 1..n hold the attachments. For example, 2 attachments
        // give 3 parts, and mbp[2] carries attachments[1].
        MimeBodyPart mbp[] = new MimeBodyPart[attachments.length + 1];
        for (int i = 0; i < mbp.length; i++) {
            mbp[i] = new MimeBodyPart();
        }

        //set the email text
        mbp[0].setText(text);
        mp.addBodyPart(mbp[0]);

        for (int i = 1; i < mbp.length; i++) {
            // FileDataSource reads the file only when the message is written, so a missing file
            // fails inside Transport.send rather than here.
            FileDataSource fds = new FileDataSource(attachments[i - 1]);
            mbp[i].setDataHandler(new DataHandler(fds));
            // Only the last path component is used as the attachment name, so no directory names
            // are sent.
            mbp[i].setFileName(fds.getName());

            mp.addBodyPart(mbp[i]);
        }

        // The content is set after all parts have been added, because the text part must stay
        // first.
        msg.setContent(mp);
        msg.setSentDate(new Date());

        //send the email message
        Transport.send(msg);
    }
}
