/*
 * Checks that a fresh start writes a config file with exactly one entry for each ModConfig key,
 * and that a bare "wn" prints a 9-line help, header first and reset last.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void modLoadsWritesItsConfigAndAnswersWn() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare")) {
            JsonObject file = JsonParser.parseString(Files.readString(game.dir.resolve("config/warden_nightmare.json"))).getAsJsonObject();
            assertEquals(ModConfig.keys().size(), file.size());
            for (String key : ModConfig.keys()) assertTrue(file.has(key), key);
            game.command("wn");
            assertEquals("chat: === Warden Nightmare ===", game.seen().get(0));
            assertEquals(9, game.seen().size());
            assertEquals("chat: /wn reset - restart the nightmare (intro again)", game.seen().get(8));
        }
    }
}
