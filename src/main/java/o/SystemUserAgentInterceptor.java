/*
 * An OkHttp interceptor that sets every request's User-Agent to the JVM system property http.agent
 * before passing it down the chain.
 */
package o;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SystemUserAgentInterceptor implements Interceptor
{
	@Override
	public final Response intercept( final Chain chain ) throws IOException
	{
		final Request request = chain.request();
		
		final Request.Builder builder = request.newBuilder();
		
		final String user_agent = System.getProperty( "http.agent" );
		builder.header( "User-Agent", user_agent );
		return chain.proceed( builder.build() );
	}
}
