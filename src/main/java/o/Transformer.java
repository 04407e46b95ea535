package o;

import java.io.IOException;

public interface Transformer<T> {
    /**
     * Transform may throw IOException, which callers must handle.
     */
    Object transform(TwoArgFunction<? super T, ? super ContinuationHandle<? super T>, ? extends Object> function, ContinuationHandle<? super T> lambda) throws IOException;
}
