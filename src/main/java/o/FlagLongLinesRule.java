package o;

public final class FlagLongLinesRule
extends LineRule {
    @Override
    protected final void apply(LineList lineList) {
        for (LogLine logLine : lineList) {
            // Bodies over 500 characters get 0x40, only if no bit in 0xFC is already set.
            if (logLine.body.length() > 500 && (logLine.lineCount & 0xFC) == 0) {
                logLine.lineCount |= 0x40;
            }
        }
    }
}
