/*
 * Keeps download models and per-connection task records in two in-memory SparseArrays, each
 * guarded by synchronizing on the array itself. Models are read, replaced and removed by download
 * id. Connection records are appended per download id and updated by their index. Most lifecycle
 * notifications are no-ops, onTaskOver only drops the model, and getModels returns a list that
 * holds nothing.
 */
package download.store;

import android.util.SparseArray;

import com.liulishuo.filedownloader.model.ConnectionModel;
import com.liulishuo.filedownloader.model.FileDownloadModel;

import com.liulishuo.filedownloader.util.FileDownloadLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemoryDownloadStore implements DownloadStore {

    /**
     * Every access below takes this array's own lock.
     */
    final SparseArray<FileDownloadModel> modelsById = new SparseArray<>();
    /**
     * Connection records for each download id, kept in insertion order and changed only while this
     * array's lock is held.
     */
    final SparseArray<List<ConnectionModel>> taskRecordsById = new SparseArray<>();

    @Override
    public void onTaskConnected(int id, long total, String eTag, String filename) {}

    @Override
    public void onTaskSoFarUpdated(int id, long soFar) {}

    @Override
    public void onStatusChanged(int id, int status) {}

    @Override
    public void onTaskProgress(int taskId, long soFarBytes) {}

    @Override
    public void onTaskRetry(int id) {}

    @Override
    public void onTaskError(int id, Throwable throwable) {}

    @Override
    public void onTaskStarted(int id) {}

    @Override
    public FileDownloadModel getModel(int downloadId) {
        synchronized (modelsById) {
            return modelsById.get(downloadId);
        }
    }

    @Override
    public void updateModel(FileDownloadModel model) {
        if (model == null) {
            FileDownloadLog.w(this, "update but model == null!");
            return;
        }
        // An existing id has its entry removed and put again with the new model; an unknown id
        // goes through putModel.
        if (getModel(model.getId()) != null) {
            synchronized (modelsById) {
                modelsById.remove(model.getId());
                modelsById.put(model.getId(), model);
            }
        } else {
            putModel(model);
        }
    }

    /**
     * Expects a non-null model. Unlike updateModel, it does not check for null.
     */
    public void putModel(FileDownloadModel model) {
        synchronized (modelsById) {
            modelsById.put(model.getId(), model);
        }
    }

    /**
     * Returns true whether or not the id was present.
     */
    @Override
    public boolean remove(int downloadId) {
        synchronized (modelsById) {
            modelsById.remove(downloadId);
        }
        return true;
    }

    /**
     * Every call returns a new MemoryModelList whose iterator is empty and whose mutators do
     * nothing. Models stored in modelsById cannot be reached through it.
     */
    public ModelList getModels() {
        return new MemoryModelList();
    }

    @Override
    public void addTask(ConnectionModel task) {
        // The connection model's id is the download id, so all of one download's connections share
        // a list.
        final int taskId = task.getId();

        synchronized (taskRecordsById) {
            List<ConnectionModel> taskRecords = taskRecordsById.get(taskId);
            if (taskRecords == null) {
                taskRecords = new ArrayList<>();
                taskRecordsById.put(taskId, taskRecords);
            }
            taskRecords.add(task);
        }
    }

    @Override
    public List<ConnectionModel> getTaskRecords(int downloadId) {
        // The copy is made under the lock so callers can iterate without holding it. An unknown id
        // yields an empty list rather than null. The ConnectionModel objects are shared, so
        // offsets set by updateTaskProgress show up in lists copied earlier.
        List<ConnectionModel> taskRecords = new ArrayList<>();
        synchronized (taskRecordsById) {
            final List<ConnectionModel> list = taskRecordsById.get(downloadId);
            if (list != null) {
                taskRecords.addAll(list);
            }
        }
        return taskRecords;
    }

    @Override
    public void onTaskOver(int downloadId, long total) {
        // Removes only the model. The connection records stay until removeTaskRecords is called.
        remove(downloadId);
    }

    @Override
    public void onTaskTotalUpdated(int id, String eTag, long total, long fileSize, int connectionCount) {}

    /**
     * Sets the offset on the first record whose index matches. Example: with records at indices 0,
     * 1 and 2 and downloadGroupIndex 1, only the second record changes. An unknown id or an
     * unmatched index changes nothing.
     */
    @Override
    public void updateTaskProgress(int downloadId, int downloadGroupIndex, long currentOffset) {
        synchronized (taskRecordsById) {
            List<ConnectionModel> taskRecords = taskRecordsById.get(downloadId);
            if (taskRecords == null) {
                return;
            }

            for (ConnectionModel task : taskRecords) {
                if (task.getIndex() == downloadGroupIndex) {
                    task.setCurrentOffset(currentOffset);
                    return;
                }
            }
        }
    }

    @Override
    public void onTaskFailed(int downloadId, Throwable throwable, long retryingTimes) {}

    @Override
    public void removeTaskRecords(int downloadId) {
        synchronized (taskRecordsById) {
            taskRecordsById.remove(downloadId);
        }
    }

    /**
     * Empties only the models; taskRecordsById is left as it is.
     */
    @Override
    public void clear() {
        synchronized (modelsById) {
            modelsById.clear();
        }
    }


    /**
     * Reports no elements. next returns null instead of throwing.
     */
    class EmptyIterator implements Iterator<FileDownloadModel> {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public FileDownloadModel next() {
            return null;
        }

        @Override
        public void remove() {
        }
    }

    /**
     * Ignores every add, insert, clear and remove, and iterates as empty.
     */
    class MemoryModelList implements ModelList {

        @Override
        public Iterator<FileDownloadModel> iterator() {
            return new EmptyIterator();
        }

        @Override
        public void addModel(FileDownloadModel model) {
        }

        @Override
        public void addModelAt(int index, FileDownloadModel model) {
        }

        @Override
        public void clearModels() {
        }

        @Override
        public void removeModel(FileDownloadModel model) {

        }
    }
}
