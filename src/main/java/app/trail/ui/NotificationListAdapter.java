/*
 * Shows notifications in a RecyclerView, with the formatted lastModified time on the top line of
 * each row, then the title and body. Binding reads the model at the holder's adapter position and
 * formats the timestamp through a_2.formatTimestamp. It then sets every line bold or normal from
 * the read flag. The list is kept as passed, so the owner must notify the adapter after changing
 * it.
 */
package app.trail.ui;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.thenexttrail.R;

import app.listeners.AppUtils;
import app.model.NotificationModel;
import s3.a_2;

import java.util.ArrayList;

public final class NotificationListAdapter extends RecyclerView.Adapter {

    public final ArrayList<NotificationModel> notifications;

    public NotificationListAdapter(ArrayList<NotificationModel> notifications) {
        this.notifications = notifications;
    }

    /**
     * Holds a row's three text lines, looked up once when the view is created.
     */
    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subTitleText;
        public TextView bodyText;

        public NotificationViewHolder(View view) {
            super(view);

            this.titleText = (TextView) view.findViewById(R.id.notification_title);
            this.subTitleText = (TextView) view.findViewById(R.id.notification_subTitle);
            this.bodyText = (TextView) view.findViewById(R.id.notification_body);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) viewHolder;
        NotificationModel notification = notifications.get(notificationViewHolder.getAdapterPosition());

        if (AppUtils.debugEnabled) {
            // Logs the raw lastModified string before formatting, and only while the debug flag is
            // on.
            Log.d("NotificationListAdapter", notification.lastModified);
        }

        String date = a_2.formatTimestamp(notification.lastModified);

        // The title view carries the date, and the subtitle view carries the notification's own
        // title.
        notificationViewHolder.titleText.setText(date);
        notificationViewHolder.subTitleText.setText(notification.title);
        notificationViewHolder.bodyText.setText(notification.body);

        // Unread rows, where read == 0, are set bold; read rows are set back to normal, as a
        // recycled row may have shown an unread one.
        if (notification.read == 0) {
            // Bold keeps the current typeface family and adds the bold style.
            notificationViewHolder.titleText.setTypeface(notificationViewHolder.titleText.getTypeface(), Typeface.BOLD);
            notificationViewHolder.subTitleText.setTypeface(notificationViewHolder.subTitleText.getTypeface(), Typeface.BOLD);
            notificationViewHolder.bodyText.setTypeface(notificationViewHolder.bodyText.getTypeface(), Typeface.BOLD);
        } else {
            // Typeface.create derives a normal-style face from the current one, so the family
            // stays while bold is dropped.
            notificationViewHolder.titleText.setTypeface(Typeface.create(notificationViewHolder.titleText.getTypeface(), Typeface.NORMAL));
            notificationViewHolder.subTitleText.setTypeface(Typeface.create(notificationViewHolder.subTitleText.getTypeface(), Typeface.NORMAL));
            notificationViewHolder.bodyText.setTypeface(Typeface.create(notificationViewHolder.bodyText.getTypeface(), Typeface.NORMAL));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view itself.
        final View item = inflater.inflate(R.layout.notification_view_item, parent, false);
        return new NotificationViewHolder(item);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
