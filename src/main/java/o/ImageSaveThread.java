/*
 * Runs ImageSaveTask.saveImage off the main thread and reports back through LiveData.
 */
package o;

public final class ImageSaveThread extends Thread {

    private ImageSaveTask task;
    public ImageSaveThread(ImageSaveTask imageSaveTask) {
        this.task = imageSaveTask;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // postValue is used because this runs on a worker thread.
            ImageSaveTask.SaveResult saveImage = this.task.saveImage();
            this.task.saveResult.postValue(saveImage);
        } catch (InterruptedException e) {
            this.task.saveResult.postValue(null);
        } catch (Exception e) {
            this.task.saveResult
                    .postValue(new ImageSaveTask.SaveResult(null, e));
        }
        // Runs after the result is posted, whichever of the three paths was taken.
        this.task.running.postValue(Boolean.FALSE);
    }
}
