/*
 * Exercises private messaging end to end through the host and a local relay, and the key manager
 * directly. Alice messages herself, so one client both sends and receives through the relay.
 * Further tests cover vanilla fallback, an empty reply target and tampered ciphertext.
 */
package cyvator.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cyvator.utils.privatemsg.PGPKeyManager;
import cyvator.utils.privatemsg.PrivateMessageManager;

class PrivateMessageTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start();
        // Setup waits for the public key upload's log line before any test sends a message.
        Host.await("Public key uploaded successfully");
    }

    @Test
    void encryptedRoundTripThroughRelayAndReply() throws Exception {
        assertTrue(Host.act("/pmsg Alice hello there").contains("[chat] You whisper to Alice: \u00a7rhello there"));
        // The incoming whisper arrives asynchronously through the relay, so it is awaited rather
        // than read from act's output.
        Host.await("[chat] Alice whispers to you: \u00a7rhello there");
        Host.act("/r hi back");
        Host.await("[chat] Alice whispers to you: \u00a7rhi back");
    }

    @Test
    void fallsBackToVanillaCommand() throws Exception {
        Main.alwaysFallbackToVanilla = true;
        Main.fallbackCommandSyntax = "{command} {player} -> {message}";
        String configured = Host.act("/pmsg Bob hi");
        Main.alwaysFallbackToVanilla = false;
        Main.fallbackCommandSyntax = "{command} {player} {message}";
        assertTrue(configured.contains("[command] msg Bob -> hi"));

        // Without the always-fallback flag, Carol's message is still expected to end as the
        // vanilla command, printed later, so it is awaited.
        Host.act("/pmsg Carol hey");
        Host.await("[command] msg Carol hey");
    }

    @Test
    void replyWithNobodyToReplyTo() {
        PrivateMessageManager.setLastMessagedPlayer(null);
        assertTrue(Host.act("/r hi").contains("[chat] You have nobody to reply to"));
    }

    @Test
    void tamperedMessageDoesNotDecrypt() {
        String encrypted = PGPKeyManager.encryptMessage("secret", PGPKeyManager.getPublicKeyString());
        assertEquals("secret", PGPKeyManager.decryptMessage(encrypted));

        int middle = encrypted.length() / 2;
        // The replacement character always differs from the original, and one changed character in
        // the middle of the armored text must make decryptMessage return null.
        char changed = encrypted.charAt(middle) == 'A' ? 'B' : 'A';
        assertNull(PGPKeyManager.decryptMessage(encrypted.substring(0, middle) + changed + encrypted.substring(middle + 1)));
    }
}
