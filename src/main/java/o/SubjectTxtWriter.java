/*
 * Serializes its items into one JSON array string, with each NavEntry writing its own element
 * through a shared generator.
 */
package o;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class SubjectTxtWriter {

	public ArrayList<NavEntry>	items		= new ArrayList<NavEntry>();

	public int					maxItems	= 50;

	public String serialize() throws IOException {
		StringWriter sw = new StringWriter();
		// Try-with-resources closes the generator even if an item fails to write, and the
		// StringWriter keeps whatever was written.
		try (JsonGenerator writer = JsonParser.getParser().createGenerator(sw)) {
			writer.writeStartArray();
			for (NavEntry item: items) {
				item.toJson(writer);
			}
			writer.writeEndArray();
			writer.flush();
		}
		return sw.toString();
	}
}
