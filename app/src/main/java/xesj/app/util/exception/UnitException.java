package xesj.app.util.exception;

/**
 * Az egységek száma túllépi a megengedettet.
 */
public class UnitException extends RuntimeException {

    public UnitException(int maxUnit, int unit) {
        super("Az egységek száma (" + unit + ") túllépi a megengedett értéket (" + maxUnit + ")!");
    }

}
