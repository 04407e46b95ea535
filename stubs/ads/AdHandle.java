// Stand-in for the Amazon APS SDK's ad object (renamed into the tree's ads package): the ad an event
// is about. The adapters only pass it along, so it has no members here.
package ads;

public class AdHandle {
}
