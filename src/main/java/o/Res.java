package o;

import jp.lorvavan.utils.NativeUtils;

/**
 * One post of a thread's dat ("name<>mail<>date ID:xxx BE:xxx<>body<>title"): the fields as the
 * dat holds them (name and body in HTML) and their text forms.
 */
public final class Res {
    public final int number;
    public final String name;
    public final String mail;
    public final String date;
    /** The poster ID, null when the date field has none. */
    public final String id;
    /** The BE id, null when the date field has none. */
    public final String be;
    /** The body as the dat holds it (HTML, lines split by "<br>"). */
    public final String message;
    /** The thread's title; only the first post carries one. */
    public final String title;
    /** The body as text once getBodyText has made it, else null. */
    public String bodyText;

    public Res(int number, String name, String mail, String date, String id, String be, String message, String title) {
        this.number = number;
        this.name = name;
        this.mail = mail;
        this.date = date;
        this.id = id;
        this.be = be;
        this.message = message;
        this.title = title;
    }

    public String getPlainName() {
        return NativeUtils.htmlToText(name, false);
    }

    /** The body as text: tags dropped, "<br>" as line breaks. */
    public String getBodyText() {
        if (bodyText == null) {
            bodyText = NativeUtils.htmlToText(message.replace(" <br> ", "<br>"), true).trim();
        }
        return bodyText;
    }

    /** The header line (number, name, mail, date, ID, BE), then the body text. */
    public String toFullText() {
        StringBuilder sb = new StringBuilder();
        sb.append(number).append(' ').append(getPlainName());
        if (!mail.isEmpty()) {
            sb.append(" [").append(NativeUtils.htmlToText(mail, false)).append(']');
        }
        sb.append(' ').append(date);
        if (id != null) {
            sb.append(" ID:").append(id);
        }
        if (be != null) {
            sb.append(" BE:").append(be);
        }
        return sb.append('\n').append(getBodyText()).toString();
    }

    /** The header line alone: number, name, mail, date, ID, BE (toFullText's first line). */
    public String getHeader() {
        String full = toFullText();
        return full.substring(0, full.indexOf('\n'));
    }
}
