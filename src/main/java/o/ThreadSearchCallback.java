package o;

import androidx.lifecycle.MutableLiveData;
import app.ErrorMessages;

import android.app.Application;

import jp.lorvavan.a2chMate.data.BBSThreadList;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadSearchCallback extends RequestCallback {
    private ThreadSearchViewModel owner;

    public ThreadSearchCallback(ThreadSearchViewModel threadsearchviewmodel) {
        this.owner = threadsearchviewmodel;
    }

    @Override
    public final void onResult(final Object obj) {
        BBSThreadList bBSThreadList = (BBSThreadList) obj;
        this.owner.threadList.setValue(bBSThreadList);
        if (bBSThreadList.size() == 0) {
            MutableLiveData errorEvent = this.owner.errorEvent;
            Application application = this.owner.application;
            Intrinsics.checkNotNullExpressionValue(application, "");
            errorEvent.setValue(new OneShotEvent("\u30b9\u30ec\u30c3\u30c9\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f"));
        }
    }

    @Override
    public final void onError(final Throwable th) {
        MutableLiveData errorEvent = this.owner.errorEvent;
        Application application = this.owner.application;
        Intrinsics.checkNotNullExpressionValue(application, "");
        errorEvent.setValue(new OneShotEvent(ErrorMessages.getErrorMessage(application, th)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.owner.sizeEvent.setValue(new Size(10, 10));
        this.owner.pendingRequest = null;
    }
}
