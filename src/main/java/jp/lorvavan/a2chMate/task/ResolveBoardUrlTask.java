/*
 * Resolves a board URL on the task's background compute via SearchEngine.resolveBoardUrl and hands
 * the resulting string to the result listener.
 */
package jp.lorvavan.a2chMate.task;

import o.SearchEngine;
import jp.lorvavan.a2chMate.task.ResultListener;

public class ResolveBoardUrlTask extends AbstractTask {
	private String boardUrl;

	public ResolveBoardUrlTask(final String boardUrl, final ResultListener<String> resultListener) {
		super(resultListener);
		this.boardUrl = boardUrl;
	}

	@Override
	protected final Object compute() throws Exception {
		return SearchEngine.resolveBoardUrl(boardUrl);
	}
}
