/*
 * Converts bytes to a hex string with CardUtils.toHex and walks it two characters per byte,
 * reading a tag, a length and a value, and stores each value under its tag string in a HashMap of
 * String to byte[]. Parsing stops at the first tag not in the caller's list, at a final byte with
 * no length, at FF followed by FF, or at a length byte of 80. parseTlvSkip works the same way, but
 * it can step into the first element instead of storing it, and it joins more two-byte tags.
 */
package app.mynumber.nfc;

import java.util.Arrays;
import java.util.HashMap;

/**
 * TLV解析ユーティリティクラス <br>
 *
 */
public abstract class TlvParser {

    /**
     * Tags must be spelled as toHex spells them, including "5F40", the only two-byte tag joined
     * here. A repeated tag keeps its last value. A length running past the data makes substring
     * throw out of this method.
     */
    public static HashMap parseTlv(byte[] data, String[] tags) {

        // 解析対象データ
        String str = CardUtils.toHex(data);

        // タグと値の一覧
        HashMap tagAndValue = new HashMap();

        // タグ
        String tag = null;

        // タグ判定用変数
        int nowPointer = 0; //Tagの先頭

        // 長さの先頭バイト
        byte flagByte = 0;
        while (true) {

            if (nowPointer >= str.length()) {
                break;
            }

            // タグを取得
            tag = str.substring(nowPointer, nowPointer + 2);
            // With only one byte left there is no length to read, so that byte is dropped.
            if (str.length() == nowPointer + 2) {
                break;
            }
            nowPointer = nowPointer + 2; //Lengthの先頭

            // 後続タグを判定
            if ((Integer.parseInt(tag, 16) & 0x1F) == 0x1F) {
                // Low five bits of 1F mark a multi-byte tag, but here only 5F followed by 40 is
                // joined. Any other such tag stays one byte, and its next byte is read as the
                // length.
                if (tag.equals("FF") && str.substring(nowPointer, nowPointer + 2).equals("FF")) {
                    break;
                } else if (Integer.parseInt(tag, 16) == 0x5F && Integer.parseInt(str.substring(nowPointer, nowPointer + 2), 16) == 0x40) {
                    tag = tag + str.substring(nowPointer, nowPointer + 2);
                    nowPointer += 2;
                }
            }

            // タグを今回の処理対象に含むか判定
            if (!Arrays.asList(tags).contains(tag)) {
                // 処理対象を終了
                break;
            }

            // Moves past the length byte, which the next line reads back from behind the pointer.
            nowPointer += 2; //Valueの先頭
            // 長さの先頭バイトを取得
            flagByte = (byte)Integer.parseInt(str.substring(nowPointer - 2, nowPointer), 16);

            byte[] bytesValue;
            // タグに続く長さを判定
            if ((byte) (flagByte & (byte) 0x80) == (byte) 0x00) {
                // Short form: bit 7 is clear and the byte is the length itself, so 05 means 5
                // bytes, or 10 hex characters.
                int valueLengthValue = Integer.parseInt(str.substring(nowPointer - 2, nowPointer), 16);
                // 値を切り出し
                bytesValue =  CardUtils.fromHex(str.substring(nowPointer, nowPointer + valueLengthValue * 2));

                nowPointer += valueLengthValue * 2;
            } else {
                // Long form: the low seven bits count the length bytes that follow, and 80 (a
                // count of zero) stops parsing. For example, 82 01 2C gives a count of 2 and a
                // length of 0x012C = 300 bytes.
                flagByte = (byte) (flagByte & (byte) 0x7F);
                if (flagByte == (byte) 0x00) {
                    break;
                }

                // Formatting and reparsing returns the same count, which is between 1 and 127.
                int valueLengthLen = Integer.parseInt(String.format("%02X", (byte) flagByte), 16);

                int valueLengthValue = Integer.parseInt(str.substring(nowPointer, nowPointer + valueLengthLen * 2), 16);

                // 値を切り出し
                bytesValue = CardUtils.fromHex(str.substring(nowPointer + valueLengthLen * 2, nowPointer + valueLengthLen * 2 + valueLengthValue * 2));

                // Moves past the length bytes and the value together.
                nowPointer += ((valueLengthLen * 2) + (valueLengthValue * 2));
            }
            CardUtils.toHex(bytesValue);
            // タグと対応する値をセット
            tagAndValue.put(tag, bytesValue);
        }

        return tagAndValue;
    }

    /**
     * TLV形式のデータを解析する
     *
     * @param data 解析したい対象のデータ
     * @param tags 解析したい対象のタグ
     * @param skip trueのとき最初のタグの値を取得せずスキップする
     *
     * @return タグと値のリスト
     */
    public static HashMap parseTlvSkip(byte[] data, String[] tags, boolean skip) {

        // 解析対象データ
        String str = CardUtils.toHex(data);

        // タグと値の一覧
        HashMap tagAndValue = new HashMap();

        // タグ
        String tag = null;

        // タグ判定用変数
        int nowPointer = 0; //Tagの先頭

        // 長さの先頭バイト
        byte flagByte = 0;
        while (true) {

            if (nowPointer >= str.length()) {
                break;
            }

            // タグを取得
            tag = str.substring(nowPointer, nowPointer + 2);
            if (str.length() == nowPointer + 2) {
                break;
            }
            nowPointer = nowPointer + 2; //Lengthの先頭

            // 後続タグを判定
            if ((Integer.parseInt(tag, 16) & 0x1F) == 0x1F) {
                if (tag.equals("FF") && str.substring(nowPointer, nowPointer + 2).equals("FF")) {
                    break;
                } else if (!tag.equals("1F")) {
                    tag = tag + str.substring(nowPointer, nowPointer + 2);
                    nowPointer += 2;
                }
            }

            // タグを今回の処理対象に含むか判定
            if (!Arrays.asList(tags).contains(tag)) {
                // 処理対象を終了
                break;
            }

            nowPointer += 2; //Valueの先頭
            // 長さの先頭バイトを取得
            flagByte = (byte)Integer.parseInt(str.substring(nowPointer - 2, nowPointer), 16);

            byte[] bytesValue = null;
            // タグに続く長さを判定
            if ((byte) (flagByte & (byte) 0x80) == (byte) 0x00) {
                int valueLengthValue = Integer.parseInt(str.substring(nowPointer - 2, nowPointer), 16);
                // 値を切り出し
                if(!skip) {
                    bytesValue =  CardUtils.fromHex(str.substring(nowPointer, nowPointer + valueLengthValue * 2));
                    nowPointer += valueLengthValue * 2;
                } else {
                    // The short form already leaves the pointer at the value's start, so the next
                    // pass reads the first inner tag. The skipped element's own tag still had to
                    // be in tags.
                    skip = false; // 最初のTL部分だけをスキップし、値の先頭から解析を続ける
                }
            } else {
                flagByte = (byte) (flagByte & (byte) 0x7F);
                if (flagByte == (byte) 0x00) {
                    break;
                }

                int valueLengthLen = Integer.parseInt(String.format("%02X", (byte) flagByte), 16);

                if(!skip) {
                    int valueLengthValue = Integer.parseInt(str.substring(nowPointer, nowPointer + valueLengthLen * 2), 16);

                    // 値を切り出し
                    bytesValue = CardUtils.fromHex(str.substring(nowPointer + valueLengthLen * 2, nowPointer + valueLengthLen * 2 + valueLengthValue * 2));

                    nowPointer += ((valueLengthLen * 2) + (valueLengthValue * 2));
                } else {
                    // Only the first element is skipped, because skip is cleared here and is never
                    // set again.
                    nowPointer += (valueLengthLen * 2); // 長さ部分をスキップし、値の先頭から解析を続ける
                    skip = false;
                }
            }
            // bytesValue is null only for the skipped element, so that element gets no map entry.
            if (bytesValue != null) {
                CardUtils.toHex(bytesValue);
                // タグと対応する値をセット
                tagAndValue.put(tag, bytesValue);
            }
        }

        return tagAndValue;
    }
}
