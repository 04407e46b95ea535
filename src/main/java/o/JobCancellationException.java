/*
 * Signals that a job was cancelled and keeps a reference to that job. A stack trace is captured
 * only while DebugFlags.enabled is set; otherwise it is empty, which avoids the cost of walking
 * the stack. Two instances are equal when message, job and cause are all equal. createCopy returns
 * a new exception with this one as its cause, but only in debug mode, and null otherwise.
 */
package o;

import java.util.concurrent.CancellationException;
import kotlin.jvm.internal.Intrinsics;

public final class JobCancellationException
        extends CancellationException
        implements CopyableThrowable {
    public JobCancellationException(String message, Throwable cause, CompletionHandle job) {
        super(message);
        this.job = job;
        if (cause != null)
            initCause(cause);
    }

    @Override
    public final Throwable fillInStackTrace() {
        if (DebugFlags.enabled)
            return super.fillInStackTrace();
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final String toString() {
        return String.valueOf(String.valueOf(super.toString())) + "; job=" + job;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof JobCancellationException))
            return false;
        JobCancellationException that = (JobCancellationException)other;
        return Intrinsics.areEqual(that.getMessage(), getMessage()) &&
                Intrinsics.areEqual(that.job, job) &&
                Intrinsics.areEqual(that.getCause(), getCause());
    }

    /**
     * Marked transient, so the job is left out when the exception is serialized.
     */
    private transient CompletionHandle job;

    @Override
    public final int hashCode() {
        String message = getMessage();
        // hashCode requires a non-null message, and it also calls job.hashCode, so the job must be
        // non-null.
        Intrinsics.checkNotNull(message);
        Throwable cause = getCause();
        return
                (message.hashCode() * 31 + job.hashCode()) * 31 +
                        (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final Throwable createCopy() {
        // Returning null when debugging is off means no copy is made at all.
        JobCancellationException exception = null;
        if (DebugFlags.enabled) {
            String message = getMessage();
            Intrinsics.checkNotNull(message);
            exception = new JobCancellationException(message, this, job);
        }
        return exception;
    }
}
