package o;

import java.io.IOException;

public final class SystemUserAgentInterceptor implements Interceptor
{
	@Override
	public final Response intercept( final Chain chain ) throws IOException
	{
		final HttpRequest2 request = chain.request();
		
		final HttpRequest2.Builder builder = new HttpRequest2.Builder( request );
		
		// System.getProperty returns null when http.agent is unset.
		final String user_agent = System.getProperty( "http.agent" );
		builder.headers.set( "User-Agent", user_agent );
		return chain.proceed( builder.build() );
	}
}
