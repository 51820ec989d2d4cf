/*
 * Shows a long toast on the owning listener's activity, naming the club at a given index with the
 * prefix "Admin for Club:".
 */
package app.listeners;

import android.widget.Toast;

import java.util.ArrayList;

public final class AdminToastRunnable implements Runnable {
   public final MapsChoiceClickListener owner;
   public final ArrayList names;
   public final int index;

   public AdminToastRunnable(MapsChoiceClickListener owner, ArrayList names, int index) {
      this.owner = owner;
      this.names = names;
      this.index = index;
   }

   @Override
   public final void run() {
      // The entry is cast to String, so names must hold Strings and index must be in range.
      String label = "Admin for Club:" + (String) this.names.get(this.index);
      Toast.makeText(this.owner.activity, label, Toast.LENGTH_LONG).show();
   }
}
