package download.store;

import com.liulishuo.filedownloader.model.ConnectionModel;
import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.util.List;

/**
 * The store is used to save the download tasks information.
 */
public interface DownloadStore {


    /**
     * A view over the stored models. Because getModels must not return null, an empty store is
     * expressed as a list whose iterator yields nothing. Whether edits made through this list
     * reach the backing store is up to the implementation; MemoryDownloadStore discards all of
     * them.
     */
    interface ModelList extends Iterable<FileDownloadModel> {
        void addModel(FileDownloadModel model);

        void addModelAt(int index, FileDownloadModel model);

        void removeModel(FileDownloadModel model);

        void clearModels();
    }

    /**
     * @param downloadId The target model download id.
     */
    FileDownloadModel getModel(int downloadId);

    /**
     * @param model The model need to update.
     */
    void updateModel(FileDownloadModel model);

    /**
     * @param downloadId The model download id need to find and remove from the store.
     * @return If has removed.
     */
    boolean remove(int downloadId);

    /**
     * The data from this method must not be null.
     *
     * @return The list of all the {@code FileDownloadModel}.
     */
    ModelList getModels();

    /**
     * Add a task record.
     *
     * @param task The task of downloading.
     */
    void addTask(ConnectionModel task);

    /**
     * Remove the task records.
     *
     * @param taskId The task id.
     */
    void removeTaskRecords(int taskId);

    /**
     * @param downloadId The target task download id.
     * @return The data from this method must not be null.
     */
    List<ConnectionModel> getTaskRecords(int downloadId);

    /**
     * @param downloadId Current task download id.
     */
    void onTaskStarted(int downloadId);

    /**
     * @param downloadId Current task download id.
     * @param total      The total bytes.
     */
    void onTaskOver(int downloadId, long total);

    /**
     * @param downloadId    Current task download id.
     * @param status        current status value.
     */
    void onStatusChanged(int downloadId, int status);

    /**
     * @param downloadId      Current task download id.
     * @param etag            The etag.
     * @param total           The total bytes of the file.
     * @param fileSize        The size of the file.
     * @param connectionCount The current connection count.
     */
    void onTaskTotalUpdated(int downloadId, String etag, long total, long fileSize, int connectionCount);

    /**
     * @param downloadId         Current task download id.
     * @param downloadGroupIndex The index of the task record.
     * @param currentOffset      Update the current downloaded length of the record with {@code downloadGroupIndex}.
     */
    void updateTaskProgress(int downloadId, int downloadGroupIndex, long currentOffset);

    /**
     * @param downloadId    Current task download id.
     * @param exception     The exception
     */
    void onTaskError(int downloadId, Throwable exception);

    /**
     * @param downloadId    Current task download id.
     * @param exception     The exception of occur failed.
     * @param retryingTimes The current retrying times.
     */
    void onTaskFailed(int downloadId, Throwable exception, long retryingTimes);


    /**
     * @param downloadId    Current task download id.
     */
    void onTaskRetry(int downloadId);

    /**
     * @param downloadId    Current task download id.
     * @param soFar         The current total downloaded bytes.
     */
    void onTaskSoFarUpdated(int downloadId, long soFar);

    /**
     * @param downloadId    Current task download id.
     * @param soFar         The current downloaded bytes.
     */
    void onTaskProgress(int downloadId, long soFar);

    /**
     * @param downloadId    Current task download id.
     * @param total         The total bytes of the file.
     * @param eTag          The ETag of file.
     * @param fileName      The filename of the task.
     */
    void onTaskConnected(int downloadId, long total, String eTag, String fileName);

    /**
     * Clear the store data.
     */
    void clear();
}
