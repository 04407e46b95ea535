package o;

/**
 * A gesture code: up to three strokes, one decimal digit each, the first stroke in the lowest
 * digit. A digit is a direction as on a numeric keypad: 2 down, 4 left, 6 right, 8 up; 0 is no
 * stroke. Example: left then up is 84, shown as "←↑". Code 0 is no gesture.
 */
public final class GestureCodec {

    private GestureCodec() {
    }

    /**
     * The direction of stroke index (0 is the first), or 0 when the code has no such stroke.
     */
    public static int getDigit(int code, int index) {
        for (int i = 0; i < index; i++) {
            code /= 10;
        }
        return code % 10;
    }

    /**
     * The code with stroke index set to direction.
     */
    public static int setDigit(int code, int index, int direction) {
        int unit = 1;
        for (int i = 0; i < index; i++) {
            unit *= 10;
        }
        return code - getDigit(code, index) * unit + direction * unit;
    }

    /**
     * The strokes as arrows, first stroke first; an empty string for code 0.
     */
    public static String toArrowString(int code) {
        StringBuilder sb = new StringBuilder();
        for (int rest = code; rest > 0; rest /= 10) {
            switch (rest % 10) {
                case 2:
                    sb.append('↓');
                    break;
                case 4:
                    sb.append('←');
                    break;
                case 6:
                    sb.append('→');
                    break;
                case 8:
                    sb.append('↑');
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }
}
