package xesj.app.util.exception;

/**
 * A fájl mérete túl nagy.
 */
public class FileSizeException extends RuntimeException {

    public FileSizeException(long size) {
        super("A fájl mérete túl nagy: " + size + " byte!");
    }

}
