package app.verify;

import android.graphics.Bitmap;

import app.result.VerificationResult;
import national.id.chip.ChipReadResultCode;

/**
 * The he chip flow's result as ChipErrorMapper.reportResult records it in the LogLevelProvider
 * (Registry.instance): the result code, the detail code sent as KPI, and the name and description
 * of the primary error; on success (ResultPopulator.populate) also the SDK options, the card data
 * read (personName and the other person fields as the SDK server returned them for the card) and
 * the card's own fields.
 */
public final class LogQueue {
    public ChipReadResultCode code;
    public String detailCode;
    public String name;
    public String description;
    public VerificationResult options;
    public byte[] payload;
    public Bitmap imageId;
    public IdDocumentType documentType;
    public byte[] frameId;
    public String personName;
    public String nameKana;
    public byte[][] nameExternalCharacters;
    public String previousName;
    public byte[][] previousNameExternalCharacters;
    public String birthDate;
    public String address;
    public byte[][] addressExternalCharacters;
    public String idNumber;
    public String expireDate;
    public int sex;
    public String zipCode;
    public NationalityType nationality;
    public String comprehensivePermission;
    public String individualPermission;
    public boolean updateStatus;
    public int infoType;
    public int cardType;
    public boolean nameChanged;
    public boolean addressChanged;
    public String lastNameKanaCandidates;
    public String firstNameKanaCandidates;
    public String previousLastNameKanaCandidates;
    public String lastNameHalfWidthKanaCandidates;
    public String firstNameHalfWidthKanaCandidates;
    public String previousLastNameHalfWidthKanaCandidates;
}
