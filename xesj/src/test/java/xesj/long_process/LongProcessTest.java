/*
 * Tests the LongProcess lifecycle through a counting subclass. runRequest starts the work on a new
 * thread, and pause, continue and break requests take effect through listen() inside runInner. The
 * tests poll with await until each status is reached and check which requests each status refuses
 * with RequestException. They also check start and end times, the stack trace kept on failure, and
 * that the same instance can run again after finishing.
 */
package xesj.long_process;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class LongProcessTest
{
   /**
    * Counts until it is told to stop or to fail, and listens for requests after every step.
    */
   static class Counter extends LongProcess
   {
      /**
       * Volatile because the test thread sets stop and fail while the worker reads them, and the
       * test thread polls count while the worker writes it.
       */
      volatile boolean stop;
      volatile boolean fail;
      volatile int count;

      @Override
      protected void runInner() throws BreakException
      {
         while (!stop)
         {
            // listen() is where the worker takes up pending requests; without it the loop would
            // never reach PAUSE or BREAK, which is why runInner declares BreakException.
            listen();
            if (fail) throw new IllegalStateException("számlálási hiba");
            count++;
            // message is inherited from LongProcess and is what getLog returns.
            message = "lépés " + count;
            Thread.onSpinWait();
         }
      }

      @Override
      public String getName() { return "számláló"; }

      @Override
      public Permission getPermission() { return Permission.READ; }

      @Override
      public String getLog() { return message; }
   }

   private static void await(BooleanSupplier condition)
   {
      // Busy-polls for at most ten seconds and fails the test on timeout instead of hanging.
      long end = System.currentTimeMillis() + 10_000;
      while (!condition.getAsBoolean())
      {
         assertTrue(System.currentTimeMillis() < end, "időtúllépés");
         Thread.onSpinWait();
      }
   }

   @Test
   void runPauseContinueBreakAndError() throws Exception
   {
      Counter counter = new Counter();
      // Before any run, pause, continue and break are all refused, and the message names the
      // current status and the request.
      RequestException notRunning = assertThrows(RequestException.class, counter::pauseRequest);
      assertEquals("A hosszan tartó folyamat státusza 'új', ezért nem tud fogadni 'szünet' kérést!", notRunning.getMessage());
      assertThrows(RequestException.class, counter::continueRequest);
      assertThrows(RequestException.class, counter::breakRequest);

      counter.runRequest();
      // Refused even before the new thread has set the status to RUN.
      assertThrows(RequestException.class, counter::runRequest);
      // Also waits for count > 0, so the worker has passed listen at least once before the pause
      // request.
      await(() -> counter.getStatus() == Status.RUN && counter.count > 0);
      assertThrows(RequestException.class, counter::runRequest);
      assertThrows(RequestException.class, counter::continueRequest);

      counter.pauseRequest();
      await(() -> counter.getStatus() == Status.PAUSE);
      // Once PAUSE is reached, getRequest is null, because the pending request has been taken up.
      assertNull(counter.getRequest());
      // Records the count at the pause, so the wait after continue can prove that counting
      // resumed.
      int paused = counter.count;
      assertThrows(RequestException.class, counter::pauseRequest);
      counter.continueRequest();
      await(() -> counter.getStatus() == Status.RUN && counter.count > paused);

      counter.breakRequest();
      await(() -> counter.getStatus() == Status.BREAK && counter.getEnd() != null);
      // A break is not an error, so no trace is kept, and the start time is not after the end
      // time.
      assertNull(counter.getTrace());
      assertFalse(counter.getStart().isAfter(counter.getEnd()));

      // A finished process can run again: now it fails, and keeps the stack trace.
      counter.fail = true;
      counter.runRequest();
      await(() -> counter.getStatus() == Status.ERROR && counter.getEnd() != null);
      // The trace of the failed rerun starts with the exception class and message, as
      // printStackTrace writes them.
      assertTrue(counter.getTrace().startsWith("java.lang.IllegalStateException: számlálási hiba"));
   }

   @Test
   void breakWhilePausedAndSuccess() throws Exception
   {
      Counter counter = new Counter();
      counter.runRequest();
      await(() -> counter.getStatus() == Status.RUN);
      counter.pauseRequest();
      await(() -> counter.getStatus() == Status.PAUSE);
      // A break is accepted while paused as well as while running.
      counter.breakRequest();
      await(() -> counter.getStatus() == Status.BREAK);

      // stop makes runInner return normally, which ends in SUCCESS; the same instance is started
      // again after BREAK.
      counter.stop = true;
      counter.runRequest();
      await(() -> counter.getStatus() == Status.SUCCESS && counter.getEnd() != null);
      assertNull(counter.getTrace());
   }
}
