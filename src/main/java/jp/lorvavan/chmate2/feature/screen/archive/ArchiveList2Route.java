/*
 * Navigation route for the archive list screen, carrying one required string path.
 * kotlinx.serialization encodes it through the nested $serializer, whose deserialize records which
 * fields were read and passes that bitmask to a marker constructor that rejects a missing path.
 * Equality, hash and toString depend only on path.
 */
package jp.lorvavan.chmate2.feature.screen.archive;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.DeprecationLevel;
import kotlin.jvm.internal.Intrinsics;

/**
 * 過去ログ一覧画面ルート
 */
@Serializable
public final class ArchiveList2Route {
    public static final Companion Companion = new Companion((byte) 0);
    public final String path;

    /**
     * Bit 0 of seen1 records that path was decoded; for example seen1 = 0 gives 1 != 0 and throws
     * a missing-field exception, while seen1 = 1 keeps the decoded path.
     */
    public ArchiveList2Route(int seen1, String path, SerializationConstructorMarker marker) {
        if (1 != (seen1 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
        }
        this.path = path;
    }

    @kotlin.Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
    public static final class $serializer implements GeneratedSerializer<ArchiveList2Route> {
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable = 8;
        private static final SerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // The descriptor has one element, "path", added as not optional, so input without it
            // fails.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("jp.lorvavan.chmate2.feature.screen.archive.ArchiveList2Route", INSTANCE, 1);
            serialDesc.addElement("path", false);
            descriptor = serialDesc;
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            // One serializer per element, in index order: index 0, path, is a string.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public final ArchiveList2Route deserialize(Decoder decoder) {
            int seen;
            String path;
            Intrinsics.checkNotNullParameter(decoder, "");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // When the decoder reads elements in order and all are present, index 0 is read
            // directly without the index loop.
            if (input.decodeSequentially()) {
                path = input.decodeStringElement(descriptor, 0);
                seen = 1;
            } else {
                path = null;
                seen = 0;
                boolean continueLoop = true;
                while (continueLoop) {
                    // decodeElementIndex returns -1 when the structure ends; any index other than
                    // 0 is unknown and throws, and a repeated path overwrites the earlier value.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        continueLoop = false;
                    } else if (index != 0) {
                        throw new UnknownFieldException(index);
                    } else {
                        path = input.decodeStringElement(descriptor, 0);
                        seen = 1;
                    }
                }
            }
            // Closes the structure opened by beginStructure on the same descriptor, before the
            // route is built.
            input.endStructure(descriptor);
            // Passing the seen mask makes the constructor throw when path never appeared in the
            // input.
            return new ArchiveList2Route(seen, path, (SerializationConstructorMarker) null);
        }

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
        public final void serialize(Encoder encoder, ArchiveList2Route archiveList2Route) {
            Intrinsics.checkNotNullParameter(encoder, "");
            Intrinsics.checkNotNullParameter(archiveList2Route, "");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // write$Self writes path as element 0, matching the index that deserialize reads.
            ArchiveList2Route.write$Self(archiveList2Route, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public final KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so the interface default is used.
            return GeneratedSerializer.super.typeParametersSerializers();
        }

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final void write$Self(ArchiveList2Route self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeStringElement(serialDesc, 0, self.path);
    }

    public ArchiveList2Route(String path) {
        // The public constructor rejects a null path, so routes built here always carry a non-null
        // path.
        Intrinsics.checkNotNullParameter(path, "");
        this.path = path;
    }

    @Override
    public final String toString() {
        return "ArchiveList2Route(path=" + this.path + ")";
    }

    @Override
    public final int hashCode() {
        // Uses only path, consistent with equals, so two routes with the same path hash alike.
        return this.path.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ArchiveList2Route)) {
            return false;
        }
        // Routes are equal exactly when their paths are equal; areEqual also accepts null on
        // either side.
        return Intrinsics.areEqual((Object) this.path, (Object) ((ArchiveList2Route) other).path);
    }

    public static final class Companion {
        public Companion(byte b) {
            this();
        }

        private Companion() {
        }
    }
}
