/*
 * Lazily creates one ConfigHolder on the first getInstance call and returns that instance
 * afterwards.
 */
package app.verify;

/**
 * 設定情報の提供クラス
 */
public abstract class ConfigHolderProvider {
    /** 唯一のインスタンス */
    public static ConfigHolder instance;

    /**
     * 唯一のインスタンスを取得
     *
     * @return 唯一のインスタンス
     */
    public static ConfigHolder getInstance() {
        if(instance == null) {
            instance = new ConfigHolder();
        }

        return instance;
    }
}
