/*
 * Writes each reported board into a list that the caller owns; BoardMenuParser clears that list
 * per category and reads the pairs back afterwards. Errors are ignored.
 */
package app;

import java.util.ArrayList;

// URL と板名を交互にリストへ溜める
final class MenuEntryCollector implements BoardMenuLoader.Listener {
	private ArrayList<String> pairs;
	private BoardMenuParser parser;

	MenuEntryCollector(BoardMenuParser parser, ArrayList<String> pairs) {
		this.parser = parser;
		this.pairs = pairs;
	}

	@Override
	public final void onResult(String url, String boardName) {
		this.pairs.add(url);
		this.pairs.add(boardName);
	}

	@Override
	public final void onError(String message) {

	}
}
