/*
 * Consumer that URL-encodes its string input and appends it to the shared builder as a hyper_id
 * query parameter.
 */
package o;

public final class HyperIdConsumer implements Callbacks.Consumer {
	private StringBuilder builder;

	@Override
	public final void accept(Object obj) {
		UrlUtils.appendQueryParam(builder, "hyper_id", UrlUtils.urlEncode((String) obj));
	}

	public HyperIdConsumer(StringBuilder stringbuilder) {
		super();
		builder = stringbuilder;
	}
}
