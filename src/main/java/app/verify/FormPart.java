package app.verify;

/**
 * One part of a multipart/form-data body. value is a String or a byte[] (HttpClient.writeMultipart
 * rejects anything else); fileName and contentType are written only when set.
 */
public final class FormPart {
    public String name;
    public String fileName;
    public String contentType;
    public Object value;

    public FormPart() {
    }

    public FormPart(String name, String fileName, Object value) {
        this.name = name;
        this.fileName = fileName;
        this.value = value;
    }
}
