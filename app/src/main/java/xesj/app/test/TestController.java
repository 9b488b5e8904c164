/*
 * Serves /test and, depending on the optional exception request parameter, throws the matching
 * exception type instead of rendering. Any other value, or none, renders the test view.
 */
package xesj.app.test;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import xesj.app.util.exception.ConcurrentException;
import xesj.app.util.exception.FileSizeException;
import xesj.app.util.exception.HiddenException;
import xesj.app.util.exception.UnitException;
import xesj.tool.StringTool;

@Controller
public class TestController {

    // Konstansok.
    public static final String PATH = "/test";
    private static final String VIEW = "/test/test.html";


    // Metódusok.
    @GetMapping(PATH)
    public String get(@RequestParam(required = false) String exception) {

        // The checks run in order and each match leaves the method by throwing, so at most one
        // applies.
        if (StringTool.equal(exception, "hidden")) {
            throw new HiddenException("HiddenException szövege!");
        }
        if (StringTool.equal(exception, "arithmetic")) {
            // Integer division by zero throws ArithmeticException before println runs, so nothing
            // is printed.
            System.out.println(1/0);
        }
        if (StringTool.equal(exception, "unit")) {
            throw new UnitException(120, 345);
        }
        if (StringTool.equal(exception, "filesize")) {
            throw new FileSizeException(48_000_000L);
        }
        if (StringTool.equal(exception, "concurrent")) {
            throw new ConcurrentException("ConcurrentException szövege!");
        }

        return VIEW;
    }

}
