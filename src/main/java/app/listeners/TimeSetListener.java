/*
 * Writes a picked time onto its button in 12-hour format. For open time pickers of the business or
 * food hours, it also copies the time to every checked day. Day buttons come in pairs: the open
 * time sits at 2 times the index and the close time at 2 times the index plus 1.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import com.galmenia.thenexttrail.BusinessSignUpActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   public final BusinessSignUpActivity activity;
   public final boolean isOpenTime;
   public final String slotName;
   public final Button timeButton;

   public TimeSetListener(Button timeButton, BusinessSignUpActivity activity, String slotName, boolean isOpenTime) {
      this.activity = activity;
      this.timeButton = timeButton;
      this.isOpenTime = isOpenTime;
      this.slotName = slotName;
   }

   @Override
   public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
      // getInstance keeps today's date; only the hour and minute are replaced before formatting.
      Calendar calendar = Calendar.getInstance();
      // The pattern uses the default locale, so the AM/PM marker follows it.
      SimpleDateFormat format = new SimpleDateFormat("h:mm a");
      // 14 and 5 display as "2:05 PM".
      calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
      calendar.set(Calendar.MINUTE, minute);
      this.timeButton.setText(format.format(calendar.getTime()));
      // Copy the picked time to every checked day; each day has an open and a close button
      if (this.isOpenTime && this.slotName.contains("Business")) {
         // isOpenTime only decides whether copying happens; whether the open or the close column
         // is filled depends on slotName containing "Open". Business is tested first, so a name
         // containing both words fills the business hours.
         for(int index = 0; index < this.activity.dayCheckboxes.size(); ++index) {
            if (this.activity.dayCheckboxes.get(index).isChecked()) {
               if (this.slotName.contains("Open")) {
                  // Example: day 2 checked with an Open slot sets dayTimeButtons 4; a close slot
                  // sets button 5 instead.
                  this.activity.dayTimeButtons.get(index * 2).setText(format.format(calendar.getTime()));
               } else {
                  this.activity.dayTimeButtons.get(index * 2 + 1).setText(format.format(calendar.getTime()));
               }
            }
         }
      } else if (this.isOpenTime && this.slotName.contains("Food")) {
         // Food hours use their own checkboxes and buttons with the same pairing.
         for(int index = 0; index < this.activity.foodDayCheckboxes.size(); ++index) {
            if (this.activity.foodDayCheckboxes.get(index).isChecked()) {
               if (this.slotName.contains("Open")) {
                  this.activity.foodDayTimeButtons.get(index * 2).setText(format.format(calendar.getTime()));
               } else {
                  this.activity.foodDayTimeButtons.get(index * 2 + 1).setText(format.format(calendar.getTime()));
               }
            }
         }
      }

   }
}
