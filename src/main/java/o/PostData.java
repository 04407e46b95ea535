/*
 * Immutable snapshot of a post draft or sent post. It is copied in from a PostDraft and back out
 * through toPostDraft, and it writes itself to JSON for PostDataList's file. boardUrl is the only
 * mutable field besides oekaki. PostDataList fills it lazily as a cached parse of url.
 */
package o;

import android.text.TextUtils;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class PostData {

	public final String url;

	public final String name;

	public final String mail;

	public final String title;

	public final String body;

	public final long updated;

	public final long posted;

	public final String sourceUrl;

	public final String confirmed;

	public final String targetTitle;

	/**
	 * Held only for copying and JSON, and left out of equals.
	 */
	private String oekaki;

	/**
	 * Starts null and is set by PostDataList.findByUrl the first time that lookup parses url. It
	 * is not written to JSON.
	 */
	public BBSUrlInfo boardUrl;

	public PostData(PostDraft item) {
		url = item.url;
		name = item.name;
		mail = item.mail;
		title = item.title;
		body = item.body;
		updated = item.updated;
		posted = item.posted;
		sourceUrl = item.sourceUrl;
		confirmed = item.confirmed;
		targetTitle = item.targetTitle;
		oekaki = item.oekaki;
	}

	/**
	 * Times start at 0, which PostDataList treats as not yet posted.
	 */
	public PostData(String url,
					String title,
					String name,
					String mail,
					String body,
					String sourceUrl,
					String oekaki,
					String confirmed,
					String targetTitle) {
		this.url = url;
		this.title = title;
		this.name = name;
		this.mail = mail;
		this.body = body;
		updated = 0;
		posted = 0;
		this.sourceUrl = sourceUrl;
		this.oekaki = oekaki;
		this.confirmed = confirmed;
		this.targetTitle = targetTitle;
	}

	/**
	 * Returns a fresh mutable draft so callers can edit it without touching this snapshot, which
	 * PostDataList.replaceConfirmed relies on.
	 */
	public final PostDraft toPostDraft() {
		PostDraft item = new PostDraft();
		item.url = url;
		item.name = name;
		item.mail = mail;
		item.title = title;
		item.body = body;
		item.updated = updated;
		item.posted = posted;
		item.sourceUrl = sourceUrl;
		item.confirmed = confirmed;
		item.targetTitle = targetTitle;
		item.oekaki = oekaki;
		return item;
	}

	/**
	 * Writes all eleven data fields except boardUrl. The reader in PostDataList matches these
	 * names in any order, so this order is free.
	 */
	final void writeJson(JsonGenerator gen) throws IOException {
		gen.writeStartObject();
		gen.writeFieldName("url");
		gen.writeString(url);
		gen.writeFieldName("name");
		gen.writeString(name);
		gen.writeFieldName("mail");
		gen.writeString(mail);
		gen.writeFieldName("body");
		gen.writeString(body);
		gen.writeFieldName("updated");
		gen.writeNumber(updated);
		gen.writeFieldName("posted");
		gen.writeNumber(posted);
		gen.writeFieldName("title");
		gen.writeString(title);
		gen.writeFieldName("sourceUrl");
		gen.writeString(sourceUrl);
		gen.writeFieldName("oekaki");
		gen.writeString(oekaki);
		gen.writeFieldName("confirmed");
		gen.writeString(confirmed);
		gen.writeFieldName("targetTitle");
		gen.writeString(targetTitle);
		gen.writeEndObject();
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof PostData)) {
			return false;
		}

		PostData item = (PostData) o;
		// oekaki and boardUrl do not take part in the comparison. TextUtils.equals treats two null
		// strings as equal.
		return posted == item.posted &&
			updated == item.updated &&
			TextUtils.equals(confirmed, item.confirmed) &&
			TextUtils.equals(url, item.url) &&
			TextUtils.equals(body, item.body) &&
			TextUtils.equals(name, item.name) &&
			TextUtils.equals(mail, item.mail) &&
			TextUtils.equals(sourceUrl, item.sourceUrl) &&
			TextUtils.equals(targetTitle, item.targetTitle) &&
			TextUtils.equals(title, item.title);
	}
}
