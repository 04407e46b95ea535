/*
 * Pairs a target with a payload. a(read) requires target and read to be non-null, since Kotlin's
 * Intrinsics throws otherwise. It hands the target a new isBound$write made from both through b(),
 * then returns the stored payload.
 */
package o;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class isAttachedToTransitionOverlay
implements onRelationshipValidationResult.write {
    public final onOutputBufferAvailable target;
    public final Object payload;

    @Override
    public final Object a(onRelationshipValidationResult.read read) {
        onOutputBufferAvailable onOutputBufferAvailable = this.target;
        Object object = this.payload;
        Intrinsics.checkNotNullParameter(onOutputBufferAvailable, "");
        Intrinsics.checkNotNullParameter(read, "");
        onOutputBufferAvailable.b((Function1)new isBound$write(read, onOutputBufferAvailable));
        return object;
    }

    public isAttachedToTransitionOverlay(onOutputBufferAvailable onOutputBufferAvailable, Object object) {
        this.target = onOutputBufferAvailable;
        this.payload = object;
    }
}
