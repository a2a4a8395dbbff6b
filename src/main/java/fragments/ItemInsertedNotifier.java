package fragments;

import java.util.List;

/**
 * Runs on the UI thread to remove one entry from the fragment's shown list, at the already-shifted
 * position stored in the shared positions list. It then tells the adapter that one item there was
 * removed.
 */
public final class ItemInsertedNotifier implements Runnable {

    public final List positions;
    public final int index;
    public final DeleteConfirmListener listener;

    @Override
    public final void run() {
        // The cast to int selects List.remove(int index) rather than remove(Object), so the entry
        // is removed by position.
        listener.fileManager.entries.remove((int) (Integer) positions.get(index));
        listener.fileManager.fileAdapter.notifyItemRangeRemoved((Integer) positions.get(index), 1);
    }

    public ItemInsertedNotifier(DeleteConfirmListener listener, List arg, int i) {
        this.listener = listener;
        positions = arg;
        index = i;
    }

}
