/*
 * Holds one lazily created CharacterParser; getInstance is synchronized so two threads making the
 * first call at once cannot each build a separate instance.
 */
package com.dralarel.common.view.connect;

/** The brand lists take the shared instance; nothing converts with it. */
public class CharacterParser {

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }
}
