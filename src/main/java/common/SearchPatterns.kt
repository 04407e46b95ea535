package common

import java.text.Normalizer
import java.util.regex.Matcher
import java.util.regex.Pattern

object SearchPatterns {
    /**
     * A matcher finding the text as typed or in its compatibility form (full-width letters and
     * digits as half-width ones), case ignored. Reset it with the text to look in.
     */
    @JvmStatic
    fun matcher(text: String): Matcher {
        val typed = text.trim()
        val normalized = Normalizer.normalize(typed, Normalizer.Form.NFKC)
        val alternatives = linkedSetOf(typed, normalized).joinToString("|") { Pattern.quote(it) }
        return Pattern.compile(alternatives, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher("")
    }
}
