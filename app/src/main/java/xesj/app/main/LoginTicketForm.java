/*
 * Holds two login form strings, ticket and ticketShadow, as plain properties; the setters store
 * any value, null included, without checks.
 */
package xesj.app.main;

public class LoginTicketForm {

    private String ticket;
    private String ticketShadow;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicketShadow() {
        return ticketShadow;
    }

    public void setTicketShadow(String ticketShadow) {
        this.ticketShadow = ticketShadow;
    }

}
