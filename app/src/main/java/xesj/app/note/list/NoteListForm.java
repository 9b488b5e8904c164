/*
 * Carries the note list search fragment and submit value; NoteListController nulls the fragment
 * when submit equals TORLES.
 */
package xesj.app.note.list;

public class NoteListForm {

    private String fragment;
    private String submit;

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

}
