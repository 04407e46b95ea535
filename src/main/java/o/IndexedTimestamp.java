/*
 * Input data carrying a long timestamp and an int index.
 */
package o;

public interface IndexedTimestamp extends InputData
{
    long getTimestamp();
    
    int getIndex();
}
