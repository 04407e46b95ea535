/*
 * Turns line-oriented text into a byte stream of parsed entries. Lines are skipped until the
 * subclass's title pattern matches. After that, each line the post pattern matches is turned into
 * bytes by parseEntry and served one byte at a time. Subclasses supply the three matchers and the
 * per-entry conversion, and they can read the title that was found. Reading ends with an exception
 * if input ends before any title, or if a line matches the error pattern first.
 */
package o;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;

public abstract class DatStream extends InputStream {
    private final Context context;
    private final BufferedReader reader;
    private final Matcher titleMatcher;
    private final Matcher datMatcher;
    private final Matcher errorMatcher;
    private byte[] buffer;
    private int position;
    private int state;
    protected final Charset charset;
    protected final int mode;
    protected String title;
    protected final boolean isSecondPass;

    public DatStream(Context paramContext, InputStream paramInputStream, Charset paramCharset,
            int paramInt) throws UnsupportedEncodingException {
        context = paramContext.getApplicationContext();
        reader = new BufferedReader(new InputStreamReader(paramInputStream, paramCharset));
        charset = paramCharset;
        mode = paramInt;
        isSecondPass = (paramInt == 1);
        // These abstract getters run inside this constructor, before any subclass field is
        // initialised, so implementations must not depend on subclass state.
        datMatcher = getPostMatcher();
        titleMatcher = getTitleMatcher();
        errorMatcher = getErrorMatcher();
    }

    public void close() throws IOException {
        reader.close();
        super.close();
    }

    public int read() throws IOException {
        // State 0: the title has not been read yet; state 1: reading posts.
        fill:
        if ((buffer == null) || (buffer.length == position)) {
            if (state == 0) {
                Matcher titleMatcher = this.titleMatcher;
                Matcher errorMatcher = this.errorMatcher;
                String line;
                // The title check comes before the error check on each line, so a line matching
                // both counts as the title. The loop is left only through the title break or an
                // exception.
                do {
                    line = reader.readLine();
                    if (line == null) {
                        throw new TitleNotFoundException("Title Not Found");
                    }
                    if (titleMatcher.reset(line).find()) {
                        title = titleMatcher.group(1);
                        state = 1;
                        // The first entry is loaded at once; if there is none, buffer becomes null
                        // and this call returns -1.
                        readEntry();
                        break fill;
                    }
                } while (((errorMatcher == null) || (!errorMatcher.reset(line).find())));
				throw new DatErrors.NotFoundException(context);
            } 
            if (state == 1) {
                readEntry();
            }
        }
        // Masking with 0xFF returns the byte as 0-255, as InputStream requires: byte -2 is
        // returned as 254.
        return (buffer == null) ? -1 : (buffer[(position++)] & 0xFF);
    }

    /**
     * Reads lines until one matches the post pattern and parseEntry gives non-null bytes, skipping
     * every rejected line. At end of input buffer is set to null, which read reports as end of
     * stream.
     */
    private void readEntry() throws IOException {
        Matcher matcher = datMatcher;
        position = 0;
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            if ((matcher.reset(line).find())
                    && ((buffer = parseEntry(matcher)) != null)) {
                return;
            }
        }
        buffer = null;
    }

    abstract byte[] parseEntry(Matcher paramMatcher);

    public abstract Matcher getTitleMatcher();

    public abstract Matcher getPostMatcher();

    public abstract Matcher getErrorMatcher();

    public static final class TitleNotFoundException extends IOException {
        private static final long serialVersionUID = 6421901742379700887L;

        public TitleNotFoundException(String paramString) {
            super(paramString);
        }
    }
}
