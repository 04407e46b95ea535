/*
 * Parses a board menu JSON document and reports its boards one category at a time. After the base
 * send runs, the directoryPath argument itself is read as the JSON content. Each board in a
 * category's content array is buffered through a MenuEntryCollector into a shared list of URL and
 * name pairs. When a category object closes, its name goes to the result listener's onError and
 * its buffered pairs go to deliver. So a category's boards are announced only after its name is
 * known, whatever order its keys come in.
 */
package app;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

import o.BoardSite;

public final class BoardMenuParser extends BoardMenuLoader {

	public BoardMenuParser(BoardSite placeStyle) {
		super(placeStyle);
	}

	@Override
	public final void send(String text, String directoryPath, BoardMenuLoader.Listener resultListener) throws IOException, BoardMenuLoader.FormatException {
		super.send(text, directoryPath, resultListener);

		ArrayList<String> names = new ArrayList<>();
		MenuEntryCollector helper = new MenuEntryCollector(this, names);

		try (JsonParser reader = new JsonFactory().createParser(directoryPath)) {
			if (reader.nextToken() != JsonToken.START_OBJECT) {
				throw new BoardMenuLoader.FormatException("ルートがオブジェクトになっていません");
			}

			// { "menu_list": [ { "category_name": "...",
			// 					"category_content": [ { "url": ..., "board_name": ..., ... }, ... ] }, ... ] }
			while (reader.nextToken() != JsonToken.END_OBJECT) {
				String propertyName = reader.currentName();
				// Any other key, or a menu_list value that is not an array, is skipped whole;
				// skipChildren does nothing on scalar values.
				if (reader.nextToken() == JsonToken.START_ARRAY && "menu_list".equals(propertyName)) {
					while (reader.nextToken() != JsonToken.END_ARRAY) {
						if (reader.currentToken() == JsonToken.START_OBJECT) {
							// The buffer is reused for each category, so pairs collected in a
							// category without a name are thrown away here.
							names.clear();

							String categoryName = null;
							while (reader.nextToken() != JsonToken.END_OBJECT) {
								String name = reader.currentName();
								if (reader.nextToken() == JsonToken.START_ARRAY &&
										"category_content".equals(name)) {
									while (reader.nextToken() != JsonToken.END_ARRAY) {
										if (reader.currentToken() == JsonToken.START_OBJECT) {
											String boardName = null;
											String categoryName2 = null;
											String directoryName = null;
											String boardUrl = null;
											// -1 marks a missing number, so a board whose category
											// or order really is -1 is dropped as well.
											int category = -1;
											int categoryOrder = -1;

											while (reader.nextToken() != JsonToken.END_OBJECT) {
												String propName = reader.currentName();
												reader.nextToken();

												switch (propName) {
													case "board_name":
														boardName = reader.getText();
														break;

													case "category_name":
														categoryName2 = reader.getText();
														break;

													case "directory_name":
														directoryName = reader.getText();
														break;

													case "url":
														boardUrl = reader.getText();
														break;

													case "category":
														category = reader.getIntValue();
														break;

													case "category_order":
														categoryOrder = reader.getIntValue();
														break;

													default:
														reader.skipChildren();
														break;
												}
											}
											// A board is kept only when all six fields were seen.
											if (boardName != null &&
													categoryName2 != null &&
													directoryName != null &&
													boardUrl != null &&
													category != -1 &&
													categoryOrder != -1) {
												helper.onResult(boardUrl, boardName);
											}
										} else {
											reader.skipChildren();
										}
									}
								} else if ("category_name".equals(name)) {
									categoryName = reader.getText();
									reader.skipChildren();
								} else {
									reader.skipChildren();
								}
							}

							if (categoryName != null) {
								if (this.resultListener != null) {
									this.resultListener.onError(categoryName);
								}

								int size = names.size();
								// The list always has even length, since each onResult adds two
								// entries; index i is the URL and i + 1 the board name.
								for (int i = 0; i < size; i += 2) {
									deliver(names.get(i), names.get(i + 1));
								}
							}
						} else {
							reader.skipChildren();
						}
					}
				} else {
					reader.skipChildren();
				}
			}
		}
	}
}
