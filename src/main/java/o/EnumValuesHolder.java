/*
 * Keeps only an enum's Class so that it can be serialized. On deserialization, readResolve
 * replaces it with a new EnumEntryList built from that class's current constants.
 */
package o;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class EnumValuesHolder<E extends Enum<E>> implements Serializable {
	static final class ConstructorMarker {
		private ConstructorMarker() {
		}

		public ConstructorMarker(byte marker) {
			this();
		}
	}
	private static final long serialVersionUID = 0;
	private final Class<E> enumClass;

	static {
		new ConstructorMarker((byte) 0);
	}

	public EnumValuesHolder(E[] entries) {
		Intrinsics.checkNotNullParameter(entries, "");
		// The array's component type is the enum class, for example a Color[] gives Color.class.
		Class<E> declaringJavaClass = (Class<E>) entries.getClass().getComponentType();
		Intrinsics.checkNotNull(declaringJavaClass);
		enumClass = declaringJavaClass;
	}

	private final Object readResolve() {
		Object[] objArr = enumClass.getEnumConstants();
		Intrinsics.checkNotNullExpressionValue(objArr, "");
		E[] enumValues = (E[]) objArr;
		Intrinsics.checkNotNullParameter(enumValues, "");
		return new EnumEntryList<>(enumValues);
	}
}
