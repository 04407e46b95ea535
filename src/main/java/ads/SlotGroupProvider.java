/*
 * Declares lookup of slot IDs by key and application of slot group updates.
 */
package ads;

import java.util.List;

public interface SlotGroupProvider
{
    List<String> getSlotIds(final String key);
    
    void applySlotGroup(final SlotGroupUpdate slotGroup);
}
