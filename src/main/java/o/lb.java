/*
 * Wrapper around a delegate that catches any IOException thrown by write, flush or close, sets
 * flag c and passes the exception to handler b instead of rethrowing it. Once c is set, flush and
 * close do nothing and writes go to buffer.j instead of the superclass. The flag is set before the
 * handler runs and blocks every later superclass call, so b is invoked at most once per instance.
 */
package o;

import java.io.EOFException;
import java.io.IOException;
import kotlin.jvm.functions.Function1;

public final class lb extends mb {
    private boolean c;
    private final Function1<IOException, r8lambdaCKXkWM6iJqkaw2HUze2aGGGx2s> b;

    public lb(getTestName delegate, Function1<? super IOException, r8lambdaCKXkWM6iJqkaw2HUze2aGGGx2s> handler) {
        super(delegate);
        this.b = (Function1<IOException, r8lambdaCKXkWM6iJqkaw2HUze2aGGGx2s>) handler;
    }

    @Override
    public final void a(r8lambdakfayx3RllpZib32UTPpeXfQjw buffer, long j) throws EOFException {
        if (this.c) {
            // After a failure, writes are routed to buffer.j(j) instead of super.a.
            buffer.j(j);
            return;
        }
        try {
            super.a(buffer, j);
        } catch (IOException e) {
            this.c = true;
            this.b.invoke(e);
        }
    }

    @Override
    public final void flush() {
        if (!this.c) {
            try {
                super.flush();
            } catch (IOException e) {
                this.c = true;
                this.b.invoke(e);
            }
        }
    }

    @Override
    public final void close() {
        if (!this.c) {
            try {
                super.close();
            } catch (IOException e) {
                this.c = true;
                this.b.invoke(e);
            }
        }
    }
}
