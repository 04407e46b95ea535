/*
 * Appends one posted message as a text record to the file from getKakikomiFile, on the shared
 * pool. The listener gets null on success, or the write exception through onError.
 */
package jp.lorvavan.a2chMate.task;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import o.MateApplication;
import jp.lorvavan.a2chMate.task.ResultListener;

public class AddKakikomiTxtTask extends AbstractTask<Object> {

    public static final class Entry {
        public String subject;
        public String url;
        public String from;
        public String mail;
        public String body;
        public long date;

        public Entry(String subject, String url, String from,
                              String mail, String body, long date) {
            this.subject = subject;
            this.url = url;
            this.from = from;
            this.mail = mail;
            this.body = body;
            this.date = date;
        }
    }

    /**
     * Holds the Entry given to the constructor; compute reads it once.
     */
    private Entry resultCallback;

    public AddKakikomiTxtTask(Entry src, ResultListener<Object> dst) {
        super(dst);
        this.resultCallback = src;
    }

    @Override
    protected final Object compute() throws Exception {
        // The file is opened in append mode, so earlier records stay and each run adds one at the
        // end. Try-with-resources closes the writer even when a write fails.
        try (FileWriter fw = new FileWriter(MateApplication.getCommonHolder().getKakikomiFile(), true)) {
            Entry r = resultCallback;
            fw.write("");
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.ENGLISH);
            StringBuilder sb = new StringBuilder();
            // Record layout: five labelled header lines with aligned colons, a blank line, the
            // body, then a blank line that separates it from the next record. A null field is
            // written as the text null.
            sb.append("Date    : ").append(sdf.format(new Date(r.date))).append("\n");
			sb.append("Subject : ").append(r.subject).append("\n");
			sb.append("URL     : ").append(r.url).append("\n");
			sb.append("FROM    : ").append(r.from).append("\n");
			sb.append("MAIL    : ").append(r.mail).append("\n");
			sb.append("\n");
			sb.append(r.body).append("\n");
			sb.append("\n");
			fw.write(sb.toString());
        }
        return null;
    }
}
