/*
 * Behaves the same as AppUserAgentInterceptor: it sets User-Agent from
 * MateApplication.buildUserAgent() on every request before proceeding down the OkHttp chain.
 */
package o;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AppUserAgentInterceptorAlt implements Interceptor
{
	@Override
	public final Response intercept( final Chain chain ) throws IOException
	{
		final Request request = chain.request();
		
		final Request.Builder builder = request.newBuilder();
		
		final String user_agent = MateApplication.buildUserAgent();
		builder.header( "User-Agent", user_agent );
		return chain.proceed( builder.build() );
	}
}
