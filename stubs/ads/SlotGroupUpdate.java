// Stand-in for the Amazon APS SDK's slot group update (renamed into the tree's ads package), as
// ads.SlotGroupProvider.applySlotGroup receives it. Nothing in the tree reads its members.
package ads;

public class SlotGroupUpdate {
}
