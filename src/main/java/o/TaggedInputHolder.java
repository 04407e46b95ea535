/*
 * Contract for objects that accept InputData and report a string tag.
 */
package o;

public interface TaggedInputHolder {
    void setInputData(InputData inputData);

    String getTag();
}
