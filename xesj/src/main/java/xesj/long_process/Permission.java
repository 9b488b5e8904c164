/*
 * Access levels for a long process, each with a Hungarian description.
 */
package xesj.long_process;

public enum Permission
{
   READ("megtekintés"),
   ALL("teljes hozzáférés");
   
   public final String description;
   
   Permission(String description)
   {
      this.description = description;
   }
}
