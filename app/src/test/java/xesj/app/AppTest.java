/*
 * Base class for the integration tests. It starts the application through its own main method with
 * MockMvc, points app.base-dir at a temporary directory, and names FILE for auto-opening. Before
 * each test it writes a ticket directory with ticket.json and two encrypted note files, the
 * current one and one under old, both locked with the same text password. writeHiddenFile builds
 * the layout HiddenFile reads: a random 12-byte IV followed by the AES/GCM ciphertext of the JSON
 * note map.
 */
package xesj.app;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.UseMainMethod;
import org.springframework.boot.webmvc.test.autoconfigure.AutoConfigureMockMvc;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import tools.jackson.databind.ObjectMapper;

import xesj.app.util.file.HiddenFile;
import xesj.app.util.password.Password;

/**
 * Az alkalmazás a saját main metódusával indul, a meghívók egy ideiglenes alapkönyvtárban vannak.
 * Minden tesztosztály saját contextet kap, mert a main a contextet statikusan adja át.
 */
@SpringBootTest(useMainMethod = UseMainMethod.ALWAYS)
@AutoConfigureMockMvc
@DirtiesContext
public abstract class AppTest {

    /**
     * The two note maps differ, so a test can tell which file was opened: OLD_NOTES has no
     * Receptek or Telefon.
     */
    public static final String TICKET = "teszt01";
    public static final String PASSWORD = "teszt-jelszo-0123";
    public static final String FILE = "jegyzetek";
    public static final Map<String, String> NOTES = Map.of("Bevásárlás", "tej", "Könyvek", "regény", "Receptek", "leves", "Telefon", "123");
    public static final Map<String, String> OLD_NOTES = Map.of("Bevásárlás", "kenyér", "Könyvek", "vers");

    /**
     * Static, so it is created once when the class loads and shared by all subclasses. It must
     * exist before properties() runs, which happens before the context starts.
     */
    protected static final Path BASE_DIR = createBaseDir();

    @Autowired
    protected MockMvc mockMvc;

    private static Path createBaseDir() {
        try {
            return Files.createTempDirectory("hidden-test");
        } catch (IOException ioe) {
            // Wrapped because a static initializer cannot throw the checked IOException.
            throw new RuntimeException(ioe);
        }
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // The supplier is read when the property is resolved, giving the temporary directory's
        // full path.
        registry.add("app.base-dir", BASE_DIR::toString);
        // Naming FILE here lets the post-login auto-open find the file written by createTicket;
        // the password-login test then sees the four NOTES names.
        registry.add("app.auto-open-file", () -> FILE);
        registry.add("app.auto-open-actual", () -> "true");
    }

    /** A teszt meghívó: ticket.json, az aktuális és a régi rejtett fájl */
    @BeforeEach
    void createTicket() throws Exception {
        Password password = new Password(PASSWORD, Password.Type.TEXT);
        // Rewritten before every test; Files.writeString truncates an existing ticket.json by
        // default.
        writeTicket(TICKET, "{\"id\": \"" + TICKET + "\", \"name\": \"Teszt\", \"size\": \"3K\", \"unit\": 2}");
        writeHiddenFile(BASE_DIR.resolve(TICKET).resolve(FILE), password, NOTES);
        writeHiddenFile(BASE_DIR.resolve(TICKET).resolve("old").resolve(FILE), password, OLD_NOTES);
    }

    /** Meghívó könyvtár az 'old' alkönyvtárral, null json esetén ticket.json nélkül */
    protected static Path writeTicket(String id, String json) throws IOException {
        // createDirectories makes <base>/<id>/old in one call and accepts existing directories.
        // getParent then gives the ticket directory itself.
        Path dir = Files.createDirectories(BASE_DIR.resolve(id).resolve("old")).getParent();
        // A null json leaves a ticket directory without ticket.json, which UtilTest uses for the
        // missing-file error.
        if (json != null) {
            Files.writeString(dir.resolve("ticket.json"), json);
        }
        return dir;
    }

    protected static void writeHiddenFile(Path path, Password password, Map<String, String> notes) throws IOException, GeneralSecurityException {
        byte[] iv = new byte[HiddenFile.IV_LENGTH];
        // A fresh random IV for every file, since GCM needs a unique IV per key.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(HiddenFile.CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, password.getSecretKey(), new GCMParameterSpec(HiddenFile.TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(new ObjectMapper().writeValueAsBytes(notes));
        // The first write creates or truncates the file with the 12 IV bytes, and the second
        // appends the ciphertext with its 128-bit tag. HiddenFile.decrypt takes bytes 0 to 11 as
        // the IV and decrypts the rest.
        Files.write(path, iv);
        Files.write(path, encrypted, java.nio.file.StandardOpenOption.APPEND);
    }

}
