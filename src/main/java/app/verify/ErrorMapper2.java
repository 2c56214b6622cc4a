/*
 * Converts an exception to an ErrorCode by testing its type in a fixed order and returning the
 * first match. Any exception that matches none of the types, including null, maps to
 * NETWORK_ERROR.
 */
package app.verify;

/**
 * エラーコードの変換を行うためのユーティリティークラス.
 */
public abstract class ErrorMapper2 {

    /**
     * 処理において発生した例外をエラー種別に変換する.
     *
     * @param th 例外
     * @return エラー種別
     */
    public static ErrorCode toErrorType(final Exception th) {
        // If any of these types extend one another, the order of the checks decides the result,
        // since the earliest match wins.
        if (th instanceof AbortException) {
            // トークン期限切れ
            return ErrorCode.TOKEN_EXPIRED;
        } else if (th instanceof CodedException) {
            // メンテナンス中
            return ErrorCode.MAINTENANCE;
        } else if (th instanceof CancelledException) {
            // 不正なリクエスト
            return ErrorCode.SERVER_INVALID_REQUEST;
        } else if (th instanceof ResourceException) {
            // 不正なレスポンスボディ
            return ErrorCode.MAINTENANCE_INVALID_BODY;
        } else if (th instanceof CaptureException) {
            // IC読み取りの有効期限切れ
            return ErrorCode.IC_EXPIRED_DATE;
        }
        // ネットワークエラー
        return ErrorCode.NETWORK_ERROR;
    }
}
