/*
 * Holds a tag string and an argument array, and binds arguments into a getInputData target by
 * position, picking the call from each argument's runtime type. e returns the tag and d hands the
 * array to the static binder. The public constructor always sets the array to null, so d reaches
 * the binder's early return and binds nothing.
 */
package o;

public final class BoundStatement implements getForegroundInfoAsync {
    /**
     * Shared binder instance; the byte passed in is ignored.
     */
    public static final ArgumentBinder BINDER = new ArgumentBinder((byte) 0);
    private final String tag;
    private final Object arguments[];

    public BoundStatement(String s) {
        this(s, (byte) 0);
    }

    @Override
    public final String e() {
        return tag;
    }

    @Override
    public final void d(getInputData data) {
        ArgumentBinder.bindArguments(data, arguments);
    }


    /**
     * The byte parameter only gives this constructor a distinct signature; its value is never
     * read.
     */
    private BoundStatement(String s, byte marker) {
        tag = s;
        arguments = null;
    }

    public static final class ArgumentBinder {

        private ArgumentBinder() {
        }

        public ArgumentBinder(byte marker) {
            this();
        }

        /**
         * A null array means no arguments, and data is left untouched. Array slot i is bound at
         * index i + 1, so args {"a", 5} binds "a" at 1 and 5 at 2.
         */
        public static void bindArguments(getInputData data, Object args[]) {
            if(args == null)
                return;
            int length = args.length;
            // Binding indices are 1-based
            for(int i = 0; i < length; i++) {
                Object arg = args[i];
                bindArgument(data, i + 1, arg);
            }

        }

        /**
         * Checks types in a fixed order and returns after the first match. Null is sent to b with
         * only its index. Any type not listed throws IllegalArgumentException naming the value and
         * the index.
         */
        private static void bindArgument(getInputData data, int i, Object obj) {
            if(obj == null) {
                data.b(i);
                return;
            }
            if(obj instanceof byte[]) {
                data.a(i, (byte[])obj);
                return;
            }
            if(obj instanceof Float) {
                float value = ((Number)obj).floatValue();
                data.c(i, value);
                return;
            }
            if(obj instanceof Double) {
                double value = ((Number)obj).doubleValue();
                data.c(i, value);
                return;
            }
            if(obj instanceof Long) {
                long value = ((Number)obj).longValue();
                data.e(i, value);
                return;
            }
            // Integer, Short and Byte are widened to long and go through e, the same call used for
            // Long.
            if(obj instanceof Integer) {
                long value = ((Number)obj).intValue();
                data.e(i, value);
                return;
            }
            if(obj instanceof Short) {
                long value = ((Number)obj).shortValue();
                data.e(i, value);
                return;
            }
            if(obj instanceof Byte) {
                long value = ((Number)obj).byteValue();
                data.e(i, value);
                return;
            }
            if(obj instanceof String) {
                data.c(i, (String)obj);
                return;
            }
            // A Boolean is stored as the long 1 or 0 through the same call used for integers.
            if(obj instanceof Boolean) {
                long value;
                if(((Boolean)obj).booleanValue())
                    value = 1L;
                else
                    value = 0L;
                data.e(i, value);
                return;
            } else {
                String message = (new StringBuilder("Cannot bind ")).append(obj).append(" at index ").append(i).append(" Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String").toString();
                throw new IllegalArgumentException(message);
            }
        }

    }

}
