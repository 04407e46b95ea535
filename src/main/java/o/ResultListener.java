package o;

/**
 * 値を受け取るインターフェース
 *
 */
public interface ResultListener<T>
{
    /**
     * 値を受け取る
     *
     * @param contents 値
     */
    void onResult( T contents );
}
