/*
 * Builds the fixed list of board-site rules when constructed. Each of the eleven createRule calls
 * receives the default SharedPreferences, a set of positional strings that includes a
 * regular-expression pattern, a link-template map from buildCompatMap, an optional function and
 * optional menu actions. Each result is appended with add in the order written. Two rules attach
 * menu actions that open account dialogs through the FragmentManager they are given.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;

import app.TalkUrls;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class BoardSiteRegistry extends BoardSiteList {

    /**
     * Reads its varargs as key and template pairs, so ("1", "label url") yields one entry keyed
     * "1" whose LinkTemplate receives both strings. An odd count throws
     * ArrayIndexOutOfBoundsException on the missing partner, and no arguments give an empty map.
     */
    private static BoardSite.LinkTemplateMap buildCompatMap(String... args) {
        BoardSite.LinkTemplateMap ht = new BoardSite.LinkTemplateMap();

        for (int i = 0; i < args.length; i += 2) {
            ht.put(args[i], new BoardSite.LinkTemplate(args[i], args[i + 1]));
        }

        return ht;
    }

    public BoardSiteRegistry(Context context) {
        // Fetched once and passed to every createRule call below.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // An empty map, and this single instance is passed to several rules below; the 2ch_sc rule
        // instead gets its own empty map from a separate buildCompatMap call.
        BoardSite.LinkTemplateMap compatBase = buildCompatMap(
        );

        // Holds one template under key "1", and only the first rule receives it; the brace
        // placeholders stay as literal text for the template to interpret later.
        BoardSite.LinkTemplateMap compatHissi = buildCompatMap(
                "1", "必死チェッカーもどき " +
                        "http://hissi.org/read.php/{$bbs}/{$date[yyyyMMdd]}/{$id[base64_]}.html{$host[match:[25]ch.net$]}"
        );

        add(createRule(prefs,
                "2ch_net", "5ch.net", null,
                "https://5ch.net/", "https://menu.5ch.net/bbsmenu.json",
                "/[a-zA-Z0-9]+\\.[25]ch\\.net/[a-zA-Z0-9]+/$",
                null,
                null, null, true,
                compatHissi, null,
                new BoardSite.MenuAction[]{
                        new BoardSite.MenuAction("どんぐりアカウント設定") {
                            @Override
                            public final void onSelected(FragmentManager fm) {
                                // super.onSelected runs before the dialog is shown, so whatever
                                // the base action does on selection happens first; the tag string
                                // lets the FragmentManager find this dialog instance later.
                                super.onSelected(fm);
                                DonguriAccountDialogFragment.newInstance().show(fm, "donguriAccountDialog");
                            }
                        }
                }));

        // The only rule that passes a function, TalkUrls::toBoardUrl, where the others pass null;
        // its menu URL also comes from TalkUrls rather than from a literal.
        add(createRule(prefs,
                "talk", "Talk", "Talk",
                "https://talk.jp/", TalkUrls.getBbsMenuUrl(),
                "//talk.jp/[a-zA-Z0-9]+",
                null,
                null, null,
                false,
                compatBase, TalkUrls::toBoardUrl,
                new BoardSite.MenuAction[]{
                        new BoardSite.MenuAction("Talkアカウント設定") {
                            @Override
                            public final void onSelected(FragmentManager fm) {
                                super.onSelected(fm);
                                TalkDialog.newInstance().show(fm, "talkDialog");
                            }
                        }
                }));

        add(createRule(prefs,
                "machi", "まちBBS", "まち",
                "https://www.machi.to/", "https://www.machi.to/",
                "machi\\.to/[a-zA-Z0-9]+/$",
                null,
                "<a.*?</a>", "flat",
                true,
                compatBase,
                null,
                null));

        add(createRule(prefs,
                "bbspink", "bbspink.com", "pink",
                "https://bbspink.com/", "https://menu.5ch.net/bbsmenu.html",
                "[a-zA-Z0-9]+\\.bbspink\\.com/[a-zA-Z0-9]+/$",
                "bbypink",
                null, null,
                false,
                compatBase,
                null,
                null));

        // Passes a fresh empty map instead of the shared compatBase, and leaves the menu URL null,
        // as several later rules do.
        add(createRule(prefs,
                "2ch_sc", "2ch.sc", "sc",
                "http://2ch.sc/", null,
                "[a-zA-Z0-9]+\\.2ch\\.sc/[a-zA-Z0-9]+/$",
                "/guide/",
                null, null,
                false,
                buildCompatMap(),
                null,
                null));

        add(createRule(prefs,
                "open2ch", "open2ch.net", "O2",
                "https://open2ch.net/", "https://open2ch.net/bbsmenu.html",
                "[a-zA-Z0-9]+\\.open2ch\\.net/[a-zA-Z0-9]+/$",
                null,
                null, null,
                false,
                compatBase,
                null,
                null));

        add(createRule(prefs,
                "jikkyo_org", "jikkyo.org", "jk",
                "http://jikkyo.org/", null,
                "/[a-zA-Z0-9]+\\.jikkyo\\.org/[a-zA-Z0-9]+/$",
                "/cbm/",
                null, null,
                false,
                compatBase,
                null,
                null));

        // Its single template is keyed "0" rather than "1", like the one in the shitaraba rule.
        add(createRule(prefs,
                "next2ch", "Next2ch", "N2",
                "http://next2ch.net/", null,
                "next2ch\\.net/[a-zA-Z0-9]+/$",
                null,
                null, null,
                false,
                buildCompatMap(
                        "0", "*過去ログ倉庫を開く " +
                                "http://next2ch.net/{$bbs}/log/1{$host[match:next2ch.net]}"
                ),
                null,
                null));

        // The base URL and the template text are joined with BBSUrlInfo.secureScheme() when the
        // registry is built, so the strings stored in this rule keep the scheme returned at that
        // moment.
        add(createRule(prefs,
                "shitaraba", "したらば", null,
                BBSUrlInfo.secureScheme() + "rentalbbs.shitaraba.com/", null,
                "/(?:jbbs\\.livedoor\\.jp|jbbs\\.shitaraba\\.net)/",
                null,
                null, null,
                false,
                buildCompatMap(
                        "0", "*過去ログ倉庫を開く " + BBSUrlInfo.secureScheme() +
                                "jbbs.shitaraba.net/bbs/storage.cgi/{$bbs}/{$host[match:jbbs.shitaraba.net]}"
                ),
                null,
                null));

        add(createRule(prefs,
                "vip2ch", "VIP Service", "VIP",
                "http://vip2ch.com/", null,
                "ex14\\.vip2ch\\.com/[a-zA-Z0-9]+/$",
                null,
                null, null,
                false,
                compatBase,
                null,
                null));

        add(createRule(prefs,
                "shizu", "しずちゃん", "しず",
                "http://shizu.0000.jp/", null,
                "shizu\\.0000\\.jp/[a-z0-9]+/$",
                null,
                null, null,
                false,
                compatBase,
                null,
                null));
    }
}
