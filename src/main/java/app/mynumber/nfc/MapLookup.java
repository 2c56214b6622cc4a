package app.mynumber.nfc;

import java.util.Map;
import java.util.Objects;

/**
 * Map確認ユーティリティ<br>
 *
 */
public abstract class MapLookup {

    /**
     * Map内の特定のKeyの値が必ずあるという前提のメソッド<br>
     * 引数に対象のKeyをわたすと、それに対応するValueを返却する。<br>
     * Valueがない場合はNullPointerExceptionとなる。
     * @param key Mapのキー
     * @param map Map型オブジェクト
     * @return String型のValue
     */
    public static String getRequired(int key, Map map) {
        // The key is boxed to Integer. A missing or null value throws NullPointerException; any
        // other value is returned through toString.
        return Objects.requireNonNull(map.get(key)).toString();
    }
}
