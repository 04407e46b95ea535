/*
 * Declares expiry lookup by key and a notification for resolved slot groups.
 */
package ads;

public interface SlotGroupRegistry
{
    Long getExpiry(final String key);
    
    void onSlotGroupResolved(final SlotGroupInfo slotGroup);
}
