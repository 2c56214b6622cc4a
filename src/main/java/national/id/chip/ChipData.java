/*
 * Bundles chip-read values into one object through a 30-argument constructor, which stores every
 * argument but the last in final fields with no checks, so any reference value may be null. Only
 * address, birthday, name and sex have getters, and every other field is seen only through
 * toString. Final fields stop reassignment, but the Lists and the Bitmap are the caller's own
 * objects, so later changes the caller makes to them show through here.
 */
package national.id.chip;

import android.graphics.Bitmap;

import java.util.List;

import app.verify.IdDocumentType;

/**
 * Class containing information extracted from chips.
 * <div lang="ja">
 * ICチップから抽出した情報が含まれるクラス
 * </div>
 */
public class ChipData {
  
  /**
   * Kept as the caller's Bitmap and returned by no getter; toString shows only what Bitmap's own
   * toString gives.
   */
  private final Bitmap facePhoto;
  
  private final String name;
  private final String nameKana;
  /**
   * This and the other List fields are raw types, so nothing checks element types, and toString
   * prints each list through its own toString.
   */
  private final List nameExternalCharacters;
  private final List lastNameHalfWidthKanaCandidates;
  private final List lastNameKanaCandidates;
  private final List firstNameHalfWidthKanaCandidates;
  private final List firstNameKanaCandidates;
  private final String previousName;
  private final List previousNameExternalCharacters;
  private final List previousLastNameHalfWidthKanaCandidates;
  private final List previousLastNameKanaCandidates;
  private final String birthday;
  private final String address;
  private final List addressExternalCharacters;
  private final String idNumber;
  private final String expireDate;
  private final Sex sex;
  
  private final String myNumber;
  private final String zipCode;
  
  private final NationalityType nationalityType;
  
  private final String residenceCardComprehensivePermission;
  
  private final String residenceCardIndividualPermission;
  
  /**
   * Primitive flags like this one, existLatestName and existLatestAddress can never be null and
   * print as true or false.
   */
  private final boolean residenceCardUpdateStatus;
  
  private final ResidenceCardInfoType infoType;
  
  private final ResidenceCardType cardType;
  
  private final boolean existLatestName;
  
  private final boolean existLatestAddress;
  
  private final IdDocumentType documentType;
  
  /**
   * Arguments match purely by position and many share a type, so swapping lastNameKanaCandidates
   * (5th) with lastNameHalfWidthKanaCandidates (6th) still compiles; the parameter order also
   * differs from the field order above.
   */
  public ChipData(IdDocumentType documentType, Bitmap idFacePhoto, String name, String nameKana, List lastNameKanaCandidates, List lastNameHalfWidthKanaCandidates, List firstNameKanaCandidates, List firstNameHalfWidthKanaCandidates, List nameExternalCharacters, String previousName, List previousNameExternalCharacters, List previousLastNameKanaCandidates, List previousLastNameHalfWidthKanaCandidates, String birthday, String address, List addressExternalCharacters, String idNumber, String expireDate, Sex sex, String myNumber, String zipCode, NationalityType nationalityType, String residenceCardComprehensivePermission, String residenceCardIndividualPermission, boolean residenceCardUpdateStatus, ResidenceCardInfoType infoType, ResidenceCardType cardType, boolean existLatestName, boolean existLatestAddress, ChipErrorData chipErrorData) {
    this.documentType = documentType;
    this.facePhoto = idFacePhoto;
    this.name = name;
    this.nameKana = nameKana;
    this.lastNameKanaCandidates = lastNameKanaCandidates;
    this.lastNameHalfWidthKanaCandidates = lastNameHalfWidthKanaCandidates;
    this.firstNameKanaCandidates = firstNameKanaCandidates;
    this.firstNameHalfWidthKanaCandidates = firstNameHalfWidthKanaCandidates;
    this.nameExternalCharacters = nameExternalCharacters;
    this.previousName = previousName;
    this.previousNameExternalCharacters = previousNameExternalCharacters;
    this.previousLastNameKanaCandidates = previousLastNameKanaCandidates;
    this.previousLastNameHalfWidthKanaCandidates = previousLastNameHalfWidthKanaCandidates;
    this.birthday = birthday;
    this.address = address;
    this.addressExternalCharacters = addressExternalCharacters;
    this.idNumber = idNumber;
    this.expireDate = expireDate;
    this.sex = sex;
    this.myNumber = myNumber;
    this.zipCode = zipCode;
    this.nationalityType = nationalityType;
    this.residenceCardComprehensivePermission = residenceCardComprehensivePermission;
    this.residenceCardIndividualPermission = residenceCardIndividualPermission;
    this.residenceCardUpdateStatus = residenceCardUpdateStatus;
    this.infoType = infoType;
    this.cardType = cardType;
    this.existLatestName = existLatestName;
    this.existLatestAddress = existLatestAddress;
    // chipErrorData is not stored
  }
  
  /**
   * Returns the stored string exactly as given, possibly null, with no trimming or formatting.
   */
  public String getAddress() {
    return this.address;
  }
  
  /**
   * Comes back in whatever date format the caller passed to the constructor; nothing here parses
   * or checks it.
   */
  public String getBirthday() {
    return this.birthday;
  }
  
  public String getName() {
    return this.name;
  }
  
  /**
   * May be null when the constructor got null, not only one of the three Sex values.
   */
  public Sex getSex() {
    return this.sex;
  }

  @Override
  public String toString() {
    // Some labels differ from field names, for example nationalityType prints as
    // japaneseForeignerJudgment. String values are quoted, so a null name prints as name='null',
    // and the chip error entry is always the literal null.
    return "LiquidChipData{" +
            "liquidDocumentType=" + this.documentType +
            ", idFacePhoto=" + this.facePhoto +
            ", name='" + this.name + '\'' +
            ", nameKana='" + this.nameKana + '\'' +
            ", lastNameKanaCandidates=" + this.lastNameKanaCandidates +
            ", lastNameHalfWidthKanaCandidates=" + this.lastNameHalfWidthKanaCandidates +
            ", firstNameKanaCandidates=" + this.firstNameKanaCandidates +
            ", firstNameHalfWidthKanaCandidates=" + this.firstNameHalfWidthKanaCandidates +
            ", nameExternalCharacters=" + this.nameExternalCharacters +
            ", previousName='" + this.previousName + '\'' +
            ", previousNameExternalCharacters=" + this.previousNameExternalCharacters +
            ", previousLastNameKanaCandidates=" + this.previousLastNameKanaCandidates +
            ", previousLastNameHalfWidthKanaCandidates=" + this.previousLastNameHalfWidthKanaCandidates +
            ", birthday='" + this.birthday + '\'' +
            ", address='" + this.address + '\'' +
            ", addressExternalCharacters=" + this.addressExternalCharacters +
            ", idNumber='" + this.idNumber + '\'' +
            ", expireDate='" + this.expireDate + '\'' +
            ", sex=" + this.sex +
            ", myNumber='" + this.myNumber + '\'' +
            ", zipCode='" + this.zipCode + '\'' +
            ", japaneseForeignerJudgment=" + this.nationalityType +
            ", residenceCardComprehensivePermission='" + this.residenceCardComprehensivePermission + '\'' +
            ", residenceCardIndividualPermission='" + this.residenceCardIndividualPermission + '\'' +
            ", residenceCardUpdateStatus=" + this.residenceCardUpdateStatus +
            ", liquidResidenceCardInfoType=" + this.infoType +
            ", liquidResidenceCardType=" + this.cardType +
            ", existLatestName=" + this.existLatestName +
            ", existLatestAddress=" + this.existLatestAddress +
            ", liquidChipErrorData=" + null +
            '}';
  }
}
