/*
 * Turns MainSession's open-file and note queries into guards that throw HiddenException when the
 * state is missing. This lets controllers such as NoteListController stop a request with one call.
 */
package xesj.app.util.main;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import xesj.app.system.MainSession;
import xesj.app.util.exception.HiddenException;

@Service
public class CheckUtil {

    @Autowired
    MainSession session;


    public void hasOpenedFile() throws HiddenException {
        if (!session.hasOpenedFile()) {
            throw new HiddenException("Nincs nyitott fájl!");
        }
    }


    public void isOpenedActual() throws HiddenException {
        // Fails both when no file is open and when the opened one is not actual.
        if (!session.isOpenedActual()) {
            throw new HiddenException("Nincs nyitott fájl, vagy nem aktuális!");
        }
    }

    public void hasOpenedNote(String noteName) throws HiddenException {
        // A null name is refused with NullPointerException before the session is consulted.
        if (noteName == null)
            throw new NullPointerException("A 'noteName' paraméter nem lehet null!");
        if (!session.hasOpenedNote(noteName)) {
            throw new HiddenException("Nincs nyitott fájl, vagy nem tartalmazza a bejegyzés nevet: " + noteName + "!");
        }
    }

}
