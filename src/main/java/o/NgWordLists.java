/*
 * Bundles five lists of NGWord.Item: word, thread, name, id and be. One constructor fills them
 * with copyItems from the application's filters. One constructor makes them empty, and one parses
 * them from a JSON object's "word", "id", "thread", "name" and "be" arrays. writeList writes one
 * such list as a named JSON array.
 */
package o;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import jp.lorvavan.a2chMate.ng.NGWord;

public final class NgWordLists
{
    public final ArrayList<NGWord.Item> wordItems;
    public final ArrayList<NGWord.Item> threadItems;
    public final ArrayList<NGWord.Item> nameItems;
    public final ArrayList<NGWord.Item> idItems;
    public final ArrayList<NGWord.Item> beItems;

    /**
     * Snapshots each application-level filter through copyItems. The thread list comes from the
     * dispatch call below rather than a getter.
     */
    public NgWordLists(final byte marker) {
        this.wordItems = MateApplication.getNgWord().copyItems();
        this.idItems = MateApplication.getIdWordFilter().copyItems();
        this.beItems = MateApplication.getBeFilter().copyItems();
        // The dispatch result is cast to ThreadNGWord. Any other type throws ClassCastException.
        this.threadItems = ((ThreadNGWord) MateApplication.dispatch(new Object[0], -2066119729, 2066119734, (int)System.currentTimeMillis())).copyItems();
        this.nameItems = MateApplication.getNgName().copyItems();
    }

    public NgWordLists() {
        this.wordItems = new ArrayList<>();
        this.idItems = new ArrayList<>();
        this.threadItems = new ArrayList<>();
        this.nameItems = new ArrayList<>();
        this.beItems = new ArrayList<>();
    }

    /**
     * A null object or a missing key yields an empty list for that category. A key whose value is
     * not a JsonArray throws ClassCastException at the cast. For example, {"word":[...]} alone
     * gives a parsed word list and four empty lists.
     */
    public NgWordLists(final JsonParser.JsonObject json) {
        // Only beArray starts as null, so its lookup needs no else branch.
        JsonParser.JsonArray beArray = null;
        JsonParser.JsonArray wordArray;
        if (json != null) {
            wordArray = (JsonParser.JsonArray) json.get("word");
        }
        else {
            wordArray = null;
        }
        ArrayList<NGWord.Item> wordList;
        if (wordArray != null) {
            // NGWord.parseItems builds the items from the array's elements.
            wordList = NGWord.parseItems(wordArray);
        }
        else {
            wordList = new ArrayList<NGWord.Item>();
        }
        this.wordItems = wordList;
        JsonParser.JsonArray idArray;
        if (json != null) {
            idArray = (JsonParser.JsonArray) json.get("id");
        }
        else {
            idArray = null;
        }
        ArrayList<NGWord.Item> idList;
        if (idArray != null) {
            idList = NGWord.parseItems(idArray);
        }
        else {
            idList = new ArrayList<NGWord.Item>();
        }
        this.idItems = idList;
        JsonParser.JsonArray threadArray;
        if (json != null) {
            threadArray = (JsonParser.JsonArray) json.get("thread");
        }
        else {
            threadArray = null;
        }
        ArrayList<NGWord.Item> threadList;
        if (threadArray != null) {
            threadList = NGWord.parseItems(threadArray);
        }
        else {
            threadList = new ArrayList<NGWord.Item>();
        }
        this.threadItems = threadList;
        JsonParser.JsonArray nameArray;
        if (json != null) {
            nameArray = (JsonParser.JsonArray) json.get("name");
        }
        else {
            nameArray = null;
        }
        ArrayList<NGWord.Item> nameList;
        if (nameArray != null) {
            nameList = NGWord.parseItems(nameArray);
        }
        else {
            nameList = new ArrayList<NGWord.Item>();
        }
        this.nameItems = nameList;
        if (json != null) {
            beArray = (JsonParser.JsonArray) json.get("be");
        }
        ArrayList<NGWord.Item> beList;
        if (beArray != null) {
            beList = NGWord.parseItems(beArray);
        }
        else {
            beList = new ArrayList<NGWord.Item>();
        }
        this.beItems = beList;
    }

    /**
     * Writes the field name, then an array with each item in list order through NGWord.writeItem,
     * and an empty list gives []. Jackson accepts writeFieldName only inside an open object, so
     * the caller must have started one.
     */
    static void writeList(final com.fasterxml.jackson.core.JsonGenerator writer, final String name, final ArrayList<NGWord.Item> list) throws IOException {
        writer.writeFieldName(name);
        writer.writeStartArray();
        final Iterator<NGWord.Item> iterator = list.iterator();
        while (iterator.hasNext()) {
            NGWord.writeItem(writer, iterator.next());
        }
        writer.writeEndArray();
    }
}
