/*
 * Represents an outcome as a raw Object. A success is the value itself, and a failure is a Failure
 * that wraps a Throwable. The static helpers test and unwrap such objects, while instances
 * compare, hash and print by the value they hold.
 */
package o;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class Result<T> implements Serializable {
	public static final Companion Companion = new Companion((byte) 0);
	private Object value;

	public static final class Companion {
		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}
	}

	@Override
	public final String toString() {
		Object obj = value;
		return obj instanceof Failure ? obj.toString() : "Success(" + obj + ')';
	}

	@Override
	public final boolean equals(Object o) {
		Object obj = value;
		return (o instanceof Result) && Intrinsics.areEqual(obj, ((Result) o).value);
	}

	@Override
	public final int hashCode() {
		Object obj = value;
		return obj == null ? 0 : obj.hashCode();
	}

	public static <T> Object success(Object result) {
		return result;
	}

	public static final boolean isSuccess(Object result) {
		// Anything other than a Failure counts as success, including null.
		return !(result instanceof Failure);
	}

	public static final boolean isFailure(Object result) {
		return result instanceof Failure;
	}

	public static final Throwable exceptionOrNull(Object result) {
		if (result instanceof Failure) {
			return ((Failure) result).exception;
		}

		return null;
	}

	public static final class Failure implements Serializable {
		public final Throwable exception;

		public Failure(Throwable exception) {
			// A null exception throws here, so hashCode can call exception.hashCode() without a
			// null check.
			Intrinsics.checkNotNullParameter((Object) exception, "");
			this.exception = exception;
		}

		@Override
		public final boolean equals(Object obj) {
			// Throwable does not override equals, so two distinct exceptions with the same type
			// and message are unequal unless their class overrides it.
			return obj instanceof Failure && Intrinsics.areEqual(exception, ((Failure) obj).exception);
		}

		@Override
		public final int hashCode() {
			return exception.hashCode();
		}

		@Override
		public final String toString() {
			return "Failure(" + exception + ')';
		}
	}
}
