/*
 * Keeps per-session login and file state: a ticket, a password list, the opened hidden file, and
 * the last file list and note list forms. When the session bean is created, autoLogin applies the
 * app.auto-* settings in order: first the ticket, then a login password, then autoOpenFile.
 * autoOpenFile opens the configured file only once both a ticket and passwords exist. The is and
 * has queries derive state purely from null checks on these fields. add keeps the password list
 * newest first and caps it at 16 after each extra password.
 */
package xesj.app.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jakarta.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.annotation.SessionScope;

import xesj.app.file.list.FileListForm;
import xesj.app.note.list.NoteListForm;
import xesj.app.util.exception.BadPasswordException;
import xesj.app.util.exception.BadTicketException;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.password.Password;
import xesj.app.util.ticket.Ticket;
import xesj.tool.StringTool;

@Service
@SessionScope
public class MainSession {

    @Autowired
    Property property;

    private Ticket ticket;
    private List<Password> passwords;
    private HiddenFile openedFile;
    FileListForm fileListForm;
    NoteListForm noteListForm;


    /**
     * A session indulásakor a megadott app.auto-* beállítások alapján bejelentkezik és megnyitja a fájlt.
     * Hibás beállítás esetén a session bean nem jön létre.
     */
    @PostConstruct
    public void autoLogin() throws BadTicketException, BadPasswordException {
        // Each setting is optional: a null or empty value skips its step, and autoOpenFile below
        // then finds no login and does nothing.
        if (!StringTool.isNullOrEmpty(property.getAutoLoginTicket())) {
            setTicket(new Ticket(property.getAutoLoginTicket()));
        }
        if (!StringTool.isNullOrEmpty(property.getAutoOpenPassword())) {
            // Passing true starts a fresh list with this password; a missing password type makes
            // the Password constructor throw NullPointerException.
            add(new Password(property.getAutoOpenPassword(), property.getAutoOpenPasswordType()), true);
        }
        autoOpenFile();
    }

    /**
     * Ha meg van adva az app.auto-open-file beállítás, akkor bejelentkezés után a fájl megnyitása a session jelszavaival.
     */
    public void autoOpenFile() {
        if (!StringTool.isNullOrEmpty(property.getAutoOpenFile()) && isLogged()) {
            // Checked only when a file name is set and the user is logged in, so the flag may be
            // omitted otherwise.
            Objects.requireNonNull(property.getAutoOpenActual(), "Az 'app.auto-open-actual' beállítás megadása kötelező!");
            setOpenedFile(new HiddenFile(ticket, property.getAutoOpenFile(), property.getAutoOpenActual(), passwords));
        }
    }


    public boolean isTicketLogged() {
        return ticket != null;
    }

    public boolean isPasswordLogged() {
        // Any non-null list counts, including an empty one passed to setPasswords.
        return passwords != null;
    }

    public boolean isLogged() {
        return isTicketLogged() && isPasswordLogged();
    }


    public boolean hasOpenedFile() {
        return openedFile != null;
    }

    public boolean isOpenedActual() {
        // hasOpenedFile short-circuits first, so no NullPointerException arises when no file is
        // open.
        return hasOpenedFile() && openedFile.isActual();
    }


    public boolean hasOpenedNote(String noteName) {
        if (noteName == null)
            throw new NullPointerException("A 'noteName' paraméter nem lehet null!");
        return hasOpenedFile() && openedFile.hasNote(noteName);
    }


    public void add(Password password, boolean loginPassword) {

        // 1. Bejelentkezéskor a jelszólista inicializálása.
        if (loginPassword) {
            // A login discards every earlier password.
            passwords = new ArrayList<>();
            passwords.add(password);

        // 2. Ha túl sok a jelszó a listában, akkor a legrégebbiek leválasztása.
        } else {
            // Needs an earlier login add, or passwords is null and this throws
            // NullPointerException. With 16 entries, index 15 (the oldest) is removed, leaving 15,
            // and the insert below brings the count back to 16.
            while (passwords.size() >= 16) {
                passwords.remove(passwords.size() - 1);
            }
            // 3. Mindig a legelső lesz a legújabb jelszó.
            passwords.add(0, password);
        }
    }


    //
    // GETTER - SETTER
    //

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public List<Password> getPasswords() {
        return passwords;
    }

    public void setPasswords(List<Password> passwords) {
        this.passwords = passwords;
    }

    public HiddenFile getOpenedFile() {
        return openedFile;
    }

    public void setOpenedFile(HiddenFile openedFile) {
        this.openedFile = openedFile;
    }

    public FileListForm getFileListForm() {
        return fileListForm;
    }

    public void setFileListForm(FileListForm fileListForm) {
        this.fileListForm = fileListForm;
    }

    public NoteListForm getNoteListForm() {
        return noteListForm;
    }

    public void setNoteListForm(NoteListForm noteListForm) {
        this.noteListForm = noteListForm;
    }

}
