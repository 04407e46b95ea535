/*
 * Abstract fetcher that produces a ScrapResult for a Scrap through a Kotlin coroutine
 * Continuation; its Companion holds no state.
 */
package o;

import kotlin.coroutines.Continuation;

public abstract class ScrapFetcher {
    public static final Companion companion = new Companion((byte) 0);

    public abstract Object fetch(Scrap scrap, Continuation<? super ScrapResult> continuation);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
