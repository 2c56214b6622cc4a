package app.cardinfo;

import java.util.HashMap;

/** Whether the licence holds external characters, and those characters by name. */
public class SecurityInfo {

    private final boolean hasCharacters;
    private final HashMap<String, CharacterEntry> characters;

    public SecurityInfo(boolean hasCharacters, HashMap<String, CharacterEntry> characters) {
        this.hasCharacters = hasCharacters;
        this.characters = characters;
    }
}
