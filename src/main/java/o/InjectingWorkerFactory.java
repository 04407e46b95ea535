package o;

import android.app.Application;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.lang.reflect.InvocationTargetException;

import javax.inject.Inject;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import jp.lorvavan.a2chMate.RoidonApp_HiltComponents;

/**
 * WorkManager's worker factory for the app (RoidonApp's workManagerConfiguration): makes a worker
 * by its (Context, WorkerParameters) constructor, then sets its {@code @Inject} fields from the
 * app's component. A class it cannot make gives null, so WorkManager's default factory is tried.
 */
public final class InjectingWorkerFactory extends WorkerFactory {
    private final Application application;

    @Inject
    public InjectingWorkerFactory(Application application) {
        this.application = application;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        ListenableWorker worker;
        try {
            Class<? extends ListenableWorker> cls = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
            worker = cls.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(appContext, workerParameters);
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException e) {
            return null;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("could not make " + workerClassName, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not make " + workerClassName, e);
        }
        RoidonApp_HiltComponents.inject(((GeneratedComponentManagerHolder) application).generatedComponent(), worker);
        return worker;
    }
}
