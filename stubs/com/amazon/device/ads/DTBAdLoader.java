// Stand-in for com.amazon.device.ads.DTBAdLoader (Amazon Publisher Services SDK, not served here):
// the bid request an AdError came from. No bid is ever requested in this build, so it has no
// members here.
package com.amazon.device.ads;

public interface DTBAdLoader {
}
