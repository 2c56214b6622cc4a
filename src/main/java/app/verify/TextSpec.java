/*
 * Pairs a CardType with a string, both held in final fields.
 */
package app.verify;

public final class TextSpec {
  public final CardType config;
  public final String text;

  public TextSpec(CardType config, String text) {
    this.config = config;
    this.text = text;
  }
}
