/*
 * Abstract binding for the dialog_list layout. It exposes the layout's cancel and confirm buttons,
 * list view and title view, and inflate creates an instance through the data-binding runtime.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * 汎用選択ダイアログ
 */
public abstract class ListBinding extends ViewDataBinding {

    public final Button cancelButton;
    public final Button confirmButton;
    public final ListView listView;
    public final TextView titleView;

    /**
     * コンストラクタ
     */
    protected ListBinding(Object fragment, View root, Button cancelButton, Button confirmButton, ListView listView, TextView titleView) {
        // Passes zero as the number of observable fields.
        super(fragment, root, 0);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.listView = listView;
        this.titleView = titleView;
    }

    /**
     * ビューバインダを生成する
     */
    public static ListBinding inflate(LayoutInflater layout, ViewGroup parent) {
        // The default component's value is discarded, and the inflation below passes null as the
        // component.
        DataBindingUtil.getDefaultComponent();
        // attachToParent is false, so parent only supplies layout parameters and the caller must
        // add the root view itself.
        return (ListBinding)ViewDataBinding.inflateInternal(layout, R.layout.dialog_list, parent, false, null);
    }
}
