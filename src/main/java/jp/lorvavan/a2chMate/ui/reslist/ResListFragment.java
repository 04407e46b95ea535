package jp.lorvavan.a2chMate.ui.reslist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.activity.TextCopyActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.utils.NativeUtils;

import o.Res;

/**
 * The thread reader: the posts of one thread (number, name, mail, date, ID, body with its
 * anchors and links), pulled down to reload. Arguments: "_data" (the thread's URL) and
 * "bookmarkId". Tapping an anchor (>>N) scrolls to post N; tapping a link opens it; a long press
 * opens the post's text for copying.
 */
public class ResListFragment extends Fragment {
    /** The thread shown last (the thread history marks it). */
    public static BBSUrlInfo lastBoardInfo;

    ResListFragmentViewModel viewModel;
    /** The thread shown here. */
    public BBSUrlInfo boardInfo;
    public RecyclerView listView;
    SwipeRefreshLayout refreshLayout;
    final ResAdapter adapter = new ResAdapter();
    boolean positionRestored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ResListFragmentViewModel.class);
        boardInfo = viewModel.getInfo();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.addView(listView);
        refreshLayout.setOnRefreshListener(this::reload);
        return refreshLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        if (viewModel.getInfo() != null) {
            lastBoardInfo = viewModel.getInfo();
        }
        FlowLiveDataConversions.asLiveData(viewModel.getThread()).observe(getViewLifecycleOwner(), data -> {
            if (data == null) {
                return;
            }
            adapter.setItems(data.getResList());
            if (getActivity() != null && data.getTitle() != null) {
                getActivity().setTitle(data.getTitle());
            }
            if (!positionRestored && !data.getResList().isEmpty()) {
                positionRestored = true;
                int number = viewModel.getReadPosition();
                if (number > 0) {
                    scrollToRes(number);
                }
            }
        });
        FlowLiveDataConversions.asLiveData(viewModel.getLoading()).observe(getViewLifecycleOwner(),
                loading -> refreshLayout.setRefreshing(loading));
        viewModel.load();
    }

    @Override
    public void onPause() {
        super.onPause();
        int number = getFirstVisibleNumber();
        if (number > 0) {
            viewModel.saveReadPosition(number);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
        refreshLayout = null;
    }

    public void reload() {
        viewModel.reload();
    }

    /** The number of the first post on screen, 0 when none is shown. */
    public int getFirstVisibleNumber() {
        if (listView == null) {
            return 0;
        }
        int position = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        return position >= 0 && position < adapter.items.size() ? adapter.items.get(position).number : 0;
    }

    public void scrollToRes(int number) {
        if (listView != null && number >= 1 && number <= adapter.items.size()) {
            ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(number - 1, 0);
        }
    }

    /** A post as text: header line, then the body with its anchors and links made tappable. */
    CharSequence format(Res res) {
        String full = res.toFullText();
        String body = res.getBodyText();
        int bodyStart = full.length() - body.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(full);
        NativeUtils.LinkScanner scanner = new NativeUtils.LinkScanner();
        scanner.text = body;
        scanner.position = 0;
        while (scanner.next()) {
            int[] m = scanner.match;
            String target = NativeUtils.LinkScanner.extract(m, body);
            Object span;
            if (m[3] >= 2) {
                final int number = parseAnchor(body, m[1]);
                span = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        scrollToRes(number);
                    }
                };
            } else {
                span = new URLSpan(target) {
                    @Override
                    public void onClick(View widget) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())));
                    }
                };
            }
            sb.setSpan(span, bodyStart + m[0], bodyStart + m[2], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scanner.position = m[2];
        }
        return sb;
    }

    /** Opens a post's text as selectable text (TextCopyActivity). */
    void copyText(Res res) {
        Intent intent = new Intent(requireContext(), TextCopyActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, res.toFullText());
        startActivity(intent);
    }

    /** The first number of an anchor, in ASCII or full-width digits. */
    static int parseAnchor(String text, int start) {
        int n = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                n = n * 10 + (c - '0');
            } else if (c >= '\uff10' && c <= '\uff19') {
                n = n * 10 + (c - '\uff10');
            } else {
                break;
            }
        }
        return n;
    }

    final class ResAdapter extends RecyclerView.Adapter<ResAdapter.Holder> {
        final List<Res> items = new ArrayList<>();

        void setItems(List<Res> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Res res = items.get(position);
            ((TextView) holder.itemView).setText(format(res));
            holder.itemView.setOnLongClickListener(v -> {
                copyText(res);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            Holder(View view) {
                super(view);
            }
        }
    }
}
