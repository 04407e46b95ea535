// Stand-in for the ad SDK's record of a cache entry being removed (renamed into the tree's ads
// package), as ads.CacheIndex.handleRemoval receives it. Nothing in the tree reads its members.
package ads;

public class CacheRemoval {
}
