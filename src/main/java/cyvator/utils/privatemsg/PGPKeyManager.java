/*
 * Generates an RSA OpenPGP key pair, exports its public half as ASCII armor, encrypts text to any
 * such armored key and decrypts text sent to this pair. The static keyPair is shared by export and
 * decryption, so generateKeyPair must have succeeded first; otherwise both fail inside their try
 * and return null. Export, encryption and decryption log a failure and return null instead of
 * throwing.
 */
package cyvator.utils.privatemsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Date;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.bouncycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyDataDecryptorFactoryBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyKeyEncryptionMethodGenerator;

import cyvator.utils.logger.Logger;

/** The player's OpenPGP key pair, kept in memory for the session, and end-to-end encryption with it. */
@Environment(EnvType.CLIENT)
public class PGPKeyManager {
    private static PGPKeyPair keyPair;

    /**
     * On failure keyPair keeps its earlier value, which is null if no pair exists yet. A later
     * successful call replaces the pair, so messages encrypted to the old public key no longer
     * decrypt.
     */
    public static void generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            // RSA_GENERAL marks the key for both encryption and signing, and the creation date
            // becomes part of the exported key.
            keyPair = new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, generator.generateKeyPair(), new Date());
            Logger.debug("Generated encryption key pair");
        } catch (Exception e) {
            Logger.error("Failed to generate key pair: " + e.getMessage());
        }
    }

    public static boolean hasKeyPair() {
        return keyPair != null;
    }

    public static String getPublicKeyString() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The armored stream is closed before the bytes are read, which writes the armor's
            // closing lines; reading inside the block would return incomplete text.
            try (ArmoredOutputStream armored = new ArmoredOutputStream(bytes)) {
                keyPair.getPublicKey().encode(armored);
            }
            return bytes.toString(StandardCharsets.US_ASCII);
        } catch (Exception e) {
            Logger.error("Failed to export public key: " + e.getMessage());
            return null;
        }
    }

    public static String encryptMessage(String message, String armoredPublicKey) {
        try {
            InputStream keyIn = PGPUtil.getDecoderStream(new ByteArrayInputStream(armoredPublicKey.getBytes(StandardCharsets.US_ASCII)));
            // getDecoderStream accepts armored or binary input. The first object read must be a
            // public key ring, and its first key is used; any other object fails the cast, and the
            // method returns null.
            PGPPublicKey publicKey = ((PGPPublicKeyRing) new JcaPGPObjectFactory(keyIn).nextObject()).getPublicKey();

            PGPEncryptedDataGenerator encryptor = new PGPEncryptedDataGenerator(
                    new JcePGPDataEncryptorBuilder(PGPEncryptedData.AES_256).setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()));
            encryptor.addMethod(new JcePublicKeyKeyEncryptionMethodGenerator(publicKey));

            byte[] plain = message.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The literal stream sits inside the encrypted one, which sits inside the armor.
            // try-with-resources closes them in reverse order, literal first, so each layer
            // finishes its packets before the layer around it closes.
            try (ArmoredOutputStream armored = new ArmoredOutputStream(bytes);
                    OutputStream encrypted = encryptor.open(armored, new byte[4096]);
                    OutputStream literal = new PGPLiteralDataGenerator().open(encrypted, PGPLiteralData.UTF8, "", plain.length, new Date())) {
                literal.write(plain);
            }
            return bytes.toString(StandardCharsets.US_ASCII);
        } catch (Exception e) {
            Logger.error("Failed to encrypt message: " + e.getMessage());
            return null;
        }
    }

    /** Returns null when the message can't be decrypted with this key pair or fails its integrity check. */
    public static String decryptMessage(String armoredMessage) {
        try {
            InputStream in = PGPUtil.getDecoderStream(new ByteArrayInputStream(armoredMessage.getBytes(StandardCharsets.US_ASCII)));
            JcaPGPObjectFactory factory = new JcaPGPObjectFactory(in);
            Object object = factory.nextObject();
            // The first object may be something other than the encrypted data list, such as a
            // marker packet, so one more object is tried. Anything else fails the cast and yields
            // null.
            PGPEncryptedDataList list = object instanceof PGPEncryptedDataList ? (PGPEncryptedDataList) object : (PGPEncryptedDataList) factory.nextObject();
            // Only the first encrypted entry is tried, so a message for several recipients
            // decrypts here only if this key is listed first.
            PGPPublicKeyEncryptedData data = (PGPPublicKeyEncryptedData) list.get(0);

            InputStream clear = data.getDataStream(new JcePublicKeyDataDecryptorFactoryBuilder().build(keyPair.getPrivateKey()));
            PGPLiteralData literal = (PGPLiteralData) new JcaPGPObjectFactory(clear).nextObject();
            // All plaintext is read before verify, because the integrity check covers the whole
            // stream and can only be evaluated after it is consumed.
            byte[] plain = literal.getInputStream().readAllBytes();
            // A failed check discards plaintext already read.
            if (!data.verify()) return null;
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Failures are logged at debug level, so they print only when Main.logLevel is DEBUG.
            Logger.debug("Failed to decrypt message: " + e.getMessage());
            return null;
        }
    }
}
