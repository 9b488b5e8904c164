package xesj.app.util.password;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import xesj.app.util.exception.BadPasswordException;
import xesj.app.util.main.Constant;
import xesj.app.util.main.SpBean;
import xesj.spring.html.Option;
import xesj.tool.ByteTool;

public class Password {


    //
    // Típusok
    //

    public enum Type {
        TEXT, HEXA
    }


    //
    // Változók
    //

    private SecretKey secretKey;
    private SecretKey secretKeySalt0;


    //
    // Konstruktor
    //

    public Password(String text, Type type) throws BadPasswordException {

        // 1. Paraméterek ellenőrzése.
        if (text == null) {
            throw new NullPointerException("A 'text' paraméter nem lehet null!");
        }
        if (type == null) {
            throw new NullPointerException("A 'type' paraméter nem lehet null!");
        }

        // 2. A jelszó karakterek konvertálása bytokká, ellenőrzéssel.
        byte[] passwordBytes = null;

        if (type == Type.TEXT) {
            if (text.length() < 16) {
                throw new BadPasswordException("A szöveges jelszónak legalább 16 karakternek kell lennie!");
            }
            passwordBytes = text.getBytes(StandardCharsets.UTF_8);
        }

        if (type == Type.HEXA) {
            if (text.length() < 32) {
                throw new BadPasswordException("A hexadecimális jelszónak legalább 32 karakteresnek kell lennie!");
            }
            try {
                passwordBytes = ByteTool.hexToByteArray(text);
            } catch (NumberFormatException nfe) {
                throw new BadPasswordException("Hexadecimális jelszó hiba. " + nfe.getMessage());
            }
        }

        // 3. AES kulcs létrehozása a jelszóból.
        secretKey = createSecretKey(passwordBytes, SpBean.application().getSaltHidden());
        secretKeySalt0 = createSecretKey(passwordBytes, Constant.SALT0);

    }


    //
    // AES kulcs létrehozása a jelszóból.
    //

    /**
     * @throws RuntimeException Ez csak programhiba esetén fordulhat elő.
     */
    private SecretKey createSecretKey(byte[] passwordBytes, byte[] salt) {

        // 1. A kulcsba belopjuk a sót, úgy, hogy közben kiszámoljuk a hasht is.
        byte[] byteArray = sha256(passwordBytes);

        for (int i = 0; i < salt.length; i++) {
            // 1.1 Szórjuk a Salt byteokat a nagyobb keverés érdekében.
            byteArray[(i * 13) % 32] = salt[i];
            // 1.2 A szóban forgó kulcsbetolás után itt számolunk egy hasht.
            byteArray = sha256(byteArray);
        }

        return new SecretKeySpec(byteArray, "AES");

    }


    /**
     * @throws RuntimeException Ez csak programhiba esetén fordulhat elő.
     */
    private byte[] sha256(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(data);
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException(nsae);
        }
    }


    //
    // Statikus segéd metódusok
    //

    public static List<Option> getTypeOptions() {
        List<Option> passwordTypeOptions = new ArrayList<>();
        passwordTypeOptions.add(new Option(Type.TEXT.toString(), "szöveges"));
        passwordTypeOptions.add(new Option(Type.HEXA.toString(), "hexadecimális"));
        return passwordTypeOptions;
    }


    //
    // GETTER - SETTER
    //

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public SecretKey getSecretKeySalt0() {
        return secretKeySalt0;
    }

}
