package xesj.spring.html;

/**
 * Legördülő lista (select tag) elempárjának Value - Display összetevőit tartalmazó osztály.
 * <p>Ha megadunk egy Option példányokat tartalmazó listát az option tag controller oldali generálásához, akkor minden Option példány egy select elempakot ({@code <OPTION>}) generál
 * az option value-val, illetve az option display szöveggel.
 */
public class Option {

    private String value;
    private String display;

    /** Üres string beállításával létrehozza az osztály példányát */
    public Option() {
        // Both fields start as "" so that getValue and getDisplay never return null. The
        // constructor and both setters keep this rule.
        value = "";
        display = "";
    }

    /** Az osztály példányosítása, a null értékek üres stringet jelentenek */
    public Option(String value, String display) {
        // A null argument is stored as "", so a null value and an empty value produce the same
        // option.
        this.value = (value == null) ? "" : value;
        this.display = (display == null) ? "" : display;
    }

    /**
     * Visszaadja az option értékét
     * @return option érték
     */
    public String getValue() {
        return value;
    }

    /**
     * Betállítja az option értékét
     * @param value option érték, ha null-t adunk meg, akkor üres stringet jelent
     */
    public void setValue(String value) {
        this.value = (value == null) ? "" : value;
    }

    /**
     * Visszadja az option megjelenítése szöveget
     * @return option megjelenítése szöveg
     */
    public String getDisplay() {
        return display;
    }

    /**
     * Betállítja az option megjelenítés szöveg
     * @param display option megjelenítése szöveg, ha null-t adunk meg, akkor üres stringet jelent
     */
    public void setDisplay(String display) {
        this.display = (display == null) ? "" : display;
    }

}
