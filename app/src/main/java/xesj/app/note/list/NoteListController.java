/*
 * Serves the note list page. A GET shows the note names of the session's opened file, filtered by
 * the fragment of the form kept in the session, or of a new empty form if none is kept. A POST
 * stores the submitted form in the session and lists the names again. Before each handler,
 * configure adds the page title and an editable flag that is true only when the opened file is
 * actual. Both handlers call check first, which throws HiddenException through CheckUtil when no
 * file is open.
 */
package xesj.app.note.list;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;

import xesj.app.system.MainSession;
import xesj.app.util.main.CheckUtil;
import xesj.tool.StringTool;

@Controller
public class NoteListController {

    // Konstansok.
    public static final String PATH = "/note/list";
    private static final String VIEW = "/note/note-list.html";


    // Komponensek.
    @Autowired
    MainSession session;

    @Autowired
    CheckUtil checkUtil;


    // Konfiguráció.
    @ModelAttribute
    public void configure(Model model) {

        model.addAttribute("pageTitle", "Bejegyzések");
        model.addAttribute("editable", session.isOpenedActual());

    }


    // Metódusok.
    @GetMapping(PATH)
    public String get(Model model) {

        // Must come before getOpenedFile below, which returns null when no file is open.
        check();

        // 1. A session-ben tárolt form, vagy egy új form alapján a bejegyzésnevek kigyűjtése.
        NoteListForm form = Optional.ofNullable(session.getNoteListForm()).orElse(new NoteListForm());
        List<String> notes = session.getOpenedFile().getNoteNames(form.getFragment());

        model.addAttribute("form", form);
        model.addAttribute("notes", notes);

        return VIEW;
    }

    @PostMapping(PATH)
    public String post(@ModelAttribute("form") NoteListForm form, BindingResult result, Model model) {

        check();

        // 1. A keresési kifejezés törlése.
        if (StringTool.equal(form.getSubmit(), "TORLES")) {
            // A submit value of TORLES clears the fragment, so both the stored form and the lookup
            // below get a null fragment.
            form.setFragment(null);
        }

        // 2. A form tárolása a session-ben.
        session.setNoteListForm(form);

        // 3. A kigyűjtött bejegyzésnevek.
        model.addAttribute("notes", session.getOpenedFile().getNoteNames(form.getFragment()));

        return VIEW;
    }


    // Segédmetódusok.
    private void check() {
        checkUtil.hasOpenedFile();
    }

}
