package o;

import java.io.IOException;

public final class RemoveUserAgentInterceptor implements Interceptor
{
	@Override
	public final Response intercept( final Chain chain ) throws IOException
	{
		final HttpRequest2 request = chain.request();
		
		final HttpRequest2.Builder builder = new HttpRequest2.Builder( request );
		
		// Every User-Agent header is removed before the request proceeds.
		builder.headers.removeAll( "User-Agent" );
		
		return chain.proceed( builder.build() );
	}
}
