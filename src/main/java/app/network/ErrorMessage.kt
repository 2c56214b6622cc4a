package app.network

/**
 * An error to show: the server's code (e.g. "E03-001"), a title and the message text. An empty code
 * or message means none.
 */
class ErrorMessage(val code: String, val title: String, val message: String) {
  constructor() : this("", "", "")
  constructor(message: String) : this("", "", message)
  constructor(code: String, message: String) : this(code, "", message)
}
