package app.mynumber.nfc;

/**
 * 例外メッセージのユーティリティクラス<br>
 * 例外メッセージの例：<br>
 * android.nfc.TagLostException: Tag was lost.<br>
 * に対して、
 * extractMessage(
 *   ex,          // Exception型のオブジェクト
 *   "Exception", // 切り出し終了位置の基準となる文字列
 *   9,           // 基準文字列の先頭から何文字後ろを切り出し終了位置とするか
 *   ex.toString(),// 例外メッセージ
 *   0            // 切り出し開始位置
 * )<br>
 * とすると戻り値は
 * "android.nfc.TagLostException"<br>
 * となる
 */
public abstract class ExceptionText {

    /**
     * 例外メッセージの一部を切り出す
     *
     * @param ex Exception型のオブジェクト
     * @param cutStartKeyword 切り出し終了位置の基準となる文字列
     * @param cutStartKeywordIndexOffset 基準文字列の先頭から何文字後ろを切り出し終了位置とするか
     * @param message 例外メッセージ
     * @param startIndex 切り出し開始位置
     * @return 切り出した文字列
     */
    public static String extractMessage(Exception ex, String cutStartKeyword, int cutStartKeywordIndexOffset, String message, int startIndex ) {

        // 開始位置から、ex.toString() 内の基準文字列の位置 + オフセットまでを返す

        return message.substring(
            startIndex,
            ex.toString().indexOf(cutStartKeyword) + cutStartKeywordIndexOffset
        );
    }
}
