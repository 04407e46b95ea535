/*
 * Exposes, through the DEFAULT holder, a buffer size that is read once from a system property when
 * Defaults first loads, with 64 as the default and the range 1 to Integer.MAX_VALUE - 1 passed as
 * bounds.
 */
package o;

public interface BufferedChannel<E>
extends Completable<E>,
ReceiveSide<E> {
    public static final Defaults DEFAULT = Defaults.INSTANCE;

    public static final class Defaults {
        private static final int bufferSize;
        static final Defaults INSTANCE;

        static {
            INSTANCE = new Defaults();
            bufferSize = (int)Platform.getLongProperty("kotlinx.coroutines.channels.defaultBuffer", 64L, 1L, (long)Integer.MAX_VALUE - 1L);
        }

        private Defaults() {
        }

        public static int getBufferSize() {
            return bufferSize;
        }
    }
}
