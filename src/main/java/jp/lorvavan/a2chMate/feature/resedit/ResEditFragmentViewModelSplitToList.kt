package jp.lorvavan.a2chMate.feature.resedit

import o.TextSplitter

// Splits the text into its parts and returns them as strings.
internal suspend fun splitToList(s: String): List<String> {
    val states = TextSplitter.split(s, false)
    val sequences = TextSplitter.toCharSequences(states)
    // Sized to the part count so it never grows while filling; parts keep their split order.
    val collection: MutableCollection<String> = ArrayList<String>(sequences.size)
    for (sequence in sequences) {
        collection.add(sequence.toString())
    }
    val list = collection as List<String>
    return list
}
