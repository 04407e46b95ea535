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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

import o.MateApplication;
import o.NgMatcher;
import o.Res;
import o.ToastHelper;

/**
 * The thread reader: the posts of one thread (number, name, mail, date, ID, body with its
 * anchors and links), pulled down to reload. Arguments: "_data" (the thread's URL) and
 * "bookmarkId". Tapping an anchor (>>N) or an ID shows the posts it names in a popup; tapping a
 * link opens it; a long press opens the post's text for copying.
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
        FlowLiveDataConversions.asLiveData(viewModel.getError()).observe(getViewLifecycleOwner(), e -> {
            if (e != null) {
                ToastHelper.showErrorToast(requireContext(), e, Toast.LENGTH_LONG);
            }
        });
        viewModel.load();
    }

    @Override
    public void onPause() {
        super.onPause();
        int number = getFirstVisibleNumber();
        if (number > 0) {
            viewModel.saveReadPosition(number);
        }
        if (listView != null) {
            int last = ((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition();
            if (last >= 0 && last < adapter.items.size()) {
                viewModel.saveReadCount(adapter.items.get(last).number);
            }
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

    /**
     * A post as text: header line, then the body. Its links are tappable: an anchor (>>N, lists
     * and ranges such as >>1-3,5) or the poster's ID shows the posts it names in a popup, a URL
     * opens.
     */
    CharSequence format(Res res) {
        String full = res.toFullText();
        String body = res.getBodyText();
        int bodyStart = full.length() - body.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(full);
        if (res.id != null) {
            int at = full.lastIndexOf(" ID:" + res.id, bodyStart);
            if (at >= 0) {
                sb.setSpan(new PopupSpan("ID:" + res.id), at + 1, at + 4 + res.id.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        NativeUtils.LinkScanner scanner = new NativeUtils.LinkScanner();
        scanner.text = body;
        scanner.position = 0;
        while (scanner.next()) {
            int[] m = scanner.match;
            String target = NativeUtils.LinkScanner.extract(m, body);
            Object span;
            if (m[3] >= 2) {
                span = new PopupSpan(target);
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

    /** A link that shows the posts it names. */
    final class PopupSpan extends ClickableSpan {
        final String id;

        PopupSpan(String id) {
            this.id = id;
        }

        @Override
        public void onClick(@NonNull View widget) {
            List<Res> matched = findMatchingRes(id);
            if (!matched.isEmpty()) {
                showResPopup(id, matched);
            }
        }
    }

    /** The posts a link names: ">>N" (lists and ranges such as ">>1-3,5") or "ID:xxx". */
    List<Res> findMatchingRes(String id) {
        List<Res> items = adapter.items;
        List<Res> matched = new ArrayList<>();
        if (id.startsWith("ID:")) {
            String poster = id.substring(3);
            for (Res res : items) {
                if (poster.equals(res.id)) {
                    matched.add(res);
                }
            }
        } else if (id.startsWith(">>")) {
            for (String part : id.substring(2).split(",")) {
                int dash = part.indexOf('-');
                int from = parseAnchor(dash >= 0 ? part.substring(0, dash) : part, 0);
                int to = dash >= 0 ? parseAnchor(part.substring(dash + 1), 0) : from;
                for (int n = Math.max(from, 1); n <= Math.min(to, items.size()); n++) {
                    if (!matched.contains(items.get(n - 1))) {
                        matched.add(items.get(n - 1));
                    }
                }
            }
        }
        return matched;
    }

    /** Shows posts over the list; their own anchors open further popups on top. */
    void showResPopup(String title, List<Res> list) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (Res res : list) {
            if (sb.length() > 0) {
                sb.append("\n\n");
            }
            sb.append(format(res));
        }
        TextView text = new TextView(requireContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(sb);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(text);
        new AlertDialog.Builder(requireContext()).setTitle(title).setView(scroll).show();
    }

    /**
     * What the NG lists (word: the body, name, ID) make of a post: null when none hits it, the
     * list's label ("[NGWord]", ...) when a plain item hits, "" when a transparent item hits (the
     * post is left out). A list's cache answers matchesName for its plain items and matchesTitle
     * for its transparent ones.
     */
    String ngLabel(Res res) {
        if (boardInfo == null) {
            return null;
        }
        BBSUrlInfo.BoardID board = boardInfo.getBoardId();
        NgMatcher words = MateApplication.getNgWord().getCache(board);
        NgMatcher names = MateApplication.getNgName().getCache(board);
        NgMatcher ids = MateApplication.getIdWordFilter().getCache(board);
        String body = res.getBodyText();
        String name = res.getPlainName();
        if (words.matchesTitle(body) || names.matchesTitle(name) || res.id != null && ids.matchesTitle(res.id)) {
            return "";
        }
        if (words.matchesName(body)) {
            return "[NGWord]";
        }
        if (names.matchesName(name)) {
            return "[NGName]";
        }
        if (res.id != null && ids.matchesName(res.id)) {
            return "[NGID]";
        }
        return null;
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
            String ng = ngLabel(res);
            // A post an NG list hits shows its number and the list's label; a transparent hit
            // takes no room.
            holder.itemView.getLayoutParams().height = "".equals(ng) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            ((TextView) holder.itemView).setText(ng == null ? format(res) : res.number + " " + ng);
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
