/*
 * Starts the Spring Boot application and stores the returned context in MainApplication's static
 * holder. It then sets the hidden salt from the UTF-8 bytes of the configured salt text.
 */
package xesj.app;

import java.nio.charset.StandardCharsets;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;

import xesj.app.system.MainApplication;

@SpringBootApplication
public class HiddenApplication {

    public static void main(String[] args) {

        // 1. Az alkalmazás indítása, a context átadása.
        ApplicationContext context = SpringApplication.run(HiddenApplication.class, args);
        // This must come before any bean lookup, because SpBean reaches beans through this stored
        // context.
        MainApplication.setContext(context);

        // 2. A só beállítása az 'app.salt' beállításból.
        MainApplication application = context.getBean(MainApplication.class);
        application.setSaltHidden(application.getProperty().getSalt().getBytes(StandardCharsets.UTF_8));

    }

}
