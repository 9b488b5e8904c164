/*
 * Binds the app.* configuration keys onto these fields, with programName, baseDir and salt
 * required through @NotNull validation, and reads contextPath separately from
 * server.servlet.context-path. The optional auto settings feed MainSession.autoLogin, while
 * MainApplication builds request paths from contextPath.
 */
package xesj.app.system;

import jakarta.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

import xesj.app.util.password.Password;

@Service
@ConfigurationProperties("app")
@Validated
public class Property {

    @Value("${server.servlet.context-path}")
    private String contextPath;

    @NotNull
    private String programName;
    @NotNull
    private String baseDir;
    @NotNull
    private String salt;
    /**
     * Null or empty disables automatic ticket login; any other value goes to the Ticket
     * constructor when a session starts.
     */
    private String autoLoginTicket;
    private String autoOpenFile;
    /**
     * A Boolean, so an unset value stays null; MainSession rejects null only when a file name is
     * set and login succeeded.
     */
    private Boolean autoOpenActual;
    /**
     * Must pass the Password length checks: at least 16 characters for TEXT and at least 32 for
     * HEXA.
     */
    private String autoOpenPassword;
    /**
     * Needed whenever autoOpenPassword is set, because Password rejects a null type.
     */
    private Password.Type autoOpenPasswordType;


    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }


    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getAutoLoginTicket() {
        return autoLoginTicket;
    }

    public void setAutoLoginTicket(String autoLoginTicket) {
        this.autoLoginTicket = autoLoginTicket;
    }

    public String getAutoOpenFile() {
        return autoOpenFile;
    }

    public void setAutoOpenFile(String autoOpenFile) {
        this.autoOpenFile = autoOpenFile;
    }

    public Boolean getAutoOpenActual() {
        return autoOpenActual;
    }

    public void setAutoOpenActual(Boolean autoOpenActual) {
        this.autoOpenActual = autoOpenActual;
    }

    public String getAutoOpenPassword() {
        return autoOpenPassword;
    }

    public void setAutoOpenPassword(String autoOpenPassword) {
        this.autoOpenPassword = autoOpenPassword;
    }

    public Password.Type getAutoOpenPasswordType() {
        return autoOpenPasswordType;
    }

    public void setAutoOpenPasswordType(Password.Type autoOpenPasswordType) {
        this.autoOpenPasswordType = autoOpenPasswordType;
    }

}
