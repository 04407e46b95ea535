/*
 * Keeps keyword entries in an ArrayList mirrored to keyword_group_list.json in the app's files
 * directory. Every mutating method calls notifyChanged. When mTransactionCount is zero,
 * notifyChanged posts true on mEvent and rewrites the file at once. Otherwise it only marks a
 * pending change, which endTransaction flushes once the count returns to zero. The constructor
 * loads the file inside such a transaction, so a load ends in at most one post and save.
 */
package o;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;

/**
 * Note that this class is not thread safe.
 */
public final class KeywordList extends ArrayList<KeywordEntry> {
    public EventChannel<Boolean> mEvent = new EventChannel<>(
        "KeywordListEvent");
    public Application mApp;
    long mNextId;
    public int mTransactionCount;
    public boolean mPendingNotifyChange;

    public KeywordList(final Context pContext) {
        mApp = (Application) pContext.getApplicationContext();
        mNextId = System.nanoTime();

        File file = new File(mApp.getFilesDir(), "keyword_group_list.json");

        if (file.exists()) {
            if (mTransactionCount == 0) {
                mPendingNotifyChange = false;
            }
            mTransactionCount++;

            // Load from file
            try {
                // Expects an object whose items field is an array of entry objects; a missing
                // items field leaves the list empty.
                JsonParser.JsonArray list = (JsonParser.JsonArray) JsonParser.parseFileAsObject(file).get("items");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        addWithNewId(new KeywordEntry((JsonParser.JsonObject) list.get(i)));
                    }
                }
            } catch (IOException ex) {
                // Keep the unreadable file aside so a later save does not overwrite it.
                file.renameTo(new File(file + ".bak"));
            } finally {
                // Runs even after a read error, so entries added before the failure are still
                // posted and saved.
                endTransaction();
            }
        }
    }

    public final void endTransaction() {
        // Each call must match one earlier increment; the post and save happen only on the step
        // down to zero, and only if something changed meanwhile.
        if (--mTransactionCount == 0 && mPendingNotifyChange) {
            mEvent.post(true);
            save();
        }
    }

    public final void insert(final int index, final KeywordEntry item) {
        // Entries added by index keep their id as given, even 0; only addWithNewId assigns ids.
        super.add(index, item);
        notifyChanged();
    }

    @Override
    public final void add(final int pIndex, final KeywordEntry pItem) {
        super.add(pIndex, pItem);
        notifyChanged();
    }

    @Override
    public final boolean add(final KeywordEntry pItem) {
        return addWithNewId(pItem);
    }

    @Override
    public final KeywordEntry remove(final int pIndex) {
        return removeAt(pIndex);
    }

    public final KeywordEntry removeAt(final int j) {
        final KeywordEntry kge = super.remove(j);

        // ArrayList.remove(int) throws for an index out of range, so this check only skips
        // notifying when the stored element was null.
        if (kge != null) {
            notifyChanged();
        }

        return kge;
    }

    @Override
    public final boolean remove(final Object o) {
        final boolean r = super.remove(o);

        if (r) {
            notifyChanged();
        }

        return r;
    }

    /**
     * Add entry to end. If entry has no id, assign new one.
     *
     * @return if entry has been added successfully
     */
    public final boolean addWithNewId(final KeywordEntry pEntry) {
        try {
            // An id of 0 means unassigned. Example: with mNextId at 100 and an entry already
            // holding 101, the loop moves on and the new entry gets 102.
            if (pEntry.id == 0) {
                mNextId++;
                while (indexOfId(mNextId) != -1) {
                    mNextId++;
                }
                pEntry.id = mNextId;
            }
            return super.add(pEntry);
        } finally {
            // In finally so listeners are told and the file saved even if the add throws.
            notifyChanged();
        }
    }

    private void save() {
        File file = new File(mApp.getFilesDir(), "keyword_group_list.json");
        // Writing to a separate .tmp file first leaves the existing file untouched if generation
        // fails partway.
        File tmpFile = new File(file + ".tmp");

        try (JsonGenerator jsonGen = JsonParser.getParser().createGenerator(
            tmpFile, JsonEncoding.UTF8)) {
            jsonGen.writeStartObject(); // {start

            jsonGen.writeFieldName("items");
            jsonGen.writeStartArray(); // [start2
            for (int i = 0; i < this.size(); i++) {
                jsonGen.writeStartObject(); // {start3
                this.get(i).writeTo(jsonGen);
                jsonGen.writeEndObject(); // }end3
            }
            jsonGen.writeEndArray(); // end2]

            jsonGen.writeEndObject(); // end}
        } catch (IOException ex) {
            // ignore exception and return
            tmpFile.delete();
            return;
        }

        file = new File(mApp.getFilesDir(), "keyword_group_list.json");
        // replace original file with the temporary one
        file.delete();
        tmpFile.renameTo(file);
    }

    private void notifyChanged() {
        if (mTransactionCount == 0) {
            mEvent.post(true);
            save();
            mPendingNotifyChange = false;
        } else {
            mPendingNotifyChange = true;
        }
    }

    private int indexOfId(final long pID) {
        for (int i = 0, sz = size(); i < sz; i++) {
            if (get(i).id == pID) {
                return i;
            }
        }
        return -1;
    }

    public final boolean update(final KeywordEntry pKWE) {
        // Only keyword and flags are copied onto the stored entry; an unknown id returns false
        // without notifying.
        int index = indexOfId(pKWE.id);
        if (index == -1) {
            return false;
        }

        KeywordEntry kwe = get(index);
        kwe.keyword = pKWE.keyword;
        kwe.flags = pKWE.flags;
        notifyChanged();
        return true;
    }

    /** The file the list is read from and saved to (filesDir/keyword_group_list.json); a backup copies it. */
    public final File getDbFile() {
        return new File(mApp.getFilesDir(), "keyword_group_list.json");
    }
}
