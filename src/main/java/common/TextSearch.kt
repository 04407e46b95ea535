package common

import java.util.regex.Matcher
import java.util.regex.Pattern

object TextSearch {
    /**
     * A search text: words starting with "board:" (or "板:") look for a board by name or key, the
     * other words must all be in a title (case ignored). titlePattern is null when there are no
     * title words, boardMatcher when there are no board words.
     */
    class Query(text: String) {
        val titlePattern: Pattern?
        var boardMatcher: Matcher?

        init {
            val titleWords = mutableListOf<String>()
            val boardWords = mutableListOf<String>()
            for (word in text.trim().split(Regex("\\s+"))) {
                when {
                    word.isEmpty() -> {}
                    word.startsWith("board:") -> boardWords += word.removePrefix("board:")
                    word.startsWith("板:") -> boardWords += word.removePrefix("板:")
                    else -> titleWords += word
                }
            }
            titlePattern = if (titleWords.isEmpty()) null
            else Pattern.compile(titleWords.joinToString("") { "(?=.*" + Pattern.quote(it) + ")" }, FLAGS)
            boardMatcher = boardWords.filter { it.isNotEmpty() }.ifEmpty { null }
                ?.let { words -> Pattern.compile(words.joinToString("|") { Pattern.quote(it) }, FLAGS).matcher("") }
        }

        /** True when every title word is in the text (always, with no title words). */
        fun matches(title: String): Boolean = titlePattern?.matcher(title)?.find() ?: true
    }

    private const val FLAGS = Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE or Pattern.DOTALL
}
