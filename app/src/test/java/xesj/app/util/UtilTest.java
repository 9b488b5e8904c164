/*
 * Checks Ticket, Password and HiddenFile directly, against files written in the temporary base
 * directory. The ticket helper writes a ticket.json whose name, size and unit are raw JSON
 * fragments, then loads it. Tests can therefore pass quoted text, numbers or null. Ticket problems
 * split into BadTicketException, with user-facing text, and HiddenException for broken directories
 * or data.
 */
package xesj.app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import xesj.app.AppTest;
import xesj.app.util.exception.BadPasswordException;
import xesj.app.util.exception.BadTicketException;
import xesj.app.util.exception.HiddenException;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.password.Password;
import xesj.app.util.ticket.Ticket;

class UtilTest extends AppTest {

    /**
     * The values go in unquoted, so name "\"Jó\"" yields "name": "Jó" and unit "null" yields a
     * JSON null.
     */
    private static Ticket ticket(String id, String name, String size, String unit) throws Exception {
        writeTicket(id, "{\"id\": \"" + id + "\", \"name\": " + name + ", \"size\": " + size + ", \"unit\": " + unit + "}");
        return new Ticket(id);
    }

    /**
     * Returns the message of the HiddenException that the load must throw.
     */
    private static String hiddenMessage(String id, String name, String size, String unit) {
        return assertThrows(HiddenException.class, () -> ticket(id, name, size, unit)).getMessage();
    }

    @Test
    void ticketChecks() throws Exception {
        // #1, #2: a felhasználónak szóló hibák.
        assertEquals("A meghívó formátuma nem megfelelő!", assertThrows(BadTicketException.class, () -> new Ticket("a-b")).getMessage());
        // The empty id gets the same format message as "a-b".
        assertEquals("A meghívó formátuma nem megfelelő!", assertThrows(BadTicketException.class, () -> new Ticket("")).getMessage());
        // A well-formed id with no directory behind it.
        assertEquals("Érvénytelen meghívó!", assertThrows(BadTicketException.class, () -> new Ticket("nincs01")).getMessage());
        // #3, #4: hiányzó 'old' könyvtár és ticket.json.
        Files.createDirectories(BASE_DIR.resolve("regi01"));
        // A ticket directory without its old subdirectory.
        assertEquals("Nem létezik 'old' alkönyvtár!", assertThrows(HiddenException.class, () -> new Ticket("regi01")).getMessage());
        // writeTicket with null creates old but no ticket.json.
        writeTicket("json01", null);
        assertEquals("Nem létezik 'ticket.json' fájl!", assertThrows(HiddenException.class, () -> new Ticket("json01")).getMessage());
        // #5 - #8: a ticket.json adatai.
        writeTicket("masik01", "{\"id\": \"masik02\", \"name\": \"M\", \"size\": \"1K\", \"unit\": 1}");
        // The id inside ticket.json must equal the directory name: masik02 differs from masik01.
        assertEquals("ticket.json (id) technikai hiba!", assertThrows(HiddenException.class, () -> new Ticket("masik01")).getMessage());
        assertEquals("ticket.json (name) technikai hiba!", hiddenMessage("nev01", "\"\"", "\"1K\"", "1"));
        // A unit of 0 is rejected, and so is a null unit in the next line.
        assertEquals("ticket.json (unit) technikai hiba!", hiddenMessage("egyseg01", "\"E\"", "\"1K\"", "0"));
        assertEquals("ticket.json (unit) technikai hiba!", hiddenMessage("egyseg02", "\"E\"", "\"1K\"", "null"));
        // Each of these sizes is rejected: no suffix, the suffix T, a non-numeric amount, and
        // zero. The same id is reused because writeTicket overwrites ticket.json on each pass.
        for (String size : List.of("\"3\"", "\"3T\"", "\"xM\"", "\"0K\"")) {
            assertThrows(HiddenException.class, () -> ticket("meret01", "\"M\"", size, "1"));
        }

        Ticket ticket = ticket("jo01", "\"Jó\"", "\"2K\"", "4");
        assertEquals("Jó", ticket.getName());
        assertEquals(4, ticket.getUnit());
        // 2K is 2 × 1024 = 2048 bytes.
        assertEquals(2048L, ticket.getSizeBytes());
        assertEquals(3L * 1024 * 1024, ticket("jo02", "\"J\"", "\"3M\"", "1").getSizeBytes());
        // 4G is 4 × 1024³ = 4294967296, beyond int range, hence the long arithmetic starting with
        // 4L.
        assertEquals(4L * 1024 * 1024 * 1024, ticket("jo03", "\"J\"", "\"4G\"", "1").getSizeBytes());
        // Two separate loads of jo01 compare equal.
        assertEquals(ticket, new Ticket("jo01"));
    }

    @Test
    void passwordRules() throws Exception {
        assertEquals("A szöveges jelszónak legalább 16 karakternek kell lennie!",
            assertThrows(BadPasswordException.class, () -> new Password("rövid", Password.Type.TEXT)).getMessage());
        // 15 × "0a" is 30 characters, two short of the 32 needed.
        assertEquals("A hexadecimális jelszónak legalább 32 karakteresnek kell lennie!",
            assertThrows(BadPasswordException.class, () -> new Password("0a".repeat(15), Password.Type.HEXA)).getMessage());
        // 32 characters, but z is not a hex digit.
        assertEquals("Hexadecimális jelszó hiba. A hexadecimális érték hibás karaktert tartalmaz!",
            assertThrows(BadPasswordException.class, () -> new Password("zz".repeat(16), Password.Type.HEXA)).getMessage());
        // 33 characters, an odd count, is also rejected; only the exception type is checked.
        assertThrows(BadPasswordException.class, () -> new Password("0a".repeat(16) + "1", Password.Type.HEXA));

        Password password = new Password(PASSWORD, Password.Type.TEXT);
        // The key derivation is repeatable: the same text gives an equal key, and one extra
        // character gives a different one.
        assertEquals(password.getSecretKey(), new Password(PASSWORD, Password.Type.TEXT).getSecretKey());
        assertNotEquals(password.getSecretKey(), new Password(PASSWORD + "x", Password.Type.TEXT).getSecretKey());
        // For the same password, getSecretKeySalt0 returns a key different from getSecretKey.
        assertNotEquals(password.getSecretKey(), password.getSecretKeySalt0());
        // 32 hex characters encode 16 bytes, yet the resulting key has 32 bytes (256 bits).
        assertEquals(32, new Password("0A".repeat(16), Password.Type.HEXA).getSecretKey().getEncoded().length);
    }

    @Test
    void hiddenFileOpensWithTheRightPassword() throws Exception {
        Ticket ticket = new Ticket(TICKET);
        Password right = new Password(PASSWORD, Password.Type.TEXT);
        Password wrong = new Password("rossz-jelszo-0123", Password.Type.TEXT);

        // The passwords are tried in list order. The wrong one fails the GCM tag check and is
        // skipped, and the right one opens the file.
        HiddenFile actual = new HiddenFile(ticket, FILE, true, List.of(wrong, right));
        assertTrue(actual.isActual());
        assertEquals(List.of("Bevásárlás", "Könyvek", "Receptek", "Telefon"), actual.getNoteNames(""));
        // "EK" lowercases to "ek", which is contained in könyvek and receptek but not in
        // bevásárlás or telefon.
        assertEquals(List.of("Könyvek", "Receptek"), actual.getNoteNames("EK"));
        assertTrue(actual.hasNote("Telefon"));

        // With actual false, the file is read from the old subdirectory, holding only OLD_NOTES.
        HiddenFile old = new HiddenFile(ticket, FILE, false, List.of(right));
        assertFalse(old.isActual());
        // A null fragment lists every name, like an empty one.
        assertEquals(List.of("Bevásárlás", "Könyvek"), old.getNoteNames(null));
        assertFalse(old.hasNote("Telefon"));

        // Neither a file that opens with no listed password nor a missing file yields an object;
        // both throw HiddenException.
        assertThrows(HiddenException.class, () -> new HiddenFile(ticket, FILE, true, List.of(wrong)));
        assertThrows(HiddenException.class, () -> new HiddenFile(ticket, "nincs", true, List.of(right)));
    }

}
