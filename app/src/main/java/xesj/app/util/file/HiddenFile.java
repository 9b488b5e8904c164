package xesj.app.util.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import tools.jackson.core.type.TypeReference;
import tools.jackson.databind.ObjectMapper;

import xesj.app.util.exception.HiddenException;
import xesj.app.util.main.SpBean;
import xesj.app.util.password.Password;
import xesj.app.util.ticket.Ticket;
import xesj.tool.StringTool;

/**
 * A megnyitott rejtett fájl.
 * <p>Helye: {@code <base-dir>/<meghívó>/<fájlnév>}, ha aktuális, egyébként {@code <base-dir>/<meghívó>/old/<fájlnév>}.
 * <p>Tartalma: 12 byte IV, utána AES/GCM/NoPadding titkosított szöveg (128 bites tag),
 * a nyílt szöveg egy UTF-8 JSON objektum: bejegyzés név → bejegyzés szöveg.
 */
public class HiddenFile {

    // Konstansok.
    public static final String CIPHER = "AES/GCM/NoPadding";
    public static final int IV_LENGTH = 12;
    public static final int TAG_BITS = 128;


    // Változók.
    private boolean actual;
    private TreeMap<String, String> notes;


    /**
     * A fájl megnyitása a jelszavak sorrendjében (a legújabb elöl).
     *
     * @throws HiddenException ha a fájl nem olvasható, vagy egyik jelszóval sem nyitható meg
     */
    public HiddenFile(Ticket ticket, String fileName, boolean actual, List<Password> passwords) {

        // 1. A fájl beolvasása.
        String baseDir = SpBean.property().getBaseDir();
        Path path = actual ? Paths.get(baseDir, ticket.getId(), fileName) : Paths.get(baseDir, ticket.getId(), "old", fileName);
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(path);
        } catch (IOException ioe) {
            throw new HiddenException("A fájl nem olvasható: " + path + "!");
        }

        // 2. Visszafejtés az első jó jelszóval.
        if (passwords != null) {
            for (Password password : passwords) {
                byte[] plain = decrypt(bytes, password);
                if (plain != null) {
                    this.notes = new ObjectMapper().readValue(plain, new TypeReference<TreeMap<String, String>>() {});
                    this.actual = actual;
                    return;
                }
            }
        }
        throw new HiddenException("A fájl egyik jelszóval sem nyitható meg: " + path + "!");
    }


    /**
     * @return a nyílt szöveg, vagy null, ha a jelszó nem jó
     */
    private byte[] decrypt(byte[] bytes, Password password) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, password.getSecretKey(), new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
        } catch (AEADBadTagException abte) {
            return null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new HiddenException("A fájl visszafejtése nem sikerült: " + e.getMessage());
        }
    }


    /**
     * A bejegyzésnevek ábécé sorrendben: üres vagy null töredék esetén mind,
     * egyébként azok, amelyek a kis- és nagybetűtől eltekintve tartalmazzák.
     */
    public List<String> getNoteNames(String fragment) {
        return notes.keySet().stream()
            .filter(name -> StringTool.isNullOrEmpty(fragment) || name.toLowerCase().contains(fragment.toLowerCase()))
            .collect(Collectors.toList());
    }

    public boolean hasNote(String noteName) {
        return notes.containsKey(noteName);
    }

    public boolean isActual() {
        return actual;
    }

}
