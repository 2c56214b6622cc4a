package app.network

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts cached text with AES-GCM under a key derived (SHA-256) from a secret such as the
 * account token. The output is Base64 of the 12-byte IV followed by the ciphertext.
 */
object CacheCipher {
  private fun key(secret: String) =
    SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret.toByteArray(Charsets.UTF_8)), "AES")

  fun encrypt(secret: String, plain: String): String {
    val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, key(secret), GCMParameterSpec(128, iv))
    return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
  }

  /** Throws when the text was not made by encrypt with the same secret. */
  fun decrypt(secret: String, encrypted: String): String {
    val data = Base64.decode(encrypted, Base64.NO_WRAP)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.DECRYPT_MODE, key(secret), GCMParameterSpec(128, data, 0, 12))
    return String(cipher.doFinal(data, 12, data.size - 12), Charsets.UTF_8)
  }
}
