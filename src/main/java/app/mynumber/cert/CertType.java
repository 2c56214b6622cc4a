package app.mynumber.cert;

public enum CertType {
    CARD_CERT
}
