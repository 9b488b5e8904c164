/*
 * Turns exceptions from controllers under xesj.app into the shared error page. Unit, file-size and
 * concurrency exceptions show their own message. Every other exception is logged with its stack
 * trace and replaced by a general text. Both paths build the same view with the title Hiba.
 */
package xesj.app.system;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.servlet.ModelAndView;

import xesj.app.util.exception.ConcurrentException;
import xesj.app.util.exception.FileSizeException;
import xesj.app.util.exception.UnitException;

/**
 * Az alkalmazás controllereinek hibakijelzése.
 * A felhasználónak szóló hibák a saját szövegüket mutatják, a többi hiba egy általános szöveget, a részletek a logba kerülnek.
 */
@ControllerAdvice("xesj.app")
public class ErrorAdvice {

    // Konstansok.
    private static final String VIEW = "/error/error.html";
    private static final String GENERAL_MESSAGE = "Váratlan hiba történt, kérjük, próbálja újra!";
    private static final Logger LOGGER = LoggerFactory.getLogger(ErrorAdvice.class);


    // Metódusok.
    @ExceptionHandler({UnitException.class, FileSizeException.class, ConcurrentException.class})
    public ModelAndView userError(RuntimeException exception) {

        // Spring picks the handler with the closest matching exception type, so these three land
        // here even though error() also accepts Exception.
        return view(exception.getMessage());
    }

    /**
     * Catch-all. In the tests, HiddenException and ArithmeticException end up here, and their own
     * texts never reach the page.
     */
    @ExceptionHandler(Exception.class)
    public ModelAndView error(Exception exception) {

        LOGGER.error("Váratlan hiba!", exception);
        return view(GENERAL_MESSAGE);
    }


    // Segédmetódusok.
    private ModelAndView view(String message) {

        // Status 500 is used for every kind, user errors included; the tests expect
        // isInternalServerError for each.
        ModelAndView modelAndView = new ModelAndView(VIEW, HttpStatus.INTERNAL_SERVER_ERROR);
        modelAndView.addObject("pageTitle", "Hiba");
        modelAndView.addObject("message", message);
        return modelAndView;
    }

}
