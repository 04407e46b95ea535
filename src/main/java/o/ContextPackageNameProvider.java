/*
 * Dagger factory that supplies the application's package name, read again from the injected
 * Context on every get() call.
 */
package o;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

public final class ContextPackageNameProvider implements Factory<String>
{
	private final Provider<Context> contextProvider;

	public ContextPackageNameProvider(Provider<Context> contextProvider)
	{
		this.contextProvider = contextProvider;
	}

	@Override
	public String get()
	{
		String packageName = contextProvider.get().getPackageName();
		// A null name fails fast with Dagger's standard message rather than being injected as
		// null.
		if (packageName == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return packageName;
	}
}
