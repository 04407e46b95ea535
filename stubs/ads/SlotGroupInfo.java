// Stand-in for the Amazon APS SDK's resolved slot group (renamed into the tree's ads package), as
// ads.SlotGroupRegistry.onSlotGroupResolved receives it. Nothing in the tree reads its members.
package ads;

public class SlotGroupInfo {
}
