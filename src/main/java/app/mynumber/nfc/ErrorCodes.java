package app.mynumber.nfc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Result codes of the card library and their messages. 13300 and 13301 are the two halves of the
 * wrong-PIN message, with the tries left placed between them.
 */
public abstract class ErrorCodes {

    public static final Map MESSAGES = Collections.unmodifiableMap(new HashMap() {{
        put(0, "正常終了");
        put(11001, "この端末はNFCに対応していません");
        put(11002, "NFCが無効になっています");
        put(11003, "インテントがありません");
        put(11004, "アクティビティがありません");
        put(11005, "リーダーが初期化されていません");
        put(12001, "NFCタグのインテントが設定されていません");
        put(12002, "暗証番号が設定されていません");
        put(12003, "署名対象データが設定されていません");
        put(12004, "タイムアウト値が不正です");
        put(12005, "ハッシュアルゴリズムが不正です");
        put(12006, "署名対象データがBase64形式ではありません");
        put(12007, "暗証番号の桁数が不正です");
        put(12008, "暗証番号に使用できない文字が含まれています");
        put(12009, "署名対象データがありません");
        put(12010, "署名対象データが多すぎます");
        put(12011, "空の署名対象データがあります");
        put(12501, "コードが不正です");
        put(13100, "カードに接続できませんでした");
        put(13200, "暗証番号がロックされています");
        put(13300, "暗証番号が違います。残り");
        put(13301, "回です");
        put(13400, "暗証番号が使用できない状態です");
        put(13500, "カードとの通信が切断されました");
        put(13800, "暗証番号の照合に失敗しました");
        put(13999, "カードとの通信でエラーが発生しました");
        put(14003, "接続タイムアウト値が不正です");
        put(14004, "読込タイムアウト値が不正です");
        put(15000, "署名検証サーバーがエラーを返しました：HTTP ");
        put(16001, "署名検証サーバーとの通信がタイムアウトしました");
        put(16999, "署名検証サーバーとの通信に失敗しました");
        put(17000, "証明書に記録されていない項目があります：");
        put(17001, "氏名");
        put(17002, "性別");
        put(17004, "生年月日");
        put(17008, "住所");
        put(17016, "氏名代替文字");
        put(17032, "属性情報");
        put(18001, "署名が正しくありません");
        put(18002, "カードの電子署名が不正です");
        put(20000, "ポータルアプリを起動できませんでした");
        put(22000, "ポータルアプリから結果が返りませんでした");
        put(99999, "予期しないエラーが発生しました");
    }});

    /**
     * True for the card's answers to a wrong PIN (133xx with the tries left, 13800), after which
     * the same tag can be tried again with another PIN.
     */
    public static boolean isPinError(int code) {
        return code / 100 == 133 || code == 13800;
    }
}
