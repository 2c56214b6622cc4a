/*
 * Exchanges ISO-DEP command APDUs with a contactless card and turns the two-byte status word at
 * the end of each reply into a CardResponse. The status is 0 on success, 13500 when the tag is
 * lost, 13999 for most other failures, and a few codes for specific words. Single-command senders
 * check one reply. The read methods first send a header or selection command and then loop a read
 * command, writing the running offset into bytes 2 and 3 and gathering the replies into one
 * buffer. establishSecureChannel chains sendVerify and sendDataPacket into a challenge-response
 * exchange keyed from a SHA-1 digest of CAN and returns a 16-byte session key. readSecureData
 * decrypts chunked replies with a caller-supplied key, and all instance methods share the one
 * IsoDep in the field.
 */
package app.mynumber.nfc;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * ISO-DEPでカードとAPDUを送受信する
 */
public final class IsoDepChannel {
    /**
     * Every instance method transceives through this IsoDep, and establishSecureChannel closes it
     * when one of its first two exchanges fails; IsoDep.transceive needs the tag to be connected
     * first.
     */
    public final IsoDep isoDep;

    public IsoDepChannel(IsoDep isoDep) {
        this.isoDep = isoDep;
    }


        /**
         * 固定ヘッダーにデータを付けたコマンドを送信する
         *
         * @param en_PIN ヘッダーに続けて送るデータ
         * @return ステータスワードを除いた応答データ
         */
        public CardResponse sendVerify(byte[] en_PIN) {

            // The reply's data becomes the card challenge that establishSecureChannel echoes back,
            // so only the status word is stripped here.
            byte[] verity = CardUtils.concat(ApduConstants.RESPONSE_BUFFER_HEADER, en_PIN);
            byte[] res = null;
            try {
                res = isoDep.transceive(verity);
                String status = CardUtils.toHex(getStatusWord(res));
                if (!status.equals("9000")) {
                    return new CardResponse(13999,
                            ErrorCodes.MESSAGES.get(13999).toString(), null);
                }
            } catch (TagLostException e) {
                return new CardResponse(13500,
                        MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
            } catch (IOException e) {
                return new CardResponse(13999,
                        MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
            }
            // Drops the trailing status word, so a 10-byte reply leaves 8 bytes of data.
            byte[] data = Arrays.copyOfRange(res, 0, res.length - 2);
            return new CardResponse(0,
                    MapLookup.getRequired(0, ErrorCodes.MESSAGES), data);
        }
    /**
     * コマンドを送信し、ステータスワードを確認する
     *
     * @param rapdu 送信するコマンド
     * @return 結果(6A82の場合はextraにステータスワードを設定する)
     */
    public CardResponse sendSelectFile(byte[] rapdu) {
        try {
            byte[] select_ok = rapdu;
            String status = CardUtils.toHex(getStatusWord(isoDep.transceive(select_ok)));
            if (!status.equals("9000")) {
                // Both branches return 13999, but only this one sets extra to "6A82", so callers
                // can tell this status apart from other failures.
                if (status.equals("6A82")) {
                    CardResponse stateAst = new CardResponse(13999, ErrorCodes.MESSAGES.get(13999).toString(), null);
                    stateAst.extra = status;
                    return stateAst;
                }
                return new CardResponse(13999, ErrorCodes.MESSAGES.get(13999).toString(), null);
            }
        } catch (TagLostException e) {
            return new CardResponse(13500,
                    MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            return new CardResponse(13999,
                    MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        return new CardResponse(0,
                MapLookup.getRequired(0, ErrorCodes.MESSAGES), null);
    }

    /**
     * データパケットを送信する
     *
     * @param sig 送信するデータ
     * @return ステータスワードを除いた応答データ(暗号文||MAC)
     */
    public CardResponse sendDataPacket(byte[] sig) {
        byte[] rapdu;
        // Builds RESPONSE_ERROR_HEADER, the fixed byte 0x28, sig and a trailing 0x00; the 0x28
        // byte is sent unchanged whatever sig's length is.
        byte[] payload = CardUtils.concat(CardUtils.concat(CardUtils.concat(ApduConstants.RESPONSE_ERROR_HEADER, new byte[]{
                (byte) 0x28}), sig), new byte[]{(byte) 0x00});

        try {
            rapdu = isoDep.transceive(payload);
            String status = CardUtils.toHex(getStatusWord(rapdu));
            // "6300" is reported as 13800, separately from the generic 13999 used for any other
            // non-9000 word.
            if (status.equals("6300")) {
                return new CardResponse(13800,
                        ErrorCodes.MESSAGES.get(13800).toString(), null);
            } else if (!status.equals("9000")) {
                return new CardResponse(13999,
                        ErrorCodes.MESSAGES.get(13999).toString(), null);
            }
        } catch (TagLostException e) {
            return new CardResponse(13500,
                    MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            return new CardResponse(13999,
                    MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        // The caller receives the reply without its status word; establishSecureChannel expects a
        // cryptogram in bytes 0 to 31 followed by its MAC.
        byte[] data = Arrays.copyOfRange(rapdu, 0, rapdu.length - 2);
        return new CardResponse(0,
                MapLookup.getRequired(0, ErrorCodes.MESSAGES), data);
    }

    /**
     * 固定ヘッダーに続けてデータを送信し、照合結果を判定する
     *
     * @param a2 ヘッダーに続けて送るデータ
     * @return 照合結果(63Cxの場合は残り回数を含む)
     */
    public CardResponse sendSecureHeader(byte[] a2) {
        try {
            ByteArrayOutputStream securePass = new ByteArrayOutputStream();
            // The fixed header is written as-is and no length byte is added, so a2 must hold
            // everything that follows it.
            securePass.write(new byte[]{8, 32, 0, -122, 19, -122, 17, 1});
            securePass.write(a2);
            byte[] header = securePass.toByteArray();
            String status = CardUtils.toHex(getStatusWord(isoDep.transceive(header)));
            if (!status.equals("9000")) {
                // For a "63Cx" word the last hex digit x selects the code: "63C0" gives 13200, and
                // "63C3" gives 13303 with the message MESSAGES(13300) + "3" + MESSAGES(13301).
                if (status.substring(0, 3).equals("63C")) {
                    if (status.equals("63C0")) {
                        return new CardResponse(13200,
                                ErrorCodes.MESSAGES.get(13200).toString(), null);
                    } else {
                        String en_lock_number = status.substring(3, 4);
                        // Radix 16, so a final digit "A" parses to 10 and the code becomes 13310.
                        int abi = Integer.parseInt(en_lock_number, 16);
                        return new CardResponse(13300 + abi, ErrorCodes.MESSAGES.get(13300).toString() + abi + ErrorCodes.MESSAGES.get(13301).toString(), null);
                    }
                } else if (status.equals("6984")) {
                    return new CardResponse(13400,
                            ErrorCodes.MESSAGES.get(13400).toString(), null);
                } else if (status.equals("6300")) {
                    return new CardResponse(13800,
                            ErrorCodes.MESSAGES.get(13800).toString(), null);
                }
                return new CardResponse(13999,
                        ErrorCodes.MESSAGES.get(13999).toString(), null);
            }
        } catch (TagLostException e) {
            return new CardResponse(13500,
                    MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            return new CardResponse(13999,
                    MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        return new CardResponse(0,
                MapLookup.getRequired(0, ErrorCodes.MESSAGES), null);
    }


    /**
     * Writes the header, then one length byte, then the text as US-ASCII;
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a 300-character text writes a
     * length byte of 44.
     */
    public static byte[] buildStringPayload(String text, byte[] select_ok_header) throws IOException {
        ByteArrayOutputStream selectOK = new ByteArrayOutputStream();
        selectOK.write(select_ok_header);
        selectOK.write(text.length());
        selectOK.write(text.getBytes("US-ASCII"));
        return selectOK.toByteArray();
    }

    /**
     * Returns the last two bytes of a reply; for a reply shorter than two bytes,
     * Arrays.copyOfRange gets a negative start and throws.
     */
    public static byte[] getStatusWord(byte[] res) {
        return Arrays.copyOfRange(res, res.length - 2, res.length);
    }

    /**
     * Rejects a copy of count bytes at offset that would run past dest; with a 5500-byte dest,
     * offset 5400 and count 102, 102 > 100 throws, and the callers turn this IOException into
     * 13999.
     */
    private static void checkRange(byte[] dest, int offset, int count) throws IOException {
        if (offset < 0 || count > dest.length - offset) {
            throw new IOException("response exceeds buffer");
        }
    }

    /**
     * Sends SELECT_EF_001A, then RESPONSE_SIGN_PREFIX, one length byte for sign, sign itself and a
     * trailing 0x00, and returns the second reply without its status word.
     */
    public CardResponse sendWithHeader(byte[] sign) {
        byte[] res;
        byte[] data;
        try {
            // The reply to this select is not examined; only the second command's status word
            // decides the result.
            isoDep.transceive(ApduConstants.SELECT_EF_001A);
            ByteArrayOutputStream payload_out = new ByteArrayOutputStream();
            payload_out.write(ApduConstants.RESPONSE_SIGN_PREFIX);
            payload_out.write(sign.length);
            payload_out.write(sign);
            payload_out.write(new byte[]{0});
            res = isoDep.transceive(payload_out.toByteArray());
            // A status word other than 9000 gives 13999, and exceptions also produce an error
            // code.
            if (!CardUtils.toHex(getStatusWord(res)).equals("9000")) {
                return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
            }
            data = Arrays.copyOfRange(res, 0, res.length - 2);
        } catch (TagLostException e) {
            return new CardResponse(13500, MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        return new CardResponse(0, MapLookup.getRequired(0, ErrorCodes.MESSAGES), data);
    }

    /**
     * Sends elf_name_header (its reply is not examined), then RESPONSE_OK_PREFIX with the
     * length-prefixed ASCII name, and maps the status word the same way sendSecureHeader does.
     */
    public CardResponse selectByName(String en_name, byte[] elf_name_header) {
        try {
            String status;
            isoDep.transceive(elf_name_header);
            byte[] payload = buildStringPayload(en_name, ApduConstants.RESPONSE_OK_PREFIX);
            status = CardUtils.toHex(getStatusWord(isoDep.transceive(payload)));
            if (!status.equals("9000")) {
                if (status.substring(0, 3).equals("63C")) {
                    if (status.equals("63C0")) {
                        return new CardResponse(13200, ErrorCodes.MESSAGES.get(13200).toString(), null);
                    } else {
                        // Same 63Cx rule as sendSecureHeader: the last hex digit is added to 13300
                        // and inserted between the two message parts.
                        return new CardResponse(13300 + Integer.parseInt(status.substring(3, 4), 16), ErrorCodes.MESSAGES.get(13300).toString() + Integer.parseInt(status.substring(3, 4), 16) + ErrorCodes.MESSAGES.get(13301).toString(), null);
                    }
                } else if (status.equals("6984")) {
                    return new CardResponse(13400, ErrorCodes.MESSAGES.get(13400).toString(), null);
                } else if (status.equals("6300")) {
                    return new CardResponse(13800, ErrorCodes.MESSAGES.get(13800).toString(), null);
                }
                return new CardResponse(13999, ErrorCodes.MESSAGES.get(13999).toString(), null);
            }
        } catch (TagLostException e) {
            return new CardResponse(13500, MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        return new CardResponse(0, MapLookup.getRequired(0, ErrorCodes.MESSAGES), null);
    }

    /**
     * After read_header answers 9000, reads in chunks until length bytes are collected and returns
     * the whole 5500-byte buffer, not just length bytes.
     */
    public CardResponse readBinary(byte[] read_header, int length) {
        byte[] segmentForApp;
        try {
            if (!CardUtils.toHex(getStatusWord(isoDep.transceive(read_header))).equals("9000")) {
                return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
            }
            // readChunked overwrites bytes 2 and 3 of the shared GET_DATA_HEADER array; each read
            // loop rewrites them before every send, so the leftover offset does not carry into the
            // next read.
            segmentForApp = readChunked(ApduConstants.GET_DATA_HEADER, length);
        } catch (TagLostException e) {
            return new CardResponse(13500, MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        return new CardResponse(0, MapLookup.getRequired(0, ErrorCodes.MESSAGES), segmentForApp);
    }

    /**
     * Like readBinary, except that the amount to return comes from the length field inside the
     * data rather than from the caller.
     */
    public CardResponse readTlvRecord(byte[] rd_payload) {
        byte[] segmentForVerify;
        try {
            if (!CardUtils.toHex(getStatusWord(isoDep.transceive(rd_payload))).equals("9000")) {
                return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
            }
            segmentForVerify = readTlvObject(ApduConstants.GET_DATA_HEADER);
        } catch (TagLostException e) {
            return new CardResponse(13500, MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        return new CardResponse(0, MapLookup.getRequired(0, ErrorCodes.MESSAGES), segmentForVerify);
    }

    /**
     * Reads until a reply carries no data or 3900 bytes are gathered, then trims the buffer to one
     * object whose length is given in its own header.
     */
    public byte[] readTlvObject(byte[] verify) throws IOException {
        byte[] segmentForwardEA = new byte[5500];
        int pointer = 0;
        do {
            // 読み出し位置をP1/P2に設定する
            verify[2] = (byte) ((pointer >> 8) & 0xFF);
            verify[3] = (byte) (pointer & 0xFF);
            byte[] res = isoDep.transceive(verify);
            checkRange(segmentForwardEA, pointer, res.length);
            for (int i = 0; i < res.length; i++) {
                segmentForwardEA[i + pointer] = res[i];
            }
            if (res.length <= 2) {
                break;
            }
            // Advancing by the data part alone lets the next reply overwrite the previous status
            // word, so data stays contiguous and only the last status word remains after it.
            pointer += res.length - 2;

        } while (pointer < 3900);
        // 2バイト目の下位7ビットが長さ部分のバイト数、その後に続く値が本体の長さ
        int off = 0;
        // Byte 1 is always read as a count of length bytes. For example, 0x82 followed by 0x01
        // 0xF4 gives length 2 and a value of 500, so 2 + 2 + 500 = 504 bytes are returned.
        int length = segmentForwardEA[1] & 0x7F;
        if (length == 0) {
            throw new IOException("invalid length field");
        }
        byte[] lbytes = new byte[length];
        for (int i = 0; i < lbytes.length; i++) {
            lbytes[i] = segmentForwardEA[i + 2];
        }
        // BigInteger reads the bytes as signed, so a leading length byte of 0x80 or more gives a
        // negative off and is rejected below.
        off = new BigInteger(lbytes).intValue();
        // Keeps 2 + length + off within the 5500-byte buffer, so the final copyOfRange cannot
        // reach past it.
        if (off < 0 || off > segmentForwardEA.length - 2 - length) {
            throw new IOException("invalid length field");
        }
        return Arrays.copyOfRange(segmentForwardEA, 0, 2 + length + off);
    }

    /**
     * Loops until ptr reaches size or a reply of two bytes or fewer arrives, and returns the full
     * 5500-byte buffer whatever size is.
     */
    public byte[] readChunked(byte[] verify, int size) throws IOException {
        byte[] buffer = new byte[5500];
        int ptr = 0;
        do {
            // 読み出し位置をP1/P2に設定する
            verify[2] = (byte) ((ptr >> 8) & 0xFF);
            verify[3] = (byte) (ptr & 0xFF);
            byte[] res = isoDep.transceive(verify);
            checkRange(buffer, ptr, res.length);
            for (int i = 0; i < res.length; i++) {
                buffer[i + ptr] = res[i];
            }
            if (res.length <= 2) {
                break;
            } else {
                ptr += res.length - 2;
            }
        } while (ptr < size);
        return buffer;
    }

    /**
     * The buffer is len + 4 bytes. With len 100 and one reply of 100 data bytes plus the status
     * word, pointer reaches 100 and the loop ends, leaving the status word at 100–101 and two zero
     * bytes after it.
     */
    public byte[] readPlainChunked(byte[] verify, int len) throws IOException {
        byte[] segmentForwardEA = new byte[len + 4];
        int pointer = 0;
        do {
            // 読み出し位置をP1/P2に設定する
            verify[2] = (byte) ((pointer >> 8) & 0xFF);
            verify[3] = (byte) (pointer & 0xFF);
            byte[] res = isoDep.transceive(verify);
            checkRange(segmentForwardEA, pointer, res.length);
            for (int i = 0; i < res.length; i++) {
                segmentForwardEA[i + pointer] = res[i];
            }
            if (res.length <= 2) {
                break;
            } else {
                pointer += res.length - 2;
            }
        } while (pointer < len);
        return segmentForwardEA;
    }

    /**
     * Sends segmentEA and, once it answers 9000, reads size decrypted bytes with
     * readSecureChunked; TagLostException is caught before the IOException it extends.
     */
    public CardResponse readSecureData(byte[] segmentEA, int size, byte[] S_ENC) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] segmentForwardEA;
        try {
            byte[] res = isoDep.transceive(segmentEA);
            if (!CardUtils.toHex(getStatusWord(res)).equals("9000")) {
                return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
            }
            segmentForwardEA = readSecureChunked(ApduConstants.GET_RESPONSE_HEADER, size, S_ENC);
        } catch (TagLostException e) {
            e.getMessage();
            return new CardResponse(13500, MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            e.getMessage();
            return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        return new CardResponse(0, MapLookup.getRequired(0, ErrorCodes.MESSAGES), segmentForwardEA);
    }

    /**
     * Each reply is hex-encoded, cut after the first "01", decrypted with S_ENC in mode 2, and
     * copied at i_ptr into a buffer of exactly size bytes.
     */
    public byte[] readSecureChunked(byte[] rd_payload, int size, byte[] S_ENC) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] res;
        byte[] segmentForwardEA = new byte[size];
        int i_ptr = 0;
        do {
            // 読み出し位置をP1/P2に設定する
            rd_payload[2] = (byte) ((i_ptr >> 8) & 0xFF);
            rd_payload[3] = (byte) (i_ptr & 0xFF);
            byte[] all = isoDep.transceive(rd_payload);
            String tmp = CardUtils.toHex(all);
            // "01"の後ろを暗号化データとして取り出して復号する
            String en_100_str = tmp.substring(tmp.indexOf("01") + 0x02, tmp.length());
            byte[] en_data = CardUtils.fromHex(CardUtils.normalizeHex(en_100_str));
            // Mode 2 is the same mode establishSecureChannel uses to recover the card's
            // cryptogram.
            res = CryptoUtil.crypt(en_data, S_ENC, 2);
            byte[] SW = Arrays.copyOfRange(all, all.length - 2, all.length);
            CardUtils.toHex(SW);
            // Only a block starting exactly size - 8 bytes in is copied in full; every other block
            // has its last 8 decrypted bytes dropped. For example, with size 24 a block at i_ptr
            // 16 is kept whole.
            if (i_ptr == size - 0x08) {
                checkRange(segmentForwardEA, i_ptr, res.length);
                for (int i = 0; i < res.length; i++) {
                    segmentForwardEA[i + i_ptr] = res[i];
                }
            } else {
                checkRange(segmentForwardEA, i_ptr, res.length - 8);
                for (int i = 0; i < res.length - 8; i++) {
                    segmentForwardEA[i + i_ptr] = res[i];
                }
            }
            // The offset moves by the encrypted length minus 8, so 40 bytes of en_data advance
            // i_ptr by 32; 10 bytes or fewer end the loop.
            if (en_data.length - 0x08 <= 0x02) {
                break;
            } else {
                i_ptr += en_data.length - 0x08;
            }
        } while (i_ptr < size);
        return segmentForwardEA;
    }

    public CardResponse readBinaryRaw(byte[] verify, int size) {
        byte[] segmentForApp;
        try {
            if (!CardUtils.toHex(getStatusWord(isoDep.transceive(verify))).equals("9000")) {
                return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
            }
            segmentForApp = readPlainChunked(ApduConstants.GET_DATA_HEADER, size);
        } catch (TagLostException e) {
            return new CardResponse(13500, MapLookup.getRequired(13500, ErrorCodes.MESSAGES), null);
        } catch (IOException e) {
            return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        }
        return new CardResponse(0, MapLookup.getRequired(0, ErrorCodes.MESSAGES), segmentForApp);
    }

    /**
     * Derives keys from CAN, exchanges random values with the card, checks that each side's value
     * comes back, and returns a session key built from the card's key part.
     */
    public CardResponse establishSecureChannel(byte[] CAN, byte[] payload) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] S_ENC;
        byte[] S_MAC;
        byte[] K_SEED = null;
        byte[] ib = null;
        byte[] guessSeed = new byte[8];
        byte[] response = new byte[16];
        try {
            // SHA-1 yields 20 bytes; S_ENC and S_MAC both take the first 16, so the same key
            // encrypts and MACs.
            K_SEED = MessageDigest.getInstance("SHA-1").digest(CAN);
            CardUtils.toHex(K_SEED);
        } catch (NoSuchAlgorithmException ignored) {
        }
        S_ENC = Arrays.copyOfRange(K_SEED, 0, 16); // S_ENC
        S_MAC = Arrays.copyOfRange(K_SEED, 0, 16); // S_MAC
        // The data returned here is the card challenge; on failure the tag is closed and the
        // card's error response is returned unchanged.
        CardResponse sendVerifyResponse = sendVerify(new byte[]{(byte) 0x08});
        if(sendVerifyResponse.status != 0) {
            isoDep.close();
            return sendVerifyResponse;
        }
        byte[] check_sendVerify = sendVerifyResponse.data;
        SecureRandom rand = new SecureRandom();
        // guessSeed (8 bytes) is checked later against the card's reply; response (16 bytes)
        // becomes this side's key part.
        rand.nextBytes(guessSeed);
        rand.nextBytes(response);
        byte[] extract_sendVerify = check_sendVerify;
        // With an 8-byte card challenge, S_IFD is 8 + 8 + 16 = 32 bytes.
        byte[] S_IFD = CardUtils.concat(guessSeed, CardUtils.concat(extract_sendVerify, response));
        byte[] C = CryptoUtil.crypt(S_IFD, S_ENC, 1);
        byte[] MAC = CryptoUtil.computeMac(C, S_MAC);
        // The cryptogram followed by its MAC is what sendDataPacket sends after its fixed 0x28
        // byte.
        byte[] M = CardUtils.concat(C, MAC);
        CardResponse sendDataPacketResponse = sendDataPacket(M);
        if(sendDataPacketResponse.status != 0) {
            isoDep.close();
            return sendDataPacketResponse;
        }
        byte[] mr = sendDataPacketResponse.data;
        byte[] eqIC = Arrays.copyOfRange(mr, 0, 32);
        byte[] MAC_IC = CryptoUtil.computeMac(eqIC, S_MAC);
        // Bytes 32 to 39 of the reply must equal the MAC recomputed over bytes 0 to 31; on
        // mismatch this returns 13999 without closing the tag, unlike the two failures above.
        if (!Arrays.equals(Arrays.copyOfRange(mr, 32, 40), MAC_IC)) return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        // After decryption, bytes 0–7 must be the card challenge, bytes 8–15 must be guessSeed,
        // and bytes 16–31 are the card's key part K_IC.
        byte[] xr = CryptoUtil.crypt(eqIC, S_ENC, 2);
        byte[] check_K_IC = Arrays.copyOfRange(xr, 0, 8);
        byte[] check_K_IFD = Arrays.copyOfRange(xr, 8, 16);
        byte[] K_IC = Arrays.copyOfRange(xr, 16, 32);
        if (!Arrays.equals(check_K_IC, check_sendVerify)) return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);
        if (!Arrays.equals(check_K_IFD, guessSeed)) return new CardResponse(13999, MapLookup.getRequired(13999, ErrorCodes.MESSAGES), null);

        // 自分の乱数とK_ICのXORに00000001を付けたSHA-1の先頭16バイトをセッション鍵とする
        byte[] data = new byte[16];
        // Example: response[0] = 0x12 and K_IC[0] = 0x34 give data[0] = 0x26.
        for (int i = 0; i < 16; i++) {
            data[i] = (byte) (response[i] ^ K_IC[i]);
        }
        byte[] K = CardUtils.concat(data, new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01});
        try {
            ib = MessageDigest.getInstance("SHA-1").digest(K);
            CardUtils.toHex(ib);
        } catch (NoSuchAlgorithmException ignored) {
        }
        // The first 16 of SHA-1's 20 bytes are returned as the response data for the caller to use
        // as the session key.
        byte[] K_SESSION = Arrays.copyOfRange(ib, 0, 16);
        return new CardResponse(0, MapLookup.getRequired(0, ErrorCodes.MESSAGES), K_SESSION);
    }
}
