// Stand-in for the VAMP SDK's jp.obnotia.vamp.core.http.HttpMethod (the SDK's core is not in the
// tree and not served): the request methods HttpRequest sends; the name is the method sent.
package jp.obnotia.vamp.core.http;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
}
