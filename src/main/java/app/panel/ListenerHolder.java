package app.panel;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's base activity: an AppCompatActivity whose delegate is started by DelegateStartCallback
 * and whose "androidx:appcompat" state is saved by PanelStateSaver.
 */
public class ListenerHolder extends AppCompatActivity {

    public ListenerHolder() {
        getSavedStateRegistry().unregisterSavedStateProvider("androidx:appcompat");
        getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new PanelStateSaver(this));
        addOnContextAvailableListener(new DelegateStartCallback(this));
    }

    public AppCompatDelegate getTracker() {
        return getDelegate();
    }

    public <I, O> ActivityResultLauncher<I> registerForResult(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return registerForActivityResult(contract, callback);
    }
}
