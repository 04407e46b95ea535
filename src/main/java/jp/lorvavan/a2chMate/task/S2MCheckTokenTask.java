/*
 * Checks a token twice with one S2MClient, passing 0 and then 1 as the second argument, and
 * delivers both statuses together in a CheckResult. The two checks run one after the other inside
 * compute.
 */
package jp.lorvavan.a2chMate.task;

import jp.lorvavan.a2chMate.client.S2MClient;
import jp.lorvavan.a2chMate.task.ResultListener;

public class S2MCheckTokenTask extends AbstractTask {
	private final String token;

	@Override
	protected final Object compute() throws Exception {
		return this.checkToken();
	}

	public static final class CheckResult {
		private String token;

		public final S2MClient.TokenStatus firstResult;

		public final S2MClient.TokenStatus secondResult;

		public CheckResult(final String token, final S2MClient.TokenStatus first, final S2MClient.TokenStatus second) {
			this.token = token;
			this.firstResult = first;
			this.secondResult = second;
		}
	}

	public S2MCheckTokenTask(final String token, final ResultListener<CheckResult> resultListener) {
		super(resultListener);
		this.token = token;
	}

	private CheckResult checkToken() throws Exception {
		final S2MClient s2MClient = new S2MClient();
		// The first check finishes before the second starts, and an exception from either one
		// fails the whole task.
		return new CheckResult(this.token, s2MClient.check(this.token, 0, 0L), s2MClient.check(this.token, 1, 0L));
	}
}
