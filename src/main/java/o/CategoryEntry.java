/*
 * Serializable record for a named category; every object added to the initially empty items list
 * must also be Serializable, or serializing the entry fails. The four int fields start at zero.
 */
package o;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryEntry implements Serializable
{
    public String name;
    public String description;
    public KeyValuePair pair;
    public String title;
    public ArrayList items = new ArrayList();


    int marginLeft;
    int marginTop;
    int widthPx;
    int heightPx;

    public CategoryEntry(String category) {
        this.name = category;
    }
}
