/*
 * Holds bookmarks and boards for sync with a version number, and converts them to and from one
 * JSON object with the fields version, bookmarks and boards. Data comes from a gzip file
 * (loadFile, then readJson, then parse), from an already parsed JsonObject, or from local storage
 * via collectFromDatabase. It goes out through writeJson or toJsonString. parse adds to the
 * existing collections without clearing them, so loading twice into one instance accumulates
 * entries.
 */
package jp.lorvavan.android.syncmate;

import android.content.Context;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import jp.lorvavan.utils.JsonUtils;
import jp.lorvavan.utils.JsonUtils.JsonArray;
import jp.lorvavan.utils.JsonUtils.JsonObject;
import jp.lorvavan.utils.JsonUtils.NotFoundException;

import o.BoardEntry;
import o.BoardList;
import o.BoardListStore;
import o.BookmarkCollection;
import o.BookmarkEntry;
import o.BookmarkFilter;
import o.BookmarkLoader;
import o.JsonParser;
import com.fasterxml.jackson.core.JsonGenerator;
import o.IoUtils;

public class SyncBookmarkData
{
	public int version;
	public final BookmarkCollection bookmarks = new BookmarkCollection();
	public final ArrayList<BoardEntry> boards = new ArrayList<BoardEntry>();

	public SyncBookmarkData()
	{
	}

	public SyncBookmarkData(File file) throws IOException, InvalidSlotDataException
	{
		loadFile(file);
	}

	public SyncBookmarkData(JsonObject json) throws InvalidSlotDataException
	{
		parse(json);
	}

	/**
	 * Writes version, then each bookmark and board through their own writeTo, and flushes so the
	 * generator's buffer reaches its target.
	 */
	public void writeJson(JsonGenerator writer) throws JsonGenerationException, IOException
	{
		writer.writeStartObject();
		writer.writeNumberField("version", version);
		writer.writeFieldName("bookmarks");
		writer.writeStartArray();
		for (BookmarkEntry bookmark : bookmarks) {
			bookmark.writeTo(writer);
		}
		writer.writeEndArray();

		writer.writeFieldName("boards");
		writer.writeStartArray();
		for (BoardEntry board : boards) {
			board.writeTo(writer);
		}
		writer.writeEndArray();

		writer.writeEndObject();
		writer.flush();
	}

	public String toJsonString() throws IOException
	{
		StringWriter sw = new StringWriter();
		JsonGenerator writer = JsonUtils.getMapper().createGenerator(sw);
		writeJson(writer);
		// The generator is closed before sw is read so that no output stays buffered in it.
		IoUtils.closeQuietly(writer);
		sw.flush();
		return sw.toString();
	}

	public void loadFile(File slot) throws FileNotFoundException, IOException, InvalidSlotDataException
	{
		// The file is gunzipped before parsing; the stream is closed in finally even when parsing
		// throws.
		GZIPInputStream in = new GZIPInputStream(new FileInputStream(slot));
		try {
			readJson(in);
		} finally {
			IoUtils.closeQuietly(in);
		}
	}

	public void readJson(InputStream in) throws JsonParseException, IOException, InvalidSlotDataException
	{
		JsonParser parser = JsonUtils.getMapper().createParser(in);
		try {
			// The top-level value must be a JSON object, or the cast fails.
			parse((JsonObject) JsonUtils.readValue(parser));
		} finally {
			IoUtils.closeQuietly(parser);
		}

	}

	public void parse(JsonObject json) throws InvalidSlotDataException
	{
		// A missing version reads as 0.
		version = json.getInt("version", 0);

		// bookmarks

		JsonArray bookmarksJson = json.getArray("bookmarks");
		// Without a bookmarks array the whole data set is rejected, whereas single bad entries
		// below are only logged and skipped.
		if (bookmarksJson == null) {
			throw new InvalidSlotDataException();
		}
		for (Object arrayObj : bookmarksJson) {
			try {
				bookmarks.add(new BookmarkEntry((JsonObject) arrayObj));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (NotFoundException e) {
				e.printStackTrace();
			}
		}

		// boards

		JsonArray boardsJson = json.getArray("boards");
		// Boards follow the same rule, skipping entries whose construction throws
		// NotFoundException.
		for (Object arrayObj : boardsJson) {
			try {
				boards.add(new BoardEntry((JsonObject) arrayObj));
			} catch (NotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static class InvalidSlotDataException extends Exception
	{
	}

	/**
	 * Builds a new instance from local data: bookmarks loaded through a filter on the current
	 * board list, minus those with a null URL, plus boards rated above 0. The version stays 0.
	 */
	public static SyncBookmarkData collectFromDatabase(Context context)
	{
		BoardListStore settings = BoardListStore.getInstance(context);
		BoardList boards = BoardListStore.getBoardList();

		// ブックマーク

		BookmarkFilter filter = new BookmarkFilter(boards);
		List<BookmarkEntry> allBookmarksList = BookmarkLoader.load(filter);
		List<BookmarkEntry> bookmarksList = new ArrayList<BookmarkEntry>();
		for (BookmarkEntry b : allBookmarksList) {
			if (b.urlInfo.url != null) {
				bookmarksList.add(b);
			}
		}
		SyncBookmarkData ret = new SyncBookmarkData();
		ret.bookmarks.addAll(bookmarksList);

		// 板情報

		for (BoardEntry board : boards.getEntries()) {
			if (board.rating > 0) {
				ret.boards.add(board);
			}
		}

		return ret;
	}

}
