package o;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import jp.lorvavan.a2chMate.ng.NGWord;

/**
 * Five NG item lists. Every constructor fills all five fields, and none is left null.
 */
public final class NgWordLists
{
    public final ArrayList<NGWord.Item> wordItems;
    public final ArrayList<NGWord.Item> threadItems;
    public final ArrayList<NGWord.Item> nameItems;
    public final ArrayList<NGWord.Item> idItems;
    public final ArrayList<NGWord.Item> beItems;

    /**
     * The byte argument is never read. It only picks this overload, which takes the lists from the
     * application's filters.
     */
    public NgWordLists(final byte marker) {
        this.wordItems = MateApplication.getNgWordName().getItems();
        this.idItems = MateApplication.getNgWordCache().getItems();
        this.beItems = MateApplication.getBeFilter().getItems();
        // The dispatch result is cast to NgThreadFilter. Any other type throws ClassCastException.
        this.threadItems = ((NgThreadFilter) MateApplication.dispatch(new Object[0], -2066119729, 2066119734, (int)System.currentTimeMillis())).getItems();
        this.nameItems = MateApplication.getNgWordTitle().getItems();
    }

    /**
     * All five lists start empty.
     */
    public NgWordLists() {
        this.wordItems = new ArrayList<>();
        this.idItems = new ArrayList<>();
        this.threadItems = new ArrayList<>();
        this.nameItems = new ArrayList<>();
        this.beItems = new ArrayList<>();
    }

    /**
     * A null json or a missing key gives an empty list. A key holding a non-array throws
     * ClassCastException.
     */
    public NgWordLists(final JsonUtil.JsonObject json) {
        JsonUtil.JsonArray beArray = null;
        JsonUtil.JsonArray wordArray;
        if (json != null) {
            wordArray = (JsonUtil.JsonArray) json.get("word");
        }
        else {
            wordArray = null;
        }
        ArrayList<NGWord.Item> wordList;
        if (wordArray != null) {
            wordList = NGWord.parseItems(wordArray);
        }
        else {
            wordList = new ArrayList<NGWord.Item>();
        }
        this.wordItems = wordList;
        JsonUtil.JsonArray idArray;
        if (json != null) {
            idArray = (JsonUtil.JsonArray) json.get("id");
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
        JsonUtil.JsonArray threadArray;
        if (json != null) {
            threadArray = (JsonUtil.JsonArray) json.get("thread");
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
        JsonUtil.JsonArray nameArray;
        if (json != null) {
            nameArray = (JsonUtil.JsonArray) json.get("name");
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
            beArray = (JsonUtil.JsonArray) json.get("be");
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
     * Writes the name followed by an array with one entry per item. An empty list gives an empty
     * array. These names match the keys the JSON constructor reads.
     */
    static void writeList(final JsonStreamWriter writer, final String name, final ArrayList<NGWord.Item> list) throws IOException {
        writer.name(name);
        writer.beginArray();
        final Iterator<NGWord.Item> iterator = list.iterator();
        while (iterator.hasNext()) {
            NGWord.writeItem(writer, iterator.next());
        }
        writer.endArray();
    }
}
