package jpkirequest

/** Options for starting an identity-verification session (terms of use, then the SDK session). */
class SessionRequest private constructor() {
  class Builder {
    fun build(): SessionRequest = SessionRequest()
  }
}
