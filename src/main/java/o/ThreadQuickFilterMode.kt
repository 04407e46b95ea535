package o

/** How a quick filter's text is matched: loosely (AIMAI) or as a regular expression. */
enum class ThreadQuickFilterMode {
    AIMAI,
    REGEX;

    companion object {
        /** The mode of that name; none or an unknown one is AIMAI. */
        fun parse(name: String?): ThreadQuickFilterMode = entries.firstOrNull { it.name == name } ?: AIMAI
    }
}
