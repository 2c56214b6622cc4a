/*
 * Reads a residence card over NFC and returns everything it got as one CardResult.
 * readResidenceCard first checks the intent, the PIN dialog status and the numeric arguments. It
 * then connects IsoDep and drives an IsoDepChannel through a fixed chain of select, secure-channel
 * and read steps, parsing each file's TLV data with TlvParser. Each card step must report status 0
 * before the next one runs; a failing step closes the connection and returns that step's status
 * and message. When a proxyUrl is set and the key checks leave statusCode at 0, verifySignature
 * posts a JSON request and blocks until the server answers.
 */
package app.mynumber.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import model.CardDataSet;
import model.CardResult;
import model.ChallengeData;
import app.mynumber.params.CardOperation;
import app.mynumber.params.DialogType;
import app.mynumber.params.PinType;

public final class ResidenceCardReader {
	/**
	 * When null, readResidenceCard skips the server-side signature check entirely and can still
	 * return success with statusCode 0.
	 */
	public String proxyUrl;
	/** Where verifySignature posts to. */
	public String verificationUrl = "https://api.example/signature/verification";

	/**
	 * Returns null only when the server answers 200 with "valid" true; any other outcome becomes
	 * an error CardResult. A JSONException from parsing the body propagates, and inside
	 * readResidenceCard it ends in the generic 99999 result.
	 */
	public static CardResult verifySignature(String url, int transactionId, int timeoutMs, String jsonBody) throws JSONException
	{
	    HttpResult result = null;
		HttpRequestTask task = new HttpRequestTask(transactionId, timeoutMs);
		// The task needs the caller's thread so it can interrupt it; the sleep loop below has no
		// other exit, so this call blocks the calling thread until the request finishes.
		task.runningThread = Thread.currentThread();
		task.execute(new String[] { url, "POST",
				"application/json; charset=UTF8", jsonBody });

		try {
			/**
			 * Sleep until the request task interrupts this thread.
			 */
			while (true) {
				Thread.sleep(1000L);
			}
		} catch (InterruptedException ex) {
            // The response is read only after the interrupt, so task.response must be set before
            // the task interrupts this thread.
            result = task.response;
            int code;
            String message;

            String.valueOf(result.statusCode);
            if (result.statusCode == 200) {
                JSONObject json = new JSONObject(result.body);
                boolean verified = json.getBoolean("valid");

                // A well-formed 200 reply that reports the signature as invalid maps to 18001.
                if (verified == false) {
                    code = 18001;
                    message = MapLookup.getRequired(code, ErrorCodes.MESSAGES);

                    return new CardResult(code, message, null, 0, null, null, null, null, null, false, null, 0);
                }
                return null;
            } else {
                code = 16001;
                // Only statuses 16001 and 16999 keep their own codes, with messages from the
                // table.
                if (result.statusCode == code) {
                    message = MapLookup.getRequired(code, ErrorCodes.MESSAGES);

                    return new CardResult(code, message, null, 0, null, null, null, null, null, false, null, 0);
                }

                code = 16999;
                if (result.statusCode == code) {
                    message = MapLookup.getRequired(code, ErrorCodes.MESSAGES);

                    return new CardResult(code, message, null, 0, null, null, null, null, null, false, null, 0);
                }

                // Any other status is offset by 15000 and appended to the 15000 message; for
                // example 404 gives code 15404 and the 15000 text followed by "404".
                code = result.statusCode + 15000;
                message = ErrorCodes.MESSAGES.get(15000).toString() + result.statusCode;

                return new CardResult(code, message, null, 0, null, null, null, null, null, false, null, 0);
            }
		}
	}

	/**
	 * Reads the residence card with Android NFC.
	 *
	 * @param intent
	 *            NFC传送对象
	 * @param timeoutMs
	 *            超时时间
	 * @param transactionId
	 *            传给 web api 用
	 * @param methodTimeout
	 *            传给 web api 用
	 * @param userPin
	 *            pin
	 * @return CardResult
	 */
	public final CardResult readResidenceCard(Intent intent, int timeoutMs,
										int transactionId, int methodTimeout, String userPin) {
		String message;
		IsoDep isoDep = null;
		byte[] key;
		// Stays false unless the optional read at step 13 returns the text "1".
		boolean hasSignature = false;
		// Stays 0 until step 4 parses it; error results after that point report the parsed count.
		int remainingAttempts = 0;
		byte[] keyAltEntropy = new byte[] { 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0 };
		byte[] cardAssuranceInfo = null;
		byte[] cardInfo = null;
		byte[] signature = null;
		// 0 by default, 1 when checkRecord matches, 2 when checkDigest matches; returned to the
		// caller as the final CardResult field.
		int statusCode = 0;
		StringBuilder errorKey;
		Exception error;
		try {
			// A null intent is rejected before the PIN dialog is shown.
			if (intent == null) {
				message = ErrorCodes.MESSAGES.get(12001).toString();
				return new CardResult(12001, message, null, 0, null, null, null, null, null, false, null, 0);
			}
			// Only the three statuses tested below end the call here; any other value continues to
			// the argument checks.
			int statusCode1 = CardUtils.verifyPin(
					CardOperation.getResidenceCard, DialogType.showPinDialog,
					PinType.PIN1, userPin, null, null);
			if (statusCode1 == 12002) {
				message = ErrorCodes.MESSAGES.get(12002).toString();
				return new CardResult(12002, message, null, 0, null, null, null,
						null, null, false, null, 0);
			}
			if (statusCode1 == 12007) {
				message = ErrorCodes.MESSAGES.get(12007).toString();
				return new CardResult(12007, message, null, 0, null, null,
						null, null, null, false, null, 0);
			}
			if (statusCode1 == 12008) {
				message = ErrorCodes.MESSAGES.get(12008).toString();
				return new CardResult(12008, message, null, 0, null, null,
						null, null, null, false, null, 0);
			}
			// These checks run after the PIN dialog, so bad timeouts or a bad transaction id still
			// prompt the user first. Zero counts as invalid in each case.
			if (timeoutMs <= 0) {
				message = ErrorCodes.MESSAGES.get(12004).toString();
				return new CardResult(12004, message, null, 0, null,
						null, null, null, null, false, null, 0);
			}
			if (transactionId <= 0) {
				message = ErrorCodes.MESSAGES.get(14003)
						.toString();
				return new CardResult(14003, message, null, 0, null,
						null, null, null, null, false, null, 0);
			}
			if (methodTimeout <= 0) {
				message = ErrorCodes.MESSAGES.get(14004).toString();
				return new CardResult(14004, message, null, 0, null, null,
						null, null, null, false, null, 0);
			}

			byte[] pinEncrypted;

			// The PIN is uppercased once, so the secure channel and the encrypted PIN header use
			// the same bytes. A null PIN that gets this far throws and ends in the generic 99999
			// result.
			userPin = userPin.toUpperCase();
			// IsoDep.get returns null for a tag without IsoDep support; connect then throws a
			// non-IO exception, which also ends in the generic 99999 result.
			isoDep = IsoDep.get((Tag) intent
					.getParcelableExtra(NfcAdapter.EXTRA_TAG));
			try {
				// A failed connect is reported as 13100 rather than the generic IOException result
				// below.
				isoDep.connect();
			} catch (IOException e1) {
				isoDep.close();
				message = ErrorCodes.MESSAGES.get(13100).toString();
				return new CardResult(13100, message, null, 0, null, null,
						null, null, null, false, null, 0);
			}
			// The timeout applies to each exchange with the card, not to the whole read.
			isoDep.setTimeout(timeoutMs);
			IsoDepChannel channel = new IsoDepChannel(isoDep);
			CardResponse step1 = channel.sendSelectFile(ApduConstants.SELECT_EF_003F);
			if (step1.getStatus() == 0) {
				// The data returned on success becomes the session key that encrypts the PIN and
				// decrypts both readSecureData calls.
				CardResponse step2 = channel.establishSecureChannel(
						userPin.getBytes("US-ASCII"), keyAltEntropy);
				if (step2.getStatus() == 0) {
					key = step2.getData();

					// The PIN is padded to its own length and then run through crypt with mode 1
					// using the session key.
					byte[] padded = CryptoUtil.pad(userPin.getBytes("US-ASCII"), userPin
							.getBytes("US-ASCII").length);
					pinEncrypted = CryptoUtil.crypt(padded, key, 1);
					// parsedEf000b is kept until the successful return, where the value under its
					// first tag goes out as the address field.
					CardResponse step3 = channel.readBinaryRaw(ApduConstants.SELECT_EF_000B, 6);

					if (step3.getStatus() == 0) {
						byte[] ef000bData = step3.getData();
						HashMap<String, byte[]> parsedEf000b = TlvParser.parseTlvSkip(ef000bData,
								TlvTags.TAGS_EF_000B, false);

                        // The value under the first EF 000A tag is decoded as text and parsed as
                        // an int. Non-numeric text throws NumberFormatException and ends in the
                        // 99999 result. The parsed count decides whether steps 11 to 13 run.
                        CardResponse step4 = channel.readBinaryRaw(ApduConstants.SELECT_EF_000A_C, 3);
                        if (step4.getStatus() == 0) {
                            byte[] _data = step4.getData();
                            HashMap<String, byte[]> parsedEf_c = TlvParser.parseTlvSkip(_data,
                                    TlvTags.TAGS_EF_000A, false);

                            String _errorKey = TlvTags.TAGS_EF_000A[0];
                            String remainingAttemptsText = (String) CardUtils.decodeText(parsedEf_c.get(_errorKey));
                            remainingAttempts = Integer.parseInt(remainingAttemptsText);
                        } else {
                            isoDep.close();
                            return new CardResult(step4.getStatus(), step4.getMessage(),
                                    null, remainingAttempts, null, null, null, null, null, false, null, 0);
                        }


						// Sends the PIN encrypted with the session key; it has to follow the
						// secure channel setup because it relies on that key.
						CardResponse step5 = channel.sendSecureHeader(pinEncrypted);
						if (step5.getStatus() == 0) {
							CardResponse step6 = channel.sendSelectFile(ApduConstants.MSE_SET_AUTH);
							if (step6.getStatus() == 0) {
								CardResponse step7 = channel.readSecureData(
										ApduConstants.SELECT_EF_0005_D, 7008, key);
								if (step7.getStatus() == 0) {
									byte[] ef005Encrypted = step7.getData();
									HashMap<String, byte[]> ef005Parsed = TlvParser.parseTlvSkip(ef005Encrypted, TlvTags.TAGS_EF_0005, false);
									
								
                                    CardResponse step8 = channel.readSecureData(
                                            ApduConstants.SELECT_EF_0006, 3008, key);
                                    if (step8.getStatus() == 0) {
                                        byte[] cardInfoData = step8.getData();
                                        HashMap<String, byte[]> cardInfoMap = TlvParser.parseTlvSkip(
                                                cardInfoData, TlvTags.TAGS_EF_0006, false);
                                        // The first EF 0006 tag's value is copied into cardInfo.
                                        // It is cleared later if checkRecord matches, which keeps
                                        // it out of the success result.
                                        String cardInfoKey = TlvTags.TAGS_EF_0006[0];
                                        cardInfo = CardUtils.copyBytes(cardInfoMap
                                                .get(cardInfoKey));

                                        CardResponse step9 = channel.sendSelectFile(ApduConstants.MSE_SET_SIGN);
                                        if (step9.getStatus() == 0) {

                                            CardResponse step10 = channel.readBinaryRaw(ApduConstants.SELECT_EF_0001_E, 342);

                                            if (step10.getStatus() == 0) {
                                                byte[] ef0001Data = step10.getData();
                                                HashMap<String, byte[]> ef0001 = TlvParser.parseTlvSkip(ef0001Data,
                                                        TlvTags.TAGS_EF_0001, false);
                                                // The three tagged values go into a CardDataSet that
                                                // is returned only on success.
                                                byte[] d2 = CardUtils.copyBytes(ef0001.get("D2"));
                                                byte[] d3 = CardUtils.copyBytes(ef0001.get("D3"));
                                                byte[] d4 = CardUtils.copyBytes(ef0001.get("D4"));
                                                CardDataSet dataSet = new CardDataSet(d2, d3, d4);

                                                // These three reads run only when exactly one
                                                // attempt remains. With any other count, signature
                                                // and cardAssuranceInfo stay null and hasSignature
                                                // stays false.
                                                if (remainingAttempts == 1) {
                                                    CardResponse step11 = channel.readBinaryRaw(ApduConstants.SELECT_EF_0002_E, 122);

                                                    if (step11.getStatus() == 0) {
                                                        signature = step11.getData();
                                                        // The decoded, reversed and unpadded copy only
                                                        // decides whether the file is empty. If it is all
                                                        // zero bytes, for example {0,0,0} compared with new
                                                        // byte[3], or if it is empty, the signature is null.
                                                        // Otherwise the raw step data is parsed as TLV and
                                                        // the value under its first tag is used.
                                                        signature = CardUtils.reverse(CardUtils.decode(signature));
                                                        byte[] unpad = CardUtils.unpad(signature);
                                                        if (Arrays.equals(unpad, new byte[unpad.length])) {
                                                            signature = null;
                                                        } else {
                                                            byte[] signatureData = step11.getData();
                                                            HashMap<String, byte[]> signatureMap = TlvParser.parseTlvSkip(signatureData,
                                                                    TlvTags.TAGS_EF_0002_E, false);
                                                            signature = CardUtils.copyBytes(signatureMap.get(TlvTags.TAGS_EF_0002_E[0]));
                                                        }

                                                    } else {
                                                        isoDep.close();
                                                        return new CardResult(step11.getStatus(), step11.getMessage(),
                                                                null, remainingAttempts, null, null, null, null, null, false, null, 0);
                                                    }

                                                    CardResponse step12 = channel.readBinaryRaw(ApduConstants.SELECT_EF_0003_E, 122);
                                                    if (step12.getStatus() == 0) {
                                                        cardAssuranceInfo = step12.getData();
                                                        // Same emptiness test as the signature: an all-zero
                                                        // or empty unpadded result gives null, otherwise the
                                                        // first TLV value of the raw data is kept.
                                                        cardAssuranceInfo = CardUtils.reverse(CardUtils.decode(cardAssuranceInfo));
                                                        byte[] _unpad = CardUtils.unpad(cardAssuranceInfo);
                                                        if (Arrays.equals(_unpad, new byte[_unpad.length])) {
                                                            cardAssuranceInfo = null;
                                                        } else {
                                                            byte[] assuranceData = step12.getData();
                                                            HashMap<String, byte[]> assuranceMap = TlvParser.parseTlvSkip(assuranceData,
                                                                    TlvTags.TAGS_EF_0003_E, false);
                                                            cardAssuranceInfo = CardUtils.copyBytes(assuranceMap.get(TlvTags.TAGS_EF_0003_E[0]));
                                                        }

                                                    } else {
                                                        isoDep.close();
                                                        return new CardResult(step12.getStatus(), step12.getMessage(),
                                                                null, remainingAttempts, null, null, null, null, null, false, null, 0);
                                                    }

                                                    CardResponse step13 = channel.readBinaryRaw(ApduConstants.SELECT_EF_0004_E, 3);
                                                    if (step13.getStatus() == 0) {
                                                        byte[] data = step13.getData();
                                                        HashMap<String, byte[]> resultMap = TlvParser.parseTlvSkip(data,
                                                                TlvTags.TAGS_EF_0004, false);
                                                        Object result = CardUtils.decodeText(resultMap.get(TlvTags.TAGS_EF_0004[0]));
                                                        // Any decoded value other than the string "1",
                                                        // including null, leaves hasSignature false.
                                                        hasSignature = "1".equals(result);
                                                    } else {
                                                        isoDep.close();
                                                        return new CardResult(step13.getStatus(), step13.getMessage(),
                                                                null, remainingAttempts, null, null, null, null, null, false, null, 0);
                                                    }
                                                }

                                                ChallengeData challengeData;
                                                // Runs for every attempt count, not only inside the
                                                // branch above.
                                                CardResponse step14 = channel.sendSelectFile(ApduConstants.MSE_SET_KEY);
												
												if (step14.getStatus() == 0) {
													CardResponse step15 = channel.readBinaryRaw(ApduConstants.SELECT_EF_0002_F, 1464);
													if (step15.getStatus() == 0) {
														byte[] da_db = step15.getData();
														HashMap<String, byte[]> keyResponse = TlvParser.parseTlvSkip(da_db,
																TlvTags.TAGS_EF_0002_F, false);
														byte[] DA = CardUtils.copyBytes(keyResponse.get("DA"));
														byte[] DB = CardUtils.copyBytes(keyResponse.get("DB"));
														// DA and DB are copied into the ChallengeData
														// returned on success; the checks below receive the
														// uncopied map values.
														challengeData = new ChallengeData(DA, DB);

														// The checks run in a fixed order: a checkRecord
														// match gives 1 and drops cardInfo; otherwise a
														// checkDigest match gives 2; otherwise statusCode
														// stays 0.
														boolean checkStatus = CardUtils.checkRecord(
																cardInfoMap.get(cardInfoKey),
																keyResponse.get("DA"),
																keyResponse.get("DB"));
														if (checkStatus) {
															cardInfo = null;
															statusCode = 1;
														} else {
															boolean digestChecked = CardUtils.checkDigest(
																	keyResponse.get("DA"),
																	keyResponse.get("DB"));

															if (digestChecked) {
																statusCode = 2;
															}
														}

														// Only when neither check matched: a checkAlt match
														// returns 18002 with statusCode 0, and a miss goes
														// on to the optional server check.
														if (statusCode == 0) {
															boolean altChecked = CardUtils.checkAlt(
																	keyResponse.get("DA"),
																	keyResponse.get("DB"));

															if (altChecked) {
																isoDep.close();
																message = ErrorCodes.MESSAGES.get(18002).toString();
																return new CardResult(18002, message,
																		null, remainingAttempts, null, null, null,
																		null, null, hasSignature, null, statusCode);
															} else {
																if (proxyUrl != null) {
																	String certificate = null;
																	MessageDigest messageDigest;
																	messageDigest = MessageDigest.getInstance("SHA-256");

																	// cardInfo is still set here, because statusCode 0
																	// means checkRecord did not match and did not clear
																	// it. The digest covers the first EF 0005 value
																	// followed by cardInfo.
																	byte[] digest = messageDigest.digest(CardUtils
																					.concat(ef005Parsed
																									.get(TlvTags.TAGS_EF_0005[0]),
																							cardInfo));

																	byte[] cert = challengeData.getCertificate();
																	if (cert != null) {
																		JSONObject voucherV1 = new JSONObject();
																		try {
																			String certValue = CardUtils.toBase64(cert);

																			voucherV1.put(
																					"certificate",
																					certValue);
																		} catch (JSONException ex) {
																			Log.w("JpkiLibrary", "JSONException");
																		}
																		// JSONObject escapes "/" as "\/" in its output;
																		// replaceAll turns each escaped slash in the
																		// certificate JSON back into a plain one.
																		certificate = voucherV1.toString().replaceAll("\\\\/", "/");
																	}
																	String json = CardDataEncoder.encodeRequest(
																				digest,
																				challengeData.getSignature(),
																				certificate.getBytes(),
																				"residencecard",
																				ResidenceCardConfig.endpoints[0],
																				proxyUrl);

																	// Blocks until the HTTP task interrupts this thread.
																	// A null result means the server accepted the
																	// signature, and the method falls through to the
																	// success return.
																	CardResult verifyResult = verifySignature(verificationUrl,
																				transactionId,
																				methodTimeout,
																				json);

																	// A non-null result is passed on as-is, so the
																	// caller sees the 15000-range, 16001, 16999 or 18001
																	// codes.
																	if (verifyResult != null){
                                                                        isoDep.close();
                                                                        return verifyResult;
                                                                    }
																}
															}
														}
													} else {
														isoDep.close();
														// From step 7 on, error results carry the current
														// hasSignature; earlier failures pass false.
														return new CardResult(step15.getStatus(), step15.getMessage(),
																null, remainingAttempts, null, null, null, null, null, hasSignature, null, 0);
													}
												} else {
													isoDep.close();
													return new CardResult(step14.getStatus(), step14.getMessage(),
															null, remainingAttempts, null, null, null, null, null, hasSignature, null, 0);
												}
												// Reached after steps 14 and 15 succeed and no check
												// returned early. This path carries every value read
												// so far, with code 0 and the message for 0.
												byte[] address = parsedEf000b.get(TlvTags.TAGS_EF_000B[0]);
												byte[] photo = ef005Parsed.get(TlvTags.TAGS_EF_0005[0]);
												isoDep.close();
												message = ErrorCodes.MESSAGES.get(0).toString();
												return new CardResult(0, message,
														address, remainingAttempts,
														photo, cardInfo, dataSet,
														signature, cardAssuranceInfo,
														hasSignature,
														challengeData,
														statusCode);
                                            } else {
                                                isoDep.close();
                                                return new CardResult(step10.getStatus(), step10.getMessage(),
                                                        null, remainingAttempts, null, null, null, null, null, hasSignature, null, 0);
                                            }
										} else {
											isoDep.close();
											return new CardResult(step9.getStatus(), step9.getMessage(),
													null, remainingAttempts, null, null, null, null, null, hasSignature, null, 0);
										}
									} else {
										isoDep.close();
										return new CardResult(step8.getStatus(), step8.getMessage(),
												null, remainingAttempts, null, null, null, null, null, hasSignature, null, 0);
									}
								} else {
									isoDep.close();
									return new CardResult(step7.getStatus(), step7.getMessage(),
											null, remainingAttempts, null, null, null, null, null, hasSignature, null, 0);
								}
							} else {
								isoDep.close();
								return new CardResult(step6.getStatus(), step6.getMessage(),
										null, remainingAttempts, null, null, null, null, null, false, null, 0);
							}
						} else {
							isoDep.close();
							return new CardResult(step5.getStatus(), step5.getMessage(),
									null, remainingAttempts, null, null, null, null, null, false, null, 0);
						}
					} else {
						isoDep.close();
						return new CardResult(step3.getStatus(), step3.getMessage(),
								null, remainingAttempts, null, null, null, null, null, false, null, 0);
					}
				} else {
					isoDep.close();
					return new CardResult(step2.getStatus(), step2.getMessage(),
							null, remainingAttempts, null, null, null, null, null, false, null, 0);
				}
			} else {
				isoDep.close();
				return new CardResult(step1.getStatus(), step1.getMessage(),
						null, remainingAttempts, null, null, null, null, null, false, null, 0);
			}
		} catch (IOException ex) {
			// The connection may never have been opened, or may be null, so it is closed through
			// closeQuietly rather than close.
			CardUtils.closeQuietly(isoDep);
			try {
				// An IOException becomes 99999 plus its description. If building that message
				// throws, the exception falls through to the generic path below.
				message = ErrorCodes.MESSAGES.get(99999).toString() + " : " + CardUtils.describe(ex);
				return new CardResult(99999, message,
						null, remainingAttempts, null, null, null, null, null, hasSignature, null, statusCode);
			} catch (Exception ex1) {
				error = ex1;
			}
		} catch (Exception ex) {
			CardUtils.closeQuietly(isoDep);
			error = ex;
		}
		error.toString();
		// Both exception paths end here: ValueAppender is given the 99999 code, the message table
		// and the " : " separator, and the exception's description is appended. remainingAttempts,
		// hasSignature and statusCode keep whatever values they had when the error occurred.
		errorKey = ValueAppender.appendValue(99999, ErrorCodes.MESSAGES,
				new StringBuilder(), " : ");
		errorKey.append(CardUtils.describe(error));
		return new CardResult(99999, errorKey.toString(),
				null, remainingAttempts, null, null, null, null, null, hasSignature, null, statusCode);

	}
}
