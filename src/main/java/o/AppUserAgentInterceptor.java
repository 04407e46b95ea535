package o;

import java.io.IOException;

public final class AppUserAgentInterceptor implements Interceptor
{
	@Override
	public final Response intercept( final Chain chain ) throws IOException
	{
		// Every request proceeds with User-Agent set to the app-built value, whatever the caller
		// supplied.
		final HttpRequest2 request = chain.request();
		
		final HttpRequest2.Builder builder = new HttpRequest2.Builder( request );
		
		final String user_agent = MateApplication.buildUserAgent();
		builder.headers.set( "User-Agent", user_agent );
		return chain.proceed( builder.build() );
	}
}
