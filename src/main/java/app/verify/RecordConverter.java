/*
 * Converts card reader results into the app's record types. Each method copies the plain fields
 * and decodes the photo through the CodecConverter (for the residence card the signature too),
 * turning a ConversionException from decoding into DataReadException that keeps only the message.
 * toFullRecord also gathers external characters for the surname, kana name and address; a
 * ConversionException there becomes NameReadException, and a missing character entry becomes
 * NameException.
 */
package app.verify;

import app.cardinfo.AddressRecord;
import app.cardinfo.CardResult;
import app.cardinfo.CardTextInfo;
import app.cardinfo.CharacterEntry;
import app.velbebex.BasicInfoRecord;
import app.residencecard.ResidenceCardData;

import java.util.ArrayList;
import java.util.List;

public final class RecordConverter {
    /**
     * The single codec used for every photo, signature and external-character conversion in this
     * class.
     */
    public final CodecConverter converter;

    public RecordConverter(CodecConverter converter) {
        this.converter = converter;
    }

    /**
     * Name, birth date, gender and expiration are copied as read; only the photo is decoded, so
     * only a photo problem raises DataReadException.
     */
    public final PersonalRecord toBasicInfoRecord(BasicInfoRecord record) throws DataReadException {
        String name = record.getName();
        String birth = record.getBirthDate();
        String gender = record.getGender();
        String expiration = record.getExpirationDate();
        byte[] photoBytes;
        try {
            photoBytes = this.converter.decode(record.getPhoto());
        } catch (ConversionException e) {
            throw new DataReadException(e.getMessage());
        }

        return new PersonalRecord(name, birth, gender, photoBytes, expiration);
    }

    /**
     * Reads the plain fields first, then the three character lists, then the photo, so a name or
     * address character failure is thrown before the photo is decoded.
     */
    public final FullRecord toFullRecord(CardResult cardInfo) throws NameReadException, DataReadException, NameException {
        CardTextInfo textInfo = cardInfo.getTextInfo();
        AddressRecord addressInfo = cardInfo.getAddressRecord();
        cardInfo.getHeader();
        String cardNo = cardInfo.getCardNumber();
        String birthDate = cardInfo.getBirthDate();
        String gender = cardInfo.getGender();
        String postalCode = cardInfo.getPostalCode();
        String prefecture = cardInfo.getPrefecture();
        String surname = textInfo.getSurname();
        // Without a text value, external characters come from the address record; otherwise from the latest history entry
        ArrayList surnameChars = new ArrayList<>();
        // Null indices leave the list empty rather than failing, so a record can carry neither
        // surname text nor surname characters.
        if (surname == null) {
            List indices = addressInfo.getSurnameCharIndices();
            if (indices != null) {
                for (Integer indexInteger : (List<Integer>) indices) {
                    int index = indexInteger;
                    CharacterEntry characterData = addressInfo.getSurnameChar(index);
                    if (characterData == null) {
                        // The message includes the index whose entry was missing, and conversion
                        // stops at the first such index.
                        throw new NameException(MessageFormatter.format("name external character is null : index = ", index));
                    }
                    try {
                        surnameChars.add(this.converter.toExternalChar(characterData.getCharCode(), characterData.getGlyph()));
                    } catch (ConversionException e) {
                        throw new NameReadException(e.getMessage());
                    }
                }
            }
        } else {
            List history = textInfo.getSurnameHistory();
            if (history != null) {
                // Only the last history entry is used; three entries give last = 2, and an empty
                // history gives last = -1, which skips the loop and leaves the list empty.
                int last = history.size() - 1;
                if (last >= 0) {
                    List indices = textInfo.getSurnameCharIndices(last);
                    if (indices != null) {
                        for (Integer indexInteger : (List<Integer>) indices) {
                            int index = indexInteger;
                            CharacterEntry characterData = textInfo.getSurnameChar(last, index);
                            if (characterData == null) {
                                throw new NameException(MessageFormatter.format("name external character is null : index = ", index));
                            }
                            try {
                                surnameChars.add(this.converter.toExternalChar(characterData.getCharCode(), characterData.getGlyph()));
                            } catch (ConversionException e) {
                                throw new NameReadException(e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        String nameKana = textInfo.getNameKana();
        ArrayList nameKanaChars = new ArrayList<>();
        // Kana name follows the surname rule: address-record characters when the text is null,
        // otherwise those of the last kana history entry.
        if (nameKana == null) {
            List indices = addressInfo.getNameKanaCharIndices();
            if (indices != null) {
                for (Integer indexInteger : (List<Integer>) indices) {
                    int index = indexInteger;
                    CharacterEntry characterData = addressInfo.getNameKanaChar(index);
                    if (characterData == null) {
                        throw new NameException(MessageFormatter.format("name external character is null : index = ", index));
                    }
                    try {
                        nameKanaChars.add(this.converter.toExternalChar(characterData.getCharCode(), characterData.getGlyph()));
                    } catch (ConversionException e) {
                        throw new NameReadException(e.getMessage());
                    }
                }
            }
        } else {
            List history = textInfo.getNameKanaHistory();
            if (history != null) {
                int last = history.size() - 1;
                if (last >= 0) {
                    List indices = textInfo.getNameKanaCharIndices(last);
                    if (indices != null) {
                        for (Integer indexInteger : (List<Integer>) indices) {
                            int index = indexInteger;
                            CharacterEntry characterData = textInfo.getNameKanaChar(last, index);
                            if (characterData == null) {
                                throw new NameException(MessageFormatter.format("name external character is null : index = ", index));
                            }
                            try {
                                nameKanaChars.add(this.converter.toExternalChar(characterData.getCharCode(), characterData.getGlyph()));
                            } catch (ConversionException e) {
                                throw new NameReadException(e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        // Blood type has no external-character handling and is copied as read.
        String bloodType = textInfo.getBloodType();
        String address = textInfo.getAddress();
        ArrayList addressChars = new ArrayList<>();
        // Address draws on the same two sources; its missing-entry message says address rather
        // than name, which tells the two failures apart.
        if (address == null) {
            List indices = addressInfo.getAddressCharIndices();
            if (indices != null) {
                for (Integer indexInteger : (List<Integer>) indices) {
                    int index = indexInteger;
                    CharacterEntry characterData = addressInfo.getAddressChar(index);
                    if (characterData == null) {
                        throw new NameException(MessageFormatter.format("address external character is null : index = ", index));
                    }
                    try {
                        addressChars.add(this.converter.toExternalChar(characterData.getCharCode(), characterData.getGlyph()));
                    } catch (ConversionException e) {
                        throw new NameReadException(e.getMessage());
                    }
                }
            }
        } else {
            // As above, an empty address history yields last = -1 and an empty address character
            // list.
            List history = textInfo.getAddressHistory();
            if (history != null) {
                int last = history.size() - 1;
                if (last >= 0) {
                    List indices = textInfo.getAddressCharIndices(last);
                    if (indices != null) {
                        for (Integer indexInteger : (List<Integer>) indices) {
                            int index = indexInteger;
                            CharacterEntry characterData = textInfo.getAddressChar(last, index);
                            if (characterData == null) {
                                throw new NameException(MessageFormatter.format("address external character is null : index = ", index));
                            }
                            try {
                                addressChars.add(this.converter.toExternalChar(characterData.getCharCode(), characterData.getGlyph()));
                            } catch (ConversionException e) {
                                throw new NameReadException(e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        // The address code always comes from the address record, whichever source the address
        // characters used.
        String addressCode = addressInfo.getAddressCode();
        byte[] photoBytes;
        try {
            // Decoded last, so this DataReadException can only appear once all three character
            // lists have converted.
            photoBytes = this.converter.decode(cardInfo.getPhoto());
        } catch (ConversionException e) {
            throw new DataReadException(e.getMessage());
        }

        // A null text value next to a filled character list is a normal result of the
        // address-record path.
        return new FullRecord(cardNo, birthDate, gender, postalCode, prefecture, surname, nameKana, bloodType, address, addressCode, photoBytes, surnameChars, nameKanaChars, addressChars);
    }

    /**
     * Copies the residence card fields, checks the document type, then decodes photo and
     * signature.
     */
    public final DocumentRecord toDocumentRecord(ResidenceCardData cardInfo) throws DocumentCheckException, DataReadException, TagException {
        String cardNo = cardInfo.getCardNumber();
        String validFrom = cardInfo.getValidFrom();
        String issuedAt = cardInfo.getIssuedAt();
        String nationality = cardInfo.getNationality();
        String expiredDate = cardInfo.getExpiredDate();
        boolean workPermitFlag = cardInfo.hasWorkPermit();
        int documentType = cardInfo.getDocumentType();
        // The type check runs before any decoding, so a rejected type stops the method before any
        // image work.
        ResidenceCardUtil.checkInfoType(documentType);
        int workPermitType = cardInfo.getWorkPermitType();
        byte[] photoBytes;
        byte[] signatureBytes;
        try {
            photoBytes = this.converter.decode(cardInfo.getPhoto());
            // Photo and signature share one try block: if the photo fails the signature is not
            // decoded, and either failure becomes DataReadException.
            signatureBytes = this.converter.decodeSignature(cardInfo.getSignature());
        } catch (ConversionException e) {
            throw new DataReadException(e.getMessage());
        }

        return new DocumentRecord(cardNo, validFrom, issuedAt, nationality, expiredDate, workPermitFlag, documentType, workPermitType, photoBytes, signatureBytes);
    }
}
