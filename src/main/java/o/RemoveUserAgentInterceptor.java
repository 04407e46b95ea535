/*
 * An OkHttp interceptor that forwards each request with any User-Agent header removed and
 * everything else left as it was.
 */
package o;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RemoveUserAgentInterceptor implements Interceptor
{
	@Override
	public final Response intercept( final Chain chain ) throws IOException
	{
		final Request request = chain.request();
		
		final Request.Builder builder = request.newBuilder();
		
		builder.removeHeader( "User-Agent" );
		
		return chain.proceed( builder.build() );
	}
}
