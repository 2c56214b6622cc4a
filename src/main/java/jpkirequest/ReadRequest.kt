package jpkirequest

/** Options for reading the My Number card (JPKI) in the identity-verification SDK. */
class ReadRequest private constructor() {
  class Builder {
    fun build(): ReadRequest = ReadRequest()
  }
}
