/*
 * Groups public static int and int[] constants into three nested classes. Attr keeps its arrays
 * and single ints as literal numbers. Styleable and Attrs take their values from the app's
 * R.styleable arrays and index fields. None of the fields is final, so any code can reassign them,
 * and the arrays can be changed element by element.
 */
package o;

public final class AttrIds {
    public static final class Attr {
        /**
         * The numbers in these arrays are written out literally rather than read from R, so they
         * stay as written here whatever R holds.
         */
        public static int[] attrGroupLowerB = {2130968669, 2130968764};
        public static int[] attrGroupLowerC = {2130968659, 2130968899, 2130968925};
        public static int[] attrGroupLowerF = {16843088, 2130968813, 2130968815};
        public static int[] attrGroupLowerJ = {2130968820};
        public static int[] attrGroupLowerL = {16843173, 2130968864, 2130968942};
        public static int[] attrGroupLowerQ = {2130968889};
        /**
         * With ten entries this is the longest array in Attr.
         */
        public static int[] attrGroupLowerR = {16842994, 16843062, 2130968615, 2130968849, 2130968911, 2130968912, 2130968913, 2130968915, 2130968924, 2130969013};
        public static int[] attrGroupLowerX = {2130968988, 2130968989, 2130969011};
        public static int[] attrGroupLowerY = {2130968961};
        /**
         * Several values in this array also appear in attrGroupUpperL, so the arrays overlap
         * rather than partition one set.
         */
        public static int[] attrGroupLowerZ = {16842901, 16842904, 16843033, 16843087, 2130968901};
        public static int[] attrGroupUpperF = {2130968742};
        public static int[] attrGroupUpperL = {16842901, 16842903, 16842904, 16842927, 16843072, 16843087};
        public static int[] attrGroupUpperR = {16842930, 16843241, 16843256};
        /**
         * Fields with no initializer here are 0; every single int in Attr lies between 0 and 7.
         */
        public static int attrLowerA;
        public static int attrLowerD = 1;
        public static int attrLowerE;
        public static int attrLowerG = 1;
        public static int attrLowerH = 1;
        public static int attrLowerI;
        public static int attrLowerK;
        public static int attrLowerM = 2;
        public static int attrLowerN;
        public static int attrLowerO = 1;
        public static int attrLowerP = 5;
        public static int attrLowerS;
        public static int attrLowerT = 2;
        public static int attrLowerU = 7;
        public static int attrLowerV;
        public static int attrLowerW = 6;
        public static int attrUpperA = 1;
        public static int attrUpperB = 2;
        public static int attrUpperC = 2;
        public static int attrUpperD;
        public static int attrUpperE;
        public static int attrUpperG = 4;
        public static int attrUpperH = 3;
        public static int attrUpperI = 1;
        public static int attrUpperJ = 3;
        public static int attrUpperK = 4;
        public static int attrUpperM = 5;
        public static int attrUpperN;
        public static int attrUpperO = 1;
        public static int attrUpperP = 2;
        public static int attrUpperQ;
        public static int attrUpperS = 1;
    }

    /**
     * The settings' own preference attributes (res/values/attrs-preferences.xml): each array is a
     * styleable, each int the index of one attribute in it.
     */
    public static final class Styleable {
        /**
         * Each array field holds the same array object as R.styleable, not a copy, so writing an
         * element through either name changes it for both.
         */
        public static int[] intListPreference = jp.lorvavan.a2chMate.R.styleable.IntListPreference;
        public static int intListEntries = jp.lorvavan.a2chMate.R.styleable.IntListPreference_intListEntries;
        public static int intListEntryValues = jp.lorvavan.a2chMate.R.styleable.IntListPreference_intListEntryValues;
        public static int intListSummaryFormat = jp.lorvavan.a2chMate.R.styleable.IntListPreference_intListSummaryFormat;
        public static int[] intSeekBarPreference = jp.lorvavan.a2chMate.R.styleable.IntSeekBarPreference;
        public static int intSeekBarMin = jp.lorvavan.a2chMate.R.styleable.IntSeekBarPreference_intSeekBarMin;
        public static int intSeekBarMax = jp.lorvavan.a2chMate.R.styleable.IntSeekBarPreference_intSeekBarMax;
        public static int intSeekBarStep = jp.lorvavan.a2chMate.R.styleable.IntSeekBarPreference_intSeekBarStep;
        public static int[] myEditTextPreference = jp.lorvavan.a2chMate.R.styleable.MyEditTextPreference;
        public static int myEditTextPassword = jp.lorvavan.a2chMate.R.styleable.MyEditTextPreference_myEditTextPassword;
        public static int myEditTextSingleLine = jp.lorvavan.a2chMate.R.styleable.MyEditTextPreference_myEditTextSingleLine;
        public static int myEditTextHint = jp.lorvavan.a2chMate.R.styleable.MyEditTextPreference_myEditTextHint;
    }

    /**
     * o.ImageLoadView's attributes (res/values/attrs-image-load-view.xml): the styleable and the index of
     * each attribute in it.
     */
    public static final class Attrs {
        /**
         * The same sharing holds here: imageLoadView and R.styleable.ImageLoadView refer to one
         * array.
         */
        public static int[] imageLoadView = jp.lorvavan.a2chMate.R.styleable.ImageLoadView;
        public static int imageLoadViewSize = jp.lorvavan.a2chMate.R.styleable.ImageLoadView_imageLoadViewSize;
        public static int imageLoadViewAllowCache = jp.lorvavan.a2chMate.R.styleable.ImageLoadView_imageLoadViewAllowCache;
    }
}
