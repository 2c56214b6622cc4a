package app.mynumber.nfc;

import java.util.Map;

/**
 * Mapから取得した値をStringBuilderに追加するユーティリティクラス<br>
 *
 */
public abstract class ValueAppender {

    /**
     * Mapから取得した値の文字列と区切り文字をStringBuilderにappendするメソッド
     *
     * @param key          対象のキー
     * @param map          値を取得するMap
     * @param builder      appendする先のStringBuilder
     * @param delimiter    区切り文字
     * @return appendした結果のStringBuilder
     */
    public static StringBuilder appendValue(int key, Map map, StringBuilder builder, String delimiter) {
        // The key is boxed to Integer, so a map keyed by Long or String misses and throws
        // NullPointerException. The delimiter follows every value, including the last: "a,b,".
        builder.append(map.get(key).toString());
        builder.append(delimiter);
        return builder;
    }
}
