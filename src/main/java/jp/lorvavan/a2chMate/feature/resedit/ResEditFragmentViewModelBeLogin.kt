/*
 * Logs in to or out of the Be account service, choosing between two servers by serverType. Login
 * reads the stored credentials from Prefs and throws AppException when they are blank. A rejected
 * login also throws AppException, with the server's reply appended to the message. Logout only
 * sends a GET to the matching server's logout page.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.text.TextUtils
import common.AppException
import common.FormParams
import common.FormParser
import common.WebClient
import common.WebModule
import java.nio.charset.Charset
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.prefs.Prefs
import o.zzcvq
import o.zzcvw

internal suspend fun updateBeLogin(isLogin: Boolean, urlInfo: BBSUrlInfo) {
    val info = urlInfo
    if (isLogin) {
        val webModule: WebModule = RoidonApp.webModule()
        val client: WebClient = webModule.webClient
        // serverType 1 logs in at be.5ch.io, anything else at be.2ch.sc
        if (info.serverType != 1) {
            val user = Prefs.getString(Prefs.be1User)
            val pass = Prefs.getString(Prefs.be1Pass)
            // isEmpty is also true for null, so the !! calls below cannot throw.
            if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pass)) {
                throw AppException("Be のログインIDかパスワードが設定されていません")
            }
            // Fetch the login form and fill in the credentials
            val responseStr: String = client.getString("https://be.2ch.sc/test/login.php", "EUC-JP")
            val form: FormParams = FormParser.parse(responseStr)
            // Both fields must exist in the fetched form, or nothing is posted.
            if (form.get("m") == null || form.get("p") == null) {
                throw AppException("ログインフォームが見つかりませんでした")
            }
            form.put("m", user!!)
            form.put("p", pass!!)
            val postResponseStr: String = client.postForm("https://be.2ch.sc/test/login.php", form, "EUC-JP")
            // Success is recognised only by the completion text in the reply, so any other page,
            // including an error page, becomes an exception.
            if (!postResponseStr.contains("ログイン完了", false)) {
                throw AppException("Beログインエラー\n" + postResponseStr)
            }
            return
        }
        val user2 = Prefs.getString(Prefs.be2User)
        val pass2 = Prefs.getString(Prefs.be2Pass)
        // Log out first so that the new login starts from a clean session
        client.getString("https://be.5ch.io/logout.php", "MS932")
        if (TextUtils.isEmpty(user2) || TextUtils.isEmpty(pass2)) {
            throw AppException("Be のログインIDかパスワードが設定されていません")
        }
        val params = FormParams()
        params.put("mail", user2!!)
        params.put("pass", pass2!!)
        // The credentials are sent MS932-encoded to the login endpoint.
        val builder: zzcvq.read = zzcvq.read().d("https://be.5ch.io/log")
        val formBody: zzcvw = WebModule.toFormBody(params, Charset.forName("MS932"))
        val request: zzcvq = builder.a("POST", formBody).b()
        // use closes the response once the redirect has been checked, even when the check throws.
        client.clientFactory.create(true, false, "https://be.5ch.io/log", false).d(request).c().use { response ->
            // A successful login redirects to a location containing "status"
            val location: String = response.i.get("Location") ?: ""
            if (!location.contains("status", false)) {
                val body = String(response.b.bytes(), Charset.forName("MS932"))
                throw AppException("Beログインエラー\n" + body)
            }
        }
    } else {
        val webModule: WebModule = RoidonApp.webModule()
        val client: WebClient = webModule.webClient
        // Logout follows the same choice as login: serverType 1 selects one server and any other
        // value selects the other, each with its own charset.
        if (info.serverType == 1) {
            client.getString("https://be.5ch.io/logout.php", "MS932")
        } else {
            client.getString("http://be.2ch.sc/test/logout.html", "EUC-JP")
        }
    }
}
