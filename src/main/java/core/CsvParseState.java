/*
 * Mutable holder for the CSV separator and quote characters plus parse offsets and row and column
 * counts.
 */
package core;

public final class CsvParseState
{
    public char separator;

    public char quote;

    public int length;

    public int startIndex;

    public int endIndex;

    public int rows;

    public int columns;
}
