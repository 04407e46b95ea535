/*
 * Holds static integer constants and two Android attribute-id arrays, all assigned in a static
 * initializer that runs on first use of the nested Values class.
 */
package app;

public final class AttributeTables {
    public static final class Values {
        public static int firstValue = 0;
        public static int fourthValue = 0;
        public static int secondValue = 0;
        public static int thirdValue = 0;
        public static int zeroValue = 0;

        static {
            Values.zeroValue = 0;
            Values.firstValue = 1;
            Values.secondValue = 1;
            Values.thirdValue = 2;
            Values.fourthValue = 0;
            Values.fullAttrIds = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
            // Holds the same attributes as fullAttrIds minus android.R.attr.id, so tag sits at
            // index 1 here but at index 2 there.
            Values.nameTagAttrIds = new int[]{android.R.attr.name, android.R.attr.tag};
        }

        public static int[] fullAttrIds;
        public static int[] nameTagAttrIds;
    }

}
