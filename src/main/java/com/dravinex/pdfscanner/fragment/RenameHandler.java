/*
 * Handler given to Actions.showRenameDialog that only redraws the owning list, without reloading
 * it from the repository.
 */
package com.dravinex.pdfscanner.fragment;

import android.os.Handler;
import android.os.Message;

final class RenameHandler extends Handler {
   private DocumentMenuListener menuListener;

   RenameHandler(final DocumentMenuListener menuListener) {
      this.menuListener = menuListener;
   }

   @Override
   public final void handleMessage(final Message msg) {
      super.handleMessage(msg);
      this.menuListener.fragment.adapter.notifyDataSetChanged();
   }
}
