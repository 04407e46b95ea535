/*
 * Appends one mail record to a shared log file on a background thread. The caller builds a
 * MailLogEntry and starts the task; compute opens the file from getMailLogFile in append mode,
 * writes a dashed separator, a header of date, subject, URL, from and mail lines, then the body,
 * and closes the file. An exception from opening or writing is returned by BackgroundTask and
 * passed to the callback's onError.
 */
package o;

import java.io.FileWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MailLogTask extends BackgroundTask<Object> {
    private MailLogTask.MailLogEntry entry;

    public MailLogTask(MailLogTask.MailLogEntry entry, TaskCallback<Object> callback) {
        super(callback);
        this.entry = entry;
    }

    // Appends the entry to the log file.
    @Override
    protected final Object compute() throws Exception {
        // FileWriter uses the platform default charset; try-with-resources closes the file even
        // when a write throws.
        try (Writer writer = new FileWriter(MateApplication.getCommonHolder().getMailLogFile(), true)) {
            MailLogTask.MailLogEntry entry = this.entry;
            String subject = entry.subject;
            String url = entry.url;
            String from = entry.from;
            String mail = entry.mail;
            String body = entry.body;
            long date = entry.date;
            writer.write("--------------------------------------------\n");
            // The entry's epoch milliseconds are formatted in the device's time zone; the English
            // locale keeps month and zone names the same on every device.
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss zzz", Locale.ENGLISH);
            StringBuilder builder = new StringBuilder("Date    : ");
            builder.append(dateFormat.format(new Date(date)));
            builder.append("\nSubject : ");
            builder.append(subject);
            builder.append("\nURL     : ");
            builder.append(url);
            builder.append("\nFROM    : ");
            builder.append(from);
            builder.append("\nMAIL    : ");
            builder.append(mail);
            // A blank line separates the header from the body, and another ends the record.
            builder.append("\n\n");
            builder.append(body);
            builder.append("\n\n");
            writer.write(builder.toString());
        }

        return null;
    }

    public static final class MailLogEntry {
        public String subject;
        public String url;
        public String from;
        public String mail;
        public String body;
        /**
         * Milliseconds since the epoch, as passed to new Date.
         */
        public long date;

        public MailLogEntry(String subject, String url, String from, String mail, String body, long date) {
            this.subject = subject;
            this.url = url;
            this.from = from;
            this.mail = mail;
            this.body = body;
            this.date = date;
        }
    }
}
