package app.verify;

/**
 * Details of the identified document that an interactive chip identification's outcome can carry
 * (RequestBuilder2.detail); the My Number card flow sets none.
 */
public final class DocumentDetail {
}
