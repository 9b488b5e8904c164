/*
 * Holds two login form strings, tipus and jelszo, as plain properties whose setters store any
 * value unchecked.
 */
package xesj.app.main;

public class LoginPasswordForm {

    private String tipus;
    private String jelszo;

    public String getTipus() {
        return tipus;
    }

    public void setTipus(String tipus) {
        this.tipus = tipus;
    }

    public String getJelszo() {
        return jelszo;
    }

    public void setJelszo(String jelszo) {
        this.jelszo = jelszo;
    }

}
