/*
 * Describes a message that reports its field state and size, restores itself from coded input, and
 * converts to and from a Builder that can merge, build and build partially.
 */
package o;

import java.io.IOException;

public interface Message extends MessageBase {
    FieldState getState();

    int size();

    void restore(CodedInput input) throws IOException;

    interface Builder extends MessageBase, Cloneable {
        Builder mergeFrom(Message other);

        Message build();

        Message buildPartial();
    }

    Builder newBuilderForType();

    Builder toBuilder();
}
