/*
 * Lifecycle states of a LongProcess: NEW before the first run, RUN and PAUSE while active, then
 * one of three end states.
 */
package xesj.long_process;

public enum Status
{
   NEW("új"),
   RUN("fut"),
   PAUSE("szünetel"),
   SUCCESS("sikeresen véget ért"),
   ERROR("hibával ért véget"),
   BREAK("megszakítással ért véget");
      
   public final String description;
   
   Status(String description)
   {
      this.description = description;
   }
}
