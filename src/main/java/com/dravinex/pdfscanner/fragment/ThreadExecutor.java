/*
 * Executor that starts a new thread for each command and returns at once.
 */
package com.dravinex.pdfscanner.fragment;

import java.util.concurrent.Executor;

final class ThreadExecutor implements Executor {

   @Override
   public final void execute(final Runnable command) {
      new Thread(command).start();

   }

}
