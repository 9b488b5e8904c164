package xesj.app.util.main;

import java.util.regex.Pattern;

public class Constant {

    // A meghívó azonosító csak betűkből és számjegyekből állhat, így könyvtárnévként is biztonságos.
    public static final Pattern TICKET_PATTERN = Pattern.compile("[a-zA-Z0-9]+");

    // Rögzített só.
    public static final byte[] SALT0 = {
        (byte) 0x3a, (byte) 0x91, (byte) 0x5c, (byte) 0x07, (byte) 0xe4, (byte) 0x28, (byte) 0xb6, (byte) 0x4f,
        (byte) 0xd2, (byte) 0x13, (byte) 0x7e, (byte) 0xa9, (byte) 0x60, (byte) 0xc5, (byte) 0x1b, (byte) 0x88
    };

}
