/*
 * Contract for a word store that takes single words or batches of `DictionaryEntry` values and
 * reports whether it is empty.
 */
package o;

public interface WordDictionary {
	void addWord(String word);

	void addWords(DictionaryEntry... entries);

	boolean isEmpty();
}
