package app.login;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Ignores the task outcome. Use it where completion needs a listener but no handling.
 */
public class TaskCompleteListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> task) {
        // The completion result is not used.
    }
}
