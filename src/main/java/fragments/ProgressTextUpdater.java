/*
 * Writes delete progress into the host activity's message view as "index / total". The index is
 * the zero-based position of the item being processed, so the first of three items shows "0 / 3".
 */
package fragments;

import com.jallevio.garakuta.filemanager.ActivityMain;

public final class ProgressTextUpdater implements Runnable {

    public final DeleteConfirmListener listener;
    public final int index;
    public final int total;

    @Override
    public final void run() {
        ((ActivityMain) listener.fileManager.host).messageView.setText(String.format("%d / %d", index, total));
    }

    public ProgressTextUpdater(DeleteConfirmListener listener, int i, int n) {
        this.listener = listener;
        index = i;
        total = n;
    }

}
