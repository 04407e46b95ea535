package o;

import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class ErrorToastConsumer implements Observer {
    private ThreadSearchViewModel viewModel;

    @Override
    public final void onChanged(Object obj) {
        ThreadSearchViewModel threadsearchviewmodel = this.viewModel;
        MutableLiveData toastMessage = threadsearchviewmodel.toastMessage;
        Boolean bool = threadsearchviewmodel.multiSelect.getValue();
        boolean booleanValue = bool != null ? bool.booleanValue() : false;
        Integer num = (Integer) threadsearchviewmodel.counter.getValue();
        int intValue = Math.abs(num != null ? num.intValue() : 0);
        int i = 2131886632;
        if (intValue == 101) {
            i = booleanValue ? 2131886640 : 2131886639;
        } else if (intValue == 102) {
            i = booleanValue ? 2131886631 : 2131886630;
        }
        Context context = threadsearchviewmodel.application;
        Intrinsics.checkNotNullExpressionValue(context, "");
        toastMessage.postValue(context.getString(i));
    }

    public ErrorToastConsumer(ThreadSearchViewModel threadsearchviewmodel) {
        this.viewModel = threadsearchviewmodel;
    }
}
