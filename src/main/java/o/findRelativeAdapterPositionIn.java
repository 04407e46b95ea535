/*
 * Pairs an object with the serializer that the registry finds for the object's runtime class, and
 * hands both to that serializer when write is called.
 */
package o;

/**
 * Serializes the wrapped object using a {@link SwitchPreference.RemoteActionCompatParcelizer}.
 */
@Deprecated
final class findRelativeAdapterPositionIn implements isLayoutSuppressed {
    private final SwitchPreference.RemoteActionCompatParcelizer serializer;
    private final Object target;

    findRelativeAdapterPositionIn(Object target) {
        this.target = target;
        // The lookup happens once, at construction; a null target throws NullPointerException from
        // getClass().
        this.serializer = SwitchPreference.registry.serializerFor(target.getClass());
    }

    @Override
    public final void write(setHasFixedSize writer, setAccessibilityDelegateCompat.IconCompatParcelizer encoderRegistry) {
        this.serializer.serialize(writer, encoderRegistry, target);
    }
}
