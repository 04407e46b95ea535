package o;

import android.content.Context;

public final class ContextPackageNameProvider implements InstanceFactory<String>
{
	private final ValueSource<Context> contextProvider;

	public ContextPackageNameProvider(ValueSource<Context> contextProvider)
	{
		this.contextProvider = contextProvider;
	}

	/**
	 * The provider contract forbids null, so a null package name throws and is never returned.
	 */
	@Override
	public String get()
	{
		String packageName = contextProvider.getValue().getPackageName();
		if (packageName == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return packageName;
	}
}
