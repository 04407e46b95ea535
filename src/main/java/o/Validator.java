/*
 * Declares validation checks over entries, targets and requests, with a shared DEFAULT built once
 * when the interface initializes; its default implementation rejects null arguments and otherwise
 * accepts everything.
 */
package o;

import java.io.IOException;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public interface Validator {
    Validator DEFAULT = createDefault();

    static Validator createDefault() {
        DefaultHolder holder = DefaultHolder.INSTANCE;
        // Each call builds a new DefaultValidator, while DEFAULT keeps the one made at interface
        // initialization.
        return new DefaultHolder.DefaultValidator();
    }

    boolean validateBatch(List<ValidationEntry> entries);

    boolean validateItem(ValidationTarget target, int n) throws IOException;

    boolean validateRequests(List<ValidationEntry> entries);

    void validateRequest(ValidationRequest request);

    final class DefaultHolder {
        static final DefaultHolder INSTANCE = new DefaultHolder();

        private DefaultHolder() {
        }

        static final class DefaultValidator implements Validator {

            public DefaultValidator() {
            }

            @Override
            public final boolean validateItem(ValidationTarget target, int n) throws IOException {
                // Intrinsics.checkNotNull throws NullPointerException for a null argument, here
                // and in the methods below.
                Intrinsics.checkNotNull(target, "");
                target.accept(n);
                return true;
            }

            @Override
            public final void validateRequest(ValidationRequest request) {
                Intrinsics.checkNotNull(request, "");
            }

            @Override
            public final boolean validateRequests(List<ValidationEntry> requests) {
                // Accepts any non-null list, including an empty one.
                Intrinsics.checkNotNull(requests, "");
                return true;
            }

            @Override
            public final boolean validateBatch(List<ValidationEntry> requests) {
                Intrinsics.checkNotNull(requests, "");
                return true;
            }
        }
    }
}
