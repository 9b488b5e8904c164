/*
 * Fetches the Property and MainApplication beans from the context that HiddenApplication.main
 * stores statically at startup.
 */
package xesj.app.util.main;

import xesj.app.system.MainApplication;
import xesj.app.system.Property;

/**
 * Spring bean-ek elérése statikus helyekről.
 */
public class SpBean {

    public static Property property() {
        return MainApplication.getContext().getBean(Property.class);
    }

    public static MainApplication application() {
        return MainApplication.getContext().getBean(MainApplication.class);
    }

}
