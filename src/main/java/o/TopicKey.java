/*
 * All three fields are final and set only by the constructor. equals, hashCode and toString cover
 * the same three fields, so equal keys hash alike and can serve as map keys.
 */
package o;

/** A topic given by its taxonomy version, model version and topic code. */
public final class TopicKey {
    private final long taxonomyVersion;
    private final long modelVersion;
    private final int topicCode;

    public final long getTaxonomyVersion() {
        return taxonomyVersion;
    }

    public final long getModelVersion() {
        return modelVersion;
    }

    public final int getTopicCode() {
        return topicCode;
    }

    @Override
    public final String toString() {
        return "Topic { TaxonomyVersion=" + taxonomyVersion + ", ModelVersion=" + modelVersion + ", TopicCode=" + topicCode + " }";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // TopicKey is final, so the instanceof test keeps equals symmetric.
        if (!(other instanceof TopicKey)) {
            return false;
        }
        TopicKey topicKey = (TopicKey) other;
        if (taxonomyVersion != topicKey.taxonomyVersion || modelVersion != topicKey.modelVersion || topicCode != topicKey.topicCode) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j = taxonomyVersion;
        // Each long is folded into an int by XORing its high and low halves, then combined with
        // multiplier 31. For example, taxonomy 1, model 2 and code 3 give ((1*31)+2)*31+3 = 1026.
        int i = (int) (j ^ (j >>> 32));
        long j2 = modelVersion;
        return (((i * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31) + topicCode;
    }

    public TopicKey(long taxonomyVersion, long modelVersion, int topicCode) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }
}
