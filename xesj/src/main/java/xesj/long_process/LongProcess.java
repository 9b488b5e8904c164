/*
 * Base for a task that runs on its own thread and can be paused, continued or broken off from
 * other threads. Callers post a request through the *Request() methods. The subclass's runInner()
 * must call listen() regularly so that the pending request is acted on, and run() records the
 * outcome as SUCCESS, BREAK or ERROR, with start and end times. Every status change clears the
 * pending request.
 */
package xesj.long_process;

import java.time.LocalDateTime;

import xesj.tool.ExceptionTool;
import xesj.tool.ThreadTool;

public abstract class LongProcess implements Runnable
{
   // Volatile, because the requests come from other threads than the one running listen().
   private volatile Status status = Status.NEW;
   private volatile Request request;
   private LocalDateTime start;
   private LocalDateTime end;
   /**
    * Subclasses set these to report their own state, and callers read them through getMessage()
    * and getProgress().
    */
   protected String message;
   protected Integer progress;
   /**
    * Stack trace text of the exception that ended the last run with ERROR; null otherwise.
    */
   private String trace;

   protected LongProcess()
   {
   }
   
   public final Status getStatus()
   {
      return status;
   }
   
   /**
    * Withdraws a pending request, for example a PAUSE that listen() has not yet acted on.
    */
   public final void clearRequest()
   {
      request = null;
   }

   public final synchronized void runRequest() throws RequestException
   {
      // A new or finished process can be started again. run() resets start, end and trace.
      // The RUN request stands until the new thread sets the status to RUN, so it blocks a second
      // start in the meantime too.
      if (status == Status.RUN || status == Status.PAUSE || request == Request.RUN)
      {
         throw new RequestException(Request.RUN, status);
      }
      
      request = Request.RUN;
      Thread thread = new Thread(this);      
      thread.start();
   }   
   
   /**
    * A request only records intent; nothing changes until runInner() next calls listen().
    */
   public final void pauseRequest() throws RequestException
   {
      if (status != Status.RUN)
      {
         throw new RequestException(Request.PAUSE, status);
      }
      request = Request.PAUSE;
   }
   
   public final void continueRequest() throws RequestException
   {
      if (status != Status.PAUSE)
      {
         throw new RequestException(Request.CONTINUE, status);
      }
      request = Request.CONTINUE;      
   }
   
   public final void breakRequest() throws RequestException
   {
      if (status != Status.RUN && status != Status.PAUSE)
      {
         throw new RequestException(Request.BREAK, status);
      }
      request = Request.BREAK;      
   }
   
   public final Request getRequest()
   {
      return request;
   }
   
   public final LocalDateTime getStart()
   {
      return start;
   }
   
   public final LocalDateTime getEnd()
   {
      return end;
   }
   
   public final Integer getProgress()
   {
      return progress;
   }
   
   public final String getMessage()
   {
      return message;
   }
   
   public final String getTrace()
   {
      return trace;
   }
   
   private void setStatus(Status status)
   {
      this.status = status;
      // Clearing here marks the request as handled, so a consumed CONTINUE does not linger for the
      // next listen().
      request = null;      
   }
   
   @Override
   public final void run()
   {
      setStatus(Status.RUN);
      start = LocalDateTime.now();
      end = null;
      trace = null;
      
      try
      {
         runInner();
         setStatus(Status.SUCCESS);
      }
      catch(BreakException be)
      {
         setStatus(Status.BREAK);
      }
      catch(Exception e)
      {
         // Any other exception from runInner(), unchecked ones included, ends the run as ERROR
         // instead of escaping the thread.
         trace = ExceptionTool.traceString(e);
         setStatus(Status.ERROR);
      }
      
      end = LocalDateTime.now();      
   }
   
   protected final void listen() throws BreakException 
   {
      if (request == Request.BREAK) throw new BreakException();

      if (request == Request.PAUSE) 
      {
         setStatus(Status.PAUSE);
         while (true) 
         {
            // The loop polls every 2000 ms, so a BREAK or CONTINUE can take up to that long to be
            // noticed.
            ThreadTool.sleep(2000);
            if (request == Request.BREAK) throw new BreakException();
            if (request == Request.CONTINUE) break;
         }
         setStatus(Status.RUN);
      }
   }
   
   public abstract String getName();
   public abstract Permission getPermission();
   public abstract String getLog();
   
   protected abstract void runInner() throws BreakException ;
}
